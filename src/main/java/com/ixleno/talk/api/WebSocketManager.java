/*
 * Streams a server reply as server-sent events over an HTTP POST, using OkHttp's EventSource.
 * sendRequest wraps the caller's params in a "write" envelope with buildBaseParams, encrypts it
 * with AesCipherUtil and builds the client once. connect then opens the stream and forwards each
 * data event, the end of stream and any failure to a RequestListener. One shared instance holds
 * the client and the most recent EventSource, and close() cancels both. Its MessageView methods
 * pass themselves to DialogHelper.
 */
package com.ixleno.talk.api;

import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.view.MessageView;
import com.fenvero.common.view.DialogHelper;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api.callback.RequestListener;
import com.ixleno.talk.api2.AesCipherUtil;
import com.ixleno.talk.config.AppConfig;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import core.log.util.Logger;

public class WebSocketManager implements MessageView {
  /**
   * Declared volatile so that the double-checked locking in getInstance publishes a fully
   * constructed instance.
   */
  private static volatile WebSocketManager instance;

  private WebSocketManager() {}

  /**
   * Creates the singleton on first use, bound to the application context, so the client and stream
   * state live for the whole process.
   */
  public static WebSocketManager getInstance() {
    if (instance == null) {
      synchronized (WebSocketManager.class) {
        if (instance == null) {
          instance = new WebSocketManager(BaseApplication.getInstance());
        }
      }
    }
    return instance;
  }

  private WebSocketManager(Context context) {
    this.context = context;
  }

  private OkHttpClient client;

  Context context;

  private EventSource eventSource;


  /**
   * Builds the client only once. The 180-second timeouts allow a long streamed reply, and the pool
   * keeps up to 20 idle connections for 5 minutes.
   */
  private void initClient() {

    if (client == null) {
      client = new OkHttpClient.Builder()
        .connectTimeout(180, TimeUnit.SECONDS)
        .readTimeout(180, TimeUnit.SECONDS)
        .writeTimeout(180, TimeUnit.SECONDS)
        .connectionPool(new ConnectionPool(20, 5, TimeUnit.MINUTES))
        .build();
    }
  }


  /**
   * Each call overwrites eventSource, so close() cancels only the newest stream. Earlier streams
   * keep reporting to their own listeners.
   */
  private void connect(RequestListener listener, String url, String requestStr) {
    MediaType mediaType = MediaType.parse("application/json");
    // The media type names no charset, so OkHttp encodes the string as UTF-8.
    RequestBody requestBody = RequestBody.create(mediaType, requestStr);

    //执行获取 Request
    Request request = new Request.Builder()
      .url(url)
      .post(requestBody)
      .build();

    // 执行 sock 连接
    try {
      // The factory is built from the client field, so initClient must run before connect.
      EventSource.Factory factory = EventSources.createFactory(client);
      eventSource = factory.newEventSource(request, new EventSourceListener() {
        @Override
        public void onClosed(EventSource eventSource) {
          Logger.debug("onClosed");
          // A normal end of stream is reported to the listener through onStart.
          if (listener != null) {
            listener.onStart();
          }
        }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) {
          Logger.debug(data);
          // Each event's raw data string is passed on together with its EventSource.
          listener.onCallback(eventSource, data);
        }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
          Logger.debug("onFailure");
          // Either the throwable or the response may be null, so each is logged only if present,
          // and then onFailed is called.
          if (t != null) {
            Logger.error("onFailure  " + t.getMessage());
          }
          if (response != null) {
            Logger.error("onFailure  " + response.message());
          }
          listener.onFailed();
        }

        @Override
        public void onOpen(EventSource eventSource, Response response) {
          Logger.debug("onOpen");
        }
      });

    } catch (Exception ex) {
      ex.printStackTrace();
    }


  }


  /**
   * Besides the latest stream, cancelAll on the dispatcher cancels every queued or running call on
   * the shared client, including earlier streams.
   */
  public void close() {
    if (eventSource != null) {
      eventSource.cancel();
    }
    if (client != null) {
      client.dispatcher().cancelAll();
    }
  }

  public void sendRequest(HashMap<String, Object> param, RequestListener listener) {
    // The same timestamp goes into both the URL and the encryption, so both must use this single
    // value.
    String t = CommonParams.getTimestamp();
    String URL = AppConfig.url("https://ser.talkservice.example/speak/api/c=18050&v=9.1&a=" + AppConfig.getAppName() + "&t=" + t);
    Logger.debug(URL);
    HashMap<String, Object> requestMap = new HashMap<>();
    requestMap.put("cmd", "write");
    // The base comes from buildBaseParams, so this request carries no access token.
    requestMap.put("base", RequestParams.buildBaseParams());
    requestMap.put("param", param);

    Gson gson = new Gson();
    String json = gson.toJson(requestMap);

    // Encrypts with the same command id, "18050", that appears in the URL, along with the app name
    // and the timestamp.
    String requestStr = AesCipherUtil.encrypt(json, "18050", AppConfig.getAppName(), t);

    Logger.debug(json);
    Logger.debug(requestStr);

    // Must come before connect, which builds its factory from the client.
    initClient();
    connect(listener, URL, requestStr);
  }

  @Override
  public void showTimedMessage(Object object, long delayMillis) {
    // Each MessageView method passes this object to the matching DialogHelper call.
    DialogHelper.showTimedMessage(this, object, delayMillis);
  }

  @Override
  public void showMessage(Object object) {
    DialogHelper.showMessage(this, object);
  }

  @Override
  public void showMessageRes(int resId) {
    DialogHelper.showMessageRes(this, resId);
  }

  @Override
  public void showTip(CharSequence str) {
    DialogHelper.showTip(this, str);
  }

  @Override
  public void showText(CharSequence str) {
    DialogHelper.showText(this, str);
  }
}
