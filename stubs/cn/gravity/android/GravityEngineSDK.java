// Stand-in for the Gravity Engine analytics SDK (cn.gravity.android): keeps a client id, reports nothing.
package cn.gravity.android;

import android.content.Context;

import org.json.JSONObject;

import java.util.UUID;

public class GravityEngineSDK {
    private final String clientId;

    public GravityEngineSDK(Context context, String clientId) {
        this.clientId = clientId == null || clientId.isEmpty() ? UUID.randomUUID().toString() : clientId;
    }

    public String getCurrentClientId() {
        return clientId;
    }

    public void user_set(JSONObject properties) {
    }

    public void trackPayEvent(int payAmount, String payType, String orderId, String payReason, String payMethod) {
    }

    public void trackRegisterEvent() {
    }
}
