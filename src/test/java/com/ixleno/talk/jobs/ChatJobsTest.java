package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.ui.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.BackendServer;
import java.util.function.BooleanSupplier;

/** Issue 9: the chat tab (ChatFragment) against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class ChatJobsTest {

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /** Every shown text of the activity's views, one per line. */
    static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The lines of the user's last conversation as the stand-in stored them, "role: text" each. */
    static String sentences(String userId) {
        StringBuilder sb = new StringBuilder();
        java.util.List<com.google.gson.JsonObject> records = BackendServer.state().records(userId);
        if (!records.isEmpty()) {
            for (com.google.gson.JsonElement e : records.get(records.size() - 1).getAsJsonArray("sentences")) {
                sb.append(e.getAsJsonObject().get("roleType").getAsString()).append(": ")
                        .append(e.getAsJsonObject().get("sentWords").getAsString()).append('\n');
            }
        }
        return sb.toString();
    }

    static FragmentActivity chatTab() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        waitFor(() -> screen(activity).contains("Sophia. What would you like"));
        return activity;
    }

    @Test
    public void textChatGreetsThenAnswersTheTypedEnglishAndRefusesChinese() throws Exception {
        String user = TestLogin.login("13800000901").userid;
        FragmentActivity activity = chatTab();
        assertTrue(screen(activity), screen(activity).contains("Hi, I'm Sophia. What would you like to talk about today?"));

        activity.findViewById(R.id.m_status_iv).performClick();
        ((TextView) activity.findViewById(R.id.m_input_et)).setText("你好");
        Thread.sleep(600);
        activity.findViewById(R.id.m_status_new_iv).performClick();
        assertEquals("请输入您要说的英文语句!", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.m_input_et)).setText("I like green tea");
        Thread.sleep(600);
        activity.findViewById(R.id.m_status_new_iv).performClick();
        waitFor(() -> sentences(user).contains("assistant: You said"));
        assertEquals("assistant: Hi, I'm Sophia. What would you like to talk about today?\n"
                + "user: I like green tea\n"
                + "assistant: You said \"I like green tea\" (4 words). Tell me more about tea?\n", sentences(user));
        assertTrue(screen(activity).contains("I'd like to say more about tea."));
    }

    @Test
    public void voiceAnswerIsScoredAgainstTheTutorsLineAndSent() throws Exception {
        String user = TestLogin.login("13800000905").userid;
        FragmentActivity activity = chatTab();
        View speak = activity.findViewById(R.id.m_speak_ll);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().contains("Permission"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FindSteps.speak(1500);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        waitFor(() -> activity.findViewById(R.id.m_recording_ll).getVisibility() == View.VISIBLE);
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 290, 0));
        waitFor(() -> sentences(user).contains("assistant: You said"));
        JsonObject spoken = BackendServer.state().records(user).get(0).getAsJsonArray("sentences").get(1).getAsJsonObject();
        assertEquals("user", spoken.get("roleType").getAsString());
        assertEquals("Hi, I'm Sophia. What would you like to talk about today?", spoken.get("sentWords").getAsString());
        JsonObject result = JsonParser.parseString(spoken.get("stJson").getAsString()).getAsJsonObject().getAsJsonObject("result");
        assertTrue(result.get("pronunciation").getAsInt() > 0);
    }
}
