/*
 * Retries by calling requestOaid again with the previous callback's application and listener.
 */
package com.fenvero.common;

class OaidRetryTask implements Runnable{

    final OaidCallback callback;

    OaidRetryTask(OaidCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run(){
        callback.manager.requestOaid(callback.application,callback.delegate);
    }

}
