/*
 * Reports to the server that a quantity of a user right was spent, as an ExpendUserRights command.
 * consumeWithCallback skips zero quantities. Otherwise it builds a token-bearing JSON command
 * holding the function id and the quantity, then posts it with the app name and the current Unix
 * time in seconds. The response handlers take no action.
 */
package com.ixleno.talk.manager;

import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.network.bean.ResponseBean;

import java.util.HashMap;

public class RightsConsumer {

    ConsumeCallback callback;
    private static RightsConsumer instance;

    public static RightsConsumer getInstance() {
        if (instance == null) {
            synchronized (RightsConsumer.class) {
                if (instance == null) {
                    instance = new RightsConsumer();
                }
            }
        }
        return instance;
    }

    public void consume(String str, String functionId) {
        // Passes a null ConsumeCallback.
        consumeWithCallback(str, functionId, null);
    }

    public void consumeWithCallback(String str, String functionId, ConsumeCallback consumeCallback) {
        // Zero values such as "0" or "0.00" return before any request. A null or non-numeric
        // string makes parseFloat throw.
        if (Float.parseFloat(str) == 0.0f) {
            return;
        }
        HashMap<String, Object> args = new HashMap<>();
        args.put("functionid", functionId);
        // Sends the caller's original string, not the parsed float.
        args.put("quantity", str);
        String params = RequestParams.buildTokenCommandJson("ExpendUserRights", args);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), params);
        NetworkRequests.loadDataWithMessage(
                PowerHttpManager.getApiService().expendUserRights(AppConfig.getAppName(), "" + (System.currentTimeMillis() / 1000), body),
                new ApiCallback() {
                    @Override
                    public void onDefeat(String code,String msg) {
                    }

                    @Override
                    public void onFailure(String err) {
                    }

                    @Override
                    public void onSuccess(ResponseBean responseBean) {
                    }
                });
    }

    public interface ConsumeCallback {
        void onProgress(float value);
    }
}
