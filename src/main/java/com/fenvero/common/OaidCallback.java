/*
 * Handles the OAID that the Umeng SDK reports for an OaidManager request. A non-empty value is
 * written into the manager's config and then forwarded to the caller's listener, if any. An empty
 * value schedules a delayed retry through the manager, counted on the manager's shared retry
 * counter.
 */
package com.fenvero.common;

import android.app.Application;
import android.util.Log;

import com.fenvero.common.util.StringUtils;
import com.umeng.commonsdk.listener.OnGetOaidListener;

class OaidCallback implements OnGetOaidListener {
    final OnGetOaidListener delegate;
    final Application application;
    final OaidManager manager;

    OaidCallback(OaidManager manager, OnGetOaidListener delegate, Application application) {
        this.manager = manager;
        this.delegate = delegate;
        this.application = application;
    }

    @Override
    public void onGetOaid(String umOaid) {
        Log.d(OaidManager.TAG, "getUMOaid::" + umOaid);
        if (!StringUtils.isEmpty(umOaid)) {
            try {
                manager.getConfig().setOaid(umOaid);
            } catch (Exception e) {
                Log.e(OaidManager.TAG,e.getMessage().toString());
            }
            if (delegate!=null){
                delegate.onGetOaid(umOaid);
            }
        } else {
            Log.d(OaidManager.TAG, "mCurrentMaxOAID == " + manager.oaidRetryCount);
            // at most 3 retries
            if (manager.oaidRetryCount < 3) {
                manager.oaidRetryCount++;
                manager.postDelayed(new OaidRetryTask(this), 5000L);
            }
        }
    }
}
