/*
 * Sends account requests as AES-encrypted JSON POSTs and hands the reply text back on the main
 * thread. getOssCredential picks a request code and API name. sendRequest builds the query string
 * and a RequestContext holding common device and user fields. doPost then reads the cipher inputs
 * back from that query string, encrypts the serialized body and enqueues it on a lazily built
 * OkHttp client. The returned EventSource only wraps the OkHttp Call so a caller can cancel it.
 */
package com.ixleno.talk.api;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import core.log.util.Logger;

import com.google.gson.Gson;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api.callback.ResponseCallback;
import com.ixleno.talk.api2.AesCipherUtil;
import com.ixleno.talk.api2.RequestContext;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DeviceInfo;
import com.ixleno.talk.manager.UserInfoStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AccountApi {

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly constructed
     * instance to another thread.
     */
    private static volatile AccountApi instance;
    public static final String BASE_URL = "https://ser.account-host.example/tools/account/api/";
    public static final String TEST_BASE_URL = "https://sertest.account-host.example/tools/account/api/";
    private Context context = BaseApplication.getInstance();
    private OkHttpClient httpClient;
    /**
     * Bound to the main looper, so every ResponseCallback method runs on the UI thread rather than
     * on OkHttp's worker thread.
     */
    private Handler mainHandler;
    /**
     * Handle of the most recent request; each doPost replaces it.
     */
    private EventSource currentCall;

    private AccountApi() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static AccountApi getInstance() {
        if (instance == null) {
            synchronized (AccountApi.class) {
                if (instance == null) {
                    instance = new AccountApi();
                }
            }
        }
        return instance;
    }

    public EventSource getOssCredential(HashMap<String, Object> params, ResponseCallback callback) {
        // 17601 is sent as the c parameter and also feeds the cipher; the API name becomes the
        // session key of the body.
        return sendRequest(AppConfig.url(BASE_URL), "getOssCredential", "17601", params, callback);
    }

    private EventSource sendRequest(String baseUrl, String api, String c, HashMap<String, Object> query, ResponseCallback callback) {
        // No '?' or '&' is inserted, so the query begins exactly where the string from
        // AppConfig.url ends.
        String url = baseUrl + "c=" + c + "&v=9.1&a=" + AppConfig.getAppName() + "&t=" + CommonParams.getTimestamp();
        Logger.info(url);
        RequestContext requestBody = new RequestContext();
        requestBody.setSessionKey(api);
        fillCommonParams(requestBody.getCommonParams());
        // Caller entries are added after the common fields; putAll replaces any entry already
        // stored under the same key.
        requestBody.getParams().putAll(query);
        // The request body carries the session id, so only the request code and api are logged
        Logger.info("eventRequest", c + ": " + api);
        return doPost(url, requestBody, callback);
    }

    /**
     * Returns the text after the first "name=" up to the next '&' or the end of the string. For
     * example, on "...c=17601&v=9.1&a=X&t=5" the name c gives 17601. The search is a plain
     * substring match, so a also matches the tail of a longer name such as xa=. Null, empty or
     * absent input gives an empty string.
     */
    private String extractUrlParam(String url, String paramName) {
        if (url == null || paramName == null || url.isEmpty() || paramName.isEmpty()) {
            Logger.error("Invalid input parameters for extractParamFromUrl: url=" + url + ", param=" + paramName);
            return "";
        }
        try {
            String search = paramName + "=";
            int start = url.indexOf(search);
            if (start == -1) {
                Logger.warn("Parameter " + paramName + " not found in URL: " + url);
                return "";
            }
            int end = url.indexOf("&", start + search.length());
            String value = url.substring(start + search.length(), end == -1 ? url.length() : end);
            Logger.info("Extracted parameter " + paramName + "=" + value);
            return value;
        } catch (Exception e) {
            Logger.error("Failed to extract parameter " + paramName + " from URL: " + url, e);
            return "";
        }
    }

    private EventSource doPost(String url, RequestContext body, ResponseCallback callback) {
        // Cipher inputs are read back from the URL just built, so they equal the c, a and t values
        // sent in the query string.
        String c = extractUrlParam(url, "c");
        String a = extractUrlParam(url, "a");
        String t = extractUrlParam(url, "t");
        String json = new Gson().toJson(body);
        String encryptedBody = AesCipherUtil.encrypt(json, c, a, t);
        Logger.info(c + "--encrypted body ready");
        ensureClient();
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json"),
                encryptedBody
        );
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        Call httpCall = httpClient.newCall(request);
        // Adapter exposing the plain Call through the EventSource interface so callers can read
        // its request or cancel it; no server-sent-event stream is opened.
        EventSource call = new EventSource() {
            @Override
            public Request request() {
                return httpCall.request();
            }

            @Override
            public void cancel() {
                httpCall.cancel();
            }
        };
        // enqueue returns at once; both callbacks run on an OkHttp worker thread and post their
        // result to mainHandler.
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logger.info("onFailure: " + e.getMessage());
                // The IOException is only logged; onFailed carries no detail.
                mainHandler.post(callback::onFailed);
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // A non-2xx code and a missing body both count as failure.
                    if (response.isSuccessful() && response.body() != null) {
                        // The body is read here on the worker thread, because it can no longer be
                        // read once the finally block closes it.
                        String responseBody = response.body().string();
                        // The response holds credentials, so only its length is logged
                        Logger.info("Response received, length: " + responseBody.length());
                        mainHandler.post(() -> callback.onSuccess(responseBody));
                    } else {
                        Logger.info("Request failed with code: " + response.code());
                        mainHandler.post(callback::onFailed);
                    }
                } catch (Exception e) {
                    // An exception while reading, such as a dropped stream, reports failure
                    // instead of escaping the callback.
                    Logger.error("Error processing response: " + e.getMessage());
                    mainHandler.post(callback::onFailed);
                } finally {
                    // Closing in finally releases the connection on every path, including failure
                    // codes whose body is never read.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
        currentCall = call;
        return call;
    }

    private void ensureClient() {
        if (httpClient == null) {
            // The 180-second timeouts apply separately to connecting, each read and each write;
            // the pool keeps up to 20 idle connections for 5 minutes.
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .writeTimeout(180, TimeUnit.SECONDS)
                    .connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES))
                    .build();
        }
    }

    /**
     * Several fields take values unrelated to their names, such as brand getting the user id,
     * model the session id and timestamp the device description. Go by this mapping, not by the
     * field names. getUserInfo() must return a user and platform must have at least three
     * characters, or this throws.
     */
    public static void fillCommonParams(RequestContext.CommonParams commonParams) {
        commonParams.appVersion = AppConfig.sChannel;
        commonParams.brand = UserInfoStore.getInstance().getUserInfo().userid;
        commonParams.model = UserInfoStore.getInstance().getUserInfo().sid;
        commonParams.channel = DeviceInfo.getInstance().platform.substring(0, 3);
        commonParams.timezone = "zh_hans";
        commonParams.osType = DeviceInfo.getInstance().appVersion;
        // An empty value is sent as "0"; osVersion, screenSize and networkType follow the same
        // rule.
        commonParams.packageName = TextUtils.isEmpty(Build.MODEL) ? "0" : Build.MODEL;
        commonParams.language = BaseApplication.getShortOaid();
        commonParams.timestamp = DeviceInfo.getInstance().deviceDesc;
        commonParams.osVersion = TextUtils.isEmpty(BaseApplication.getInstance().getOaid())
                ? "0" : BaseApplication.getInstance().getOaid();
        commonParams.screenSize = TextUtils.isEmpty(
                UserInfoStore.getInstance().getUserInfo().authUnionid)
                ? "0" : UserInfoStore.getInstance().getUserInfo().authUnionid;
        commonParams.networkType = TextUtils.isEmpty(AppConfig.sAdTrackerId)
                ? "0" : AppConfig.sAdTrackerId;
        commonParams.appName = "aien";
        commonParams.deviceId = BaseApplication.getInstance().getGravityClientId();
        commonParams.userToken = BaseApplication.getInstance().getInstallerPackageName();
    }
}
