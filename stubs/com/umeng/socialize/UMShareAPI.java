// Stand-in for Umeng share's UMShareAPI (WeChat sign-in): no WeChat client can be reached here, so a sign-in answers
// as WeChat would, through the app's WeChat callback activity (<package>.wxapi.WXEntryActivity), with the WeChat
// account of this device (ids derived from ANDROID_ID). Without that activity it reports onError "没有安装应用".
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    static final String NOT_INSTALLED = "2008 没有安装应用";
    /** Umeng common (UMConfigure.preInit) looks this field up to tell a share SDK it works with; without it, it toasts. */
    private static boolean isZyb;
    private static UMShareAPI instance;
    private UMAuthListener pending;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) return;
        Context app = activity.getApplicationContext();
        Intent callback = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        boolean registered = app.getPackageManager().resolveActivity(callback, 0) != null;
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String id = UUID.nameUUIDFromBytes((device == null ? Build.FINGERPRINT : device).getBytes(StandardCharsets.UTF_8))
                .toString().replace("-", "");
        callback.putExtra("openid", "o" + id).putExtra("unionid", "u" + id).putExtra("name", "微信用户" + id.substring(0, 4))
                .putExtra("gender", "男").putExtra("iconurl", "");
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            if (registered) {
                pending = listener;
                app.startActivity(callback);
            } else {
                listener.onError(platform, 0, new Throwable(NOT_INSTALLED));
            }
        });
    }

    /** WeChat's answer, as the callback activity receives it: completes the pending sign-in. */
    public void onWeChatResponse(Intent response) {
        UMAuthListener listener = pending;
        pending = null;
        if (listener == null) return;
        Map<String, String> data = new HashMap<>();
        for (String key : response.getExtras().keySet()) {
            data.put(key, response.getStringExtra(key));
        }
        listener.onComplete(SHARE_MEDIA.WEIXIN, 2, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(platform, 1, null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
