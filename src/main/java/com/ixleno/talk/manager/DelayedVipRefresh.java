/*
 * Runnable that VipRightsCallback posts after a delay to request the user's rights again as
 * "payVip", reusing that callback's VipManager and error callback.
 */
package com.ixleno.talk.manager;

class DelayedVipRefresh implements Runnable {
    final VipRightsCallback rightsCallback;

    DelayedVipRefresh(VipRightsCallback rightsCallback) {
        this.rightsCallback = rightsCallback;
    }

    @Override
    public void run() {
        VipRightsCallback callback = rightsCallback;
        callback.vipManager.fetchUserRights("payVip", callback.errorCallback);
    }
}
