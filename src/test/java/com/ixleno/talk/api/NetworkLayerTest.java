package com.ixleno.talk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.api.callback.MapResultCallback;
import com.ixleno.talk.api.callback.RequestListener;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.manager.ChatSocketManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.network.bean.WebSocketInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.sse.EventSource;

/** The app's network paths against the back-end stand-in: Speak, ApiClient, the SSE stream and the chat socket. */
@RunWith(TalkTestRunner.class)
public class NetworkLayerTest {

    @Before
    public void setUp() {
        BaseApplication.getInstance().initAppComponents();   // what the start does once the agreement is accepted
    }

    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** Waits (idling the main looper) until the reference is set. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return ref.get();
    }

    private static ApiCallback recorder(AtomicReference<Object> result) {
        return new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                result.set(responseBean);
            }

            @Override
            public void onFailure(String detailMessage) {
                result.set("failure " + detailMessage);
            }

            @Override
            public void onDefeat(String code, String detailMessage) {
                result.set("defeat " + code + " " + detailMessage);
            }
        };
    }

    @Test
    public void speakCallGetsThePageOfScenesItAskedFor() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "travel");
        params.put("pagesize", "1");
        params.put("currentpage", "2");
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getSceneList(AppConfig.getAppName(),
                "1700000000", json(RequestParams.buildCommandJson("getSceneList", params))), recorder(result));

        Data data = (Data) ((ResponseBean) await(result)).data;
        assertEquals(1, data.records.size());
        assertEquals("Airport check-in", data.records.get(0).sceneNameEn);
    }

    @Test
    public void speakRefusalReachesOnDefeatWithItsCodeAndMessage() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("query", "no_such_code");
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkRequests.loadDatasList(SpeakHttpManager.getInstance().getDictList(AppConfig.getAppName(),
                "1700000000", json(RequestParams.buildCommandJson("getDictList", params))), recorder(result));

        assertEquals("defeat 400 unknown dictionary no_such_code", await(result));
    }

    @Test
    public void apiClientGetsTheFlatFlagMap() throws Exception {
        AtomicReference<HashMap<String, String>> result = new AtomicReference<>();
        long before = System.currentTimeMillis() / 1000;
        NetworkRequests.loadStatusMap(ApiClient.getService().getGrayControl(AppConfig.getAppName(), "oppo",
                json(RequestParams.buildStringCommandJson("GrayControl", new HashMap<>()))), new MapResultCallback() {
            @Override
            public void onResult(HashMap<String, String> map) {
                result.set(map);
            }

            @Override
            public void onFailure(String error) {
                result.set(new HashMap<>());
            }
        });

        HashMap<String, String> map = await(result);
        assertEquals("0", map.get("status"));
        assertEquals("3", map.get("getFreeChatNum"));
        assertTrue(Long.parseLong(map.get("timestamp")) >= before);
    }

    @Test
    public void apiClientRefusalReportsStatusAndDescinfo() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkRequests.loadDataByStatus(ApiClient.getService().createQrCode(AppConfig.getAppName(), "1700000000",
                json(RequestParams.buildStringCommandJson("NoSuchCommand", new HashMap<>()))), recorder(result));

        assertEquals("defeat 404 unknown command NoSuchCommand", await(result));
    }

    @Test
    public void writeStreamSendsTextBuiltFromTheParametersThenEnds() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("promptno", "1002");
        params.put("parameters", Arrays.asList("hello there", "en"));
        StringBuffer text = new StringBuffer();
        AtomicReference<String> end = new AtomicReference<>();
        WebSocketManager.getInstance().sendRequest(params, new RequestListener() {
            @Override
            public void onStart() {
                end.set("closed");
            }

            @Override
            public void onFailed() {
                end.set("failed");
            }

            @Override
            public void onEvent(String msg, String act, String code) {
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onList(String url, List<String> list, String path) {
            }

            @Override
            public void onCallback(EventSource call, String json) {
                text.append(new com.google.gson.Gson().fromJson(json, com.ixleno.talk.network.bean.ChatInfo.class).content);
            }
        });

        assertEquals("closed", await(end));
        assertEquals("[翻译]\nhello there\nen", text.toString());
    }

    @Test
    public void chatSocketGreetsThenRepliesToTheUsersMessage() throws Exception {
        UserInfo user = new UserInfo();
        user.userid = "chat-user";
        UserInfoStore.getInstance().saveUserInfo(user);
        List<WebSocketInfo> got = new CopyOnWriteArrayList<>();
        AtomicReference<String> greeted = new AtomicReference<>();
        AtomicReference<String> replied = new AtomicReference<>();
        ChatSocketManager.ChatListener listener = new ChatSocketManager.ChatListener() {
            @Override
            public void onChat(WebSocketInfo info) {
                got.add(info);
                if ("100".equals(info.code)) {
                    greeted.set(info.requestId);
                } else if ("400".equals(info.code)) {
                    replied.set(info.message);
                }
            }

            @Override
            public void onError2(String message) {
                replied.set("error " + message);
            }

            @Override
            public void onConnectionFailed(String code, String message) {
                greeted.set("failure " + code + " " + message);
            }
        };
        Thread.sleep(900); // the connect is refused within 800 ms of the last guarded tap
        ChatSocketManager.getInstance().startConnect("1", "1834187025700859907", "101", null, listener);
        String requestId = await(greeted);
        assertEquals("Hi! Let's practise: Ordering coffee.", pieces(got));

        got.clear();
        ChatSocketManager.getInstance().sendMessage("I like green tea", "voice", requestId);
        assertEquals("I'd like to say more about tea.", await(replied));
        assertEquals("You said \"I like green tea\" (4 words). Tell me more about tea?", pieces(got));
        ChatSocketManager.getInstance().disconnect();
    }

    private static String pieces(List<WebSocketInfo> infos) {
        StringBuilder sb = new StringBuilder();
        for (WebSocketInfo info : infos) {
            if ("200".equals(info.code)) {
                sb.append(info.message);
            }
        }
        return sb.toString();
    }
}
