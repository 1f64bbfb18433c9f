// Stand-in for Aliyun one-tap (gateway) sign-in: no carrier gateway can be reached here, so the token stands for the SIM's
// own number (TelephonyManager's line-1 number, Base64), which the back-end stand-in's AliGetPhoneNum turns back into
// the number; with no number on the SIM a token request reports onTokenFailed with code 600008.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String secret) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void checkEnvAvailable(int serviceType) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener l = listener;
        if (l == null) return;
        String number;
        try {
            number = context.getSystemService(TelephonyManager.class).getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        String token = number == null || number.isEmpty() ? null : Base64.encodeToString(number.getBytes(), Base64.NO_WRAP);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null) {
                l.onTokenFailed("{\"code\":\"600008\",\"msg\":\"no carrier network\"}");
            } else {
                l.onTokenSuccess("{\"code\":\"600000\",\"token\":\"" + token + "\"}");
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }
}
