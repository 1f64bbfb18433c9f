/*
 * Uploads a local file in two steps. First, upload asks AccountApi for a credential JSON that
 * names the store's endpoint, bucket and dir. Then put sends the file there with an HTTP PUT on a
 * new thread, because the OkHttp call blocks, and posts the outcome through mainHandler.
 * uploadFeedBackToOSS and uploadCameraPicture wrap upload: the first stores the resulting URL in
 * PreferenceStore, the second hands it to an ApiCallback. The shared OkHttpClient comes from the
 * base class.
 */
package com.ixleno.talk.utils.export;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixleno.talk.api.AccountApi;
import com.ixleno.talk.api.callback.ApiCallback;
import com.ixleno.talk.api.callback.ResponseCallback;
import com.ixleno.talk.config.PreferenceStore;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;

/**
 * Uploads the user's files (feedback pictures, camera photos, recordings) to the object store
 * whose address AccountApi.getOssCredential (command 17601) hands out: the file is PUT to
 * endpoint/bucket/dir/name, and that address is the file's URL.
 */
public class UploadFileManager extends BaseShareExportVoiceDataManage {

    public interface UploadListener {
        void onUploaded(String url);

        void onFailed(String message);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance;
     * getInstance does not use its context argument.
     */
    private static volatile UploadFileManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadFileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadFileManager.class) {
                if (instance == null) {
                    instance = new UploadFileManager();
                }
            }
        }
        return instance;
    }

    /** The uploaded picture's URL is left in PreferenceStore's feedback URL. */
    public void uploadFeedBackToOSS(Context context, String path, String type, OnCallBackOneResult callback) {
        upload(path, type, new UploadListener() {
            @Override
            public void onUploaded(String url) {
                PreferenceStore.getInstance().setFeedBackUrl(url);
                callback.onSuccess();
            }

            @Override
            public void onFailed(String message) {
            }
        });
    }

    public void uploadCameraPicture(Context context, String path, String name, ApiCallback callback) {
        // The type is the text after the last dot of name, so "photo.jpg" gives "jpg". A name with
        // no dot is used whole, since lastIndexOf returns -1 and the substring starts at 0.
        upload(path, name.substring(name.lastIndexOf('.') + 1), new UploadListener() {
            @Override
            public void onUploaded(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onFailed(String message) {
                callback.onFailed(message);
            }
        });
    }

    /** Reports on the main thread. */
    public void upload(String path, String type, UploadListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // The type is sent as the credential request's "type" parameter and also becomes the
        // uploaded file's extension.
        params.put("type", type);
        AccountApi.getInstance().getOssCredential(params, new ResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailed() {
                listener.onFailed("获取上传凭证失败");
            }

            @Override
            public void onEvent(EventSource call, String json, String body) {
            }

            @Override
            public void onSuccess(String body) {
                // Runs put on its own thread because put blocks on the network.
                new Thread(() -> put(body, path, type, listener)).start();
            }
        });
    }

    private void put(String credential, String path, String type, UploadListener listener) {
        try {
            JSONObject oss = new JSONObject(credential);
            // The object name is the current time in milliseconds, then "." and type, appended
            // directly after dir; for type "png" the URL ends in dir, the millisecond count and
            // ".png".
            String url = oss.getString("endpoint") + "/" + oss.getString("bucket") + "/" + oss.getString("dir")
                    + System.currentTimeMillis() + "." + type;
            Request request = new Request.Builder().url(url)
                    .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(path))).build();
            try (Response response = client.newCall(request).execute()) {
                if (response.isSuccessful()) {
                    // Every outcome of put is posted to the main thread: a successful PUT, an
                    // error status, or an exception such as unparsable credential JSON or an
                    // unreadable file, which lands in the catch below.
                    mainHandler.post(() -> listener.onUploaded(url));
                } else {
                    mainHandler.post(() -> listener.onFailed("上传失败"));
                }
            }
        } catch (Exception e) {
            mainHandler.post(() -> listener.onFailed("上传失败"));
        }
    }
}
