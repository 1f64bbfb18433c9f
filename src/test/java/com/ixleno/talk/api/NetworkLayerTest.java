/*
 * Drives the app's network helpers against the test back end that TalkTestRunner starts. Each test
 * builds a command body through RequestParams and hands the Retrofit call with a recording
 * ApiCallback to NetworkRequests. It then polls the main looper until a callback has stored its
 * result, and checks the stored value against what the back end answers for that command.
 */
package com.ixleno.talk.api;

import static org.junit.Assert.assertEquals;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** The app's Speak network path against the back-end stand-in: a paged answer parsed, a refusal reaching onDefeat. */
@RunWith(TalkTestRunner.class)
public class NetworkLayerTest {

    @Before
    public void setUp() {
        // Runs before every test, since Robolectric gives each test a fresh application whose
        // components start out unset.
        BaseApplication.getInstance().initAppComponents();   // what the start does once the agreement is accepted
    }

    /**
     * Every command body is posted as JSON text; MediaType.parse gives the content type OkHttp
     * sends with it.
     */
    private static RequestBody json(String text) {
        return RequestBody.create(MediaType.parse("application/json"), text);
    }

    /** Waits (idling the main looper) until the reference is set. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // 500 rounds of 20 ms cap the wait near 10 s. On timeout this returns null, which then
        // fails the test's cast or its assertEquals.
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return ref.get();
    }

    /**
     * Folds all three callback paths into one reference. Success stores the bean itself; the other
     * two store strings prefixed "failure" or "defeat", so a test can tell which path ran from the
     * value alone.
     */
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
        // A page size of 1 at page 2 asks for the second matching scene only, so exactly one
        // record comes back, and it is checked by its English name.
        params.put("pagesize", "1");
        params.put("currentpage", "2");
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkRequests.loadData(SpeakHttpManager.getApiService().getSceneList(AppConfig.getAppName(),
                "1700000000", json(RequestParams.buildCommandJson("getSceneList", params))), recorder(result));

        // The cast to ResponseBean fails with a ClassCastException if a failure or defeat string
        // arrived instead, which shows the wrong path ran.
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

        // The refusal's code and message reach onDefeat separately; the recorder joins them, so
        // the whole answer is compared as one string.
        assertEquals("defeat 400 unknown dictionary no_such_code", await(result));
    }
}
