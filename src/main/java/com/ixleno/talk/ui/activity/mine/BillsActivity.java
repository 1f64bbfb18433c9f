/*
 * Shows the purchase history: initView styles the title bar white on a transparent background,
 * binds a BillAdapter to the list with an empty view, and calls loadBills once. loadBills posts a
 * GetBills command with no parameters, appends any returned history to the shared bills list and
 * signals the handler with 1000. The handler then hands the list to the adapter and refreshes it.
 * The handler also turns message 2000 into a toast of its obj string, and onDestroy clears queued
 * messages.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityBillsBinding;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Bills;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.BillAdapter;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillsActivity extends BaseActivity<ActivityBillsBinding> implements View.OnClickListener {
    BillAdapter adapter;
    /**
     * Filled by the network callback and later given to the adapter by the handler.
     */
    List<Bills> bills = new ArrayList<>();

    @Override
    protected View createContentView() {
        binding = ActivityBillsBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.titleText.setText(getString(R.string.购买记录));
        binding.titleBar.titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        binding.titleBar.titleText.setTypeface(Typeface.DEFAULT_BOLD);
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_arrow_left_white);
        binding.emptyTv.setText(getString(R.string.空账单));
        adapter = new BillAdapter(this);
        binding.listView.setAdapter(adapter);
        // The empty view stays visible until the adapter has rows, which covers both the wait for
        // the request and an empty history.
        binding.listView.setEmptyView(binding.emptyView);
        binding.titleBar.backButton.setOnClickListener(this);
        loadBills();
    }

    private void loadBills() {
        String jsonStr = RequestParams.buildStringCommandJson("GetBills", new HashMap<>());

        RequestBody requestBody = RequestBody.create(MediaType.parse(
                "application/json"), jsonStr);

        // The defeat and failure callbacks do nothing, so an error leaves the empty view showing
        // with no message.
        NetworkRequests.loadDataByStatus(ApiClient.getService().postJson(AppConfig.getAppName(), CommonParams.get(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean t1) {
                List<Bills> history = t1.history;
                // A null or empty history sends no message, so the adapter is never updated.
                if (history != null && history.size() >= 1) {
                    for (int i = 0; i < history.size(); i++) {
                        bills.add(history.get(i));
                    }
                    handler.sendEmptyMessage(1000);
                }
            }

            @Override
            public void onDefeat(String s, String s1) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so its messages are
     * handled there; list updates go through it rather than through the callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Drops messages once the activity is finishing, so a late response does not touch the
            // list.
            if (isFinishing()) {
                return false;
            }
            int what = msg.what;
            if (what == 1000) {
                adapter.setBills(bills);
                adapter.notifyDataSetChanged();
            } else if (what == 2000) {
                String errorMsg = (String) msg.obj;
                showToast(errorMsg);
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_back_iv) {
            finish();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message and callback, so a 1000 or 2000 queued before
        // destroy is never handled.
        handler.removeCallbacksAndMessages(null);
    }
}
