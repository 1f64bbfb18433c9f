package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.fragment.ChatFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import server.BackendServer;
import java.util.function.BooleanSupplier;

/** Issue 9: the chat tab (ChatFragment) against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class ChatJobsTest {

    static void login(String userId) {
        UserInfo user = new UserInfo();
        user.userid = userId;
        UserInfoStore.getInstance().saveUserInfo(user);
    }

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
        login("chat-text");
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
        waitFor(() -> sentences("chat-text").contains("assistant: You said"));
        assertEquals("assistant: Hi, I'm Sophia. What would you like to talk about today?\n"
                + "user: I like green tea\n"
                + "assistant: You said \"I like green tea\" (4 words). Tell me more about tea?\n", sentences("chat-text"));
        assertTrue(screen(activity).contains("I'd like to say more about tea."));
    }
}
