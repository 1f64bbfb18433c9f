/*
 * Sends word-book commands to the server: add or remove a word, and add or remove a word detail.
 * Each static method places its arguments in a map, turns it into command JSON named after the
 * action, posts it as an application/json body through SpeakHttpManager's service and reports the
 * outcome to an optional WordCallback. Detail operations report both success and failure, while
 * word operations report only success and ignore errors. getInstance offers a lazily built shared
 * instance, though the command methods are static and need none.
 */
package com.ixleno.talk.manager;

import android.content.Context;

import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class WordBookManager {
    /**
     * Set to the application instance whenever a WordBookManager is constructed.
     */
    private static Context appContext;
    private static WordBookManager instance;

    public WordBookManager() {
        appContext = BaseApplication.getInstance();
    }

    /**
     * Every method has an empty default, so a caller overrides only the events it cares about.
     */
    public interface WordCallback {
        default void onWordRemoved(int position) {}

        default void onWordAdded(String worddetailid) {}

        default void onWordDetailAdded() {}

        default void onWordDetailRemoved() {}

        default void onWordDetailFailed(String message) {}
    }

    public static void addWordDetail(String worddetailid, WordCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("worddetailid", worddetailid);
        String json = RequestParams.buildCommandJson("addWordDetail", params);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        // Both server refusal and request failure go to onWordDetailFailed with the message; the
        // error code is dropped.
        NetworkRequests.loadData(SpeakHttpManager.getApiService().addWordDetail(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onWordDetailAdded();
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (callback != null) {
                    callback.onWordDetailFailed(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onWordDetailFailed(msg);
                }
            }
        });
    }

    public static void addWordBook(String word, String translation, String speakurl, WordCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("word", word);
        params.put("translation", translation);
        params.put("speakurl", speakurl);
        String json = RequestParams.buildCommandJson("addWordBook", params);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().addWordBook(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The response data is cast to Data, and the id of the new word is passed on.
                Data data = (Data) responseBean.data;
                if (callback != null) {
                    callback.onWordAdded(data.id);
                }
            }

            // Failures are silent here, so the callback hears only of success.
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    /**
     * Reports through the same callbacks as addWordDetail: onWordDetailRemoved on success,
     * onWordDetailFailed on either failure.
     */
    public static void removeWordDetail(String worddetailid, WordCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("worddetailid", worddetailid);
        String json = RequestParams.buildCommandJson("removeWordDetail", params);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().removeWordDetail(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onWordDetailRemoved();
                }
            }

            @Override
            public void onDefeat(String code, String msg) {
                if (callback != null) {
                    callback.onWordDetailFailed(msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (callback != null) {
                    callback.onWordDetailFailed(msg);
                }
            }
        });
    }

    public static void removeWord(String id, WordCallback callback) {
        // Uses position 0, for callers that have no list position to report back.
        removeWordById(id, 0, callback);
    }

    /**
     * The position is not sent to the server; it is only passed back to onWordRemoved so the
     * caller can locate the row it removed.
     */
    public static void removeWordById(String id, int position, WordCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        String json = RequestParams.buildCommandJson("removeWord", params);
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), json);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().removeWord(AppConfig.getAppName(), CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                if (callback != null) {
                    callback.onWordRemoved(position);
                }
            }

            // As with addWordBook, failures produce no callback.
            @Override
            public void onDefeat(String code, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static WordBookManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the first check from each building one.
        if (instance == null) {
            synchronized (WordBookManager.class) {
                if (instance == null) {
                    instance = new WordBookManager();
                }
            }
        }
        return instance;
    }
}
