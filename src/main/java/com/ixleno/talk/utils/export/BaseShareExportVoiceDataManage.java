package com.ixleno.talk.utils.export;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the managers that move voice and media files: downloads a file into a folder.
 */
public class BaseShareExportVoiceDataManage {

    public interface OnCallBackOneResult {
        void onSuccess();
    }

    public interface OnCallBackTwoResult {
        void onSuccess();

        void onError(String msg);
    }

    protected static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads url to dir/name on a background thread and reports there. A failed download
     * leaves no partial file.
     */
    public void downloadFile(String url, String dir, String name, OnCallBackTwoResult callback) {
        new Thread(() -> {
            File file = new File(dir, name);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onError("download failed: " + response.code());
                    return;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                callback.onSuccess();
            } catch (Exception e) {
                file.delete();
                callback.onError(String.valueOf(e.getMessage()));
            }
        }).start();
    }
}
