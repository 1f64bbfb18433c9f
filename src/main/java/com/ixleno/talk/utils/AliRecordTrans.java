package com.ixleno.talk.utils;

import android.app.Activity;

import com.ixleno.talk.api.callback.WebSocketListener;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.utils.export.UploadFileManager;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A recording's trip to the recogniser: the file is uploaded to the object store
 * (UploadFileManager), then the recogniser is given its link ({"file_link": url}) and answers
 * {"text": ...}. Results reach the listener on the main thread.
 */
public class AliRecordTrans {
    private static final OkHttpClient client = new OkHttpClient();
    private final Activity activity;
    private final WebSocketListener listener;

    public AliRecordTrans(Activity activity, WebSocketListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Uploads the recording; its URL arrives through onMessage. */
    public void uploadFile(String path, String type) {
        UploadFileManager.getInstance(activity).upload(path, type, new UploadFileManager.UploadListener() {
            @Override
            public void onUploaded(String url) {
                listener.onMessage(url);
            }

            @Override
            public void onFailed(String message) {
                listener.onError(-1, "", message);
            }
        });
    }

    /**
     * Recognises the recording; the text arrives through onError(0, text, ""). Nothing heard gives
     * onError(-1, "", ""), a failed request onError(-1, "", message).
     */
    public void startRecordTrans(String path) {
        String type = path.substring(path.lastIndexOf('.') + 1);
        UploadFileManager.getInstance(activity).upload(path, type, new UploadFileManager.UploadListener() {
            @Override
            public void onUploaded(String url) {
                new Thread(() -> recognise(url)).start();
            }

            @Override
            public void onFailed(String message) {
                listener.onError(-1, "", message);
            }
        });
    }

    private void recognise(String fileUrl) {
        String text;
        try {
            JSONObject task = new JSONObject().put("file_link", fileUrl);
            Request request = new Request.Builder().url(AppConfig.url("https://nls.example/asr"))
                    .post(RequestBody.create(MediaType.parse("application/json"), task.toString())).build();
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                text = new JSONObject(response.body().string()).optString("text", "");
            }
        } catch (Exception e) {
            String message = e.toString();
            activity.runOnUiThread(() -> listener.onError(-1, "", message));
            return;
        }
        String result = text;
        activity.runOnUiThread(() -> listener.onError(result.isEmpty() ? -1 : 0, result, ""));
    }
}
