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

    static FragmentActivity chatTab() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatFragment fragment = new ChatFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        waitFor(() -> screen(activity).contains("Sophia. What would you like"));
        return activity;
    }

    @Test
    public void dbg() throws Exception {
        login("dbg");
        java.util.concurrent.atomic.AtomicReference<String> r = new java.util.concurrent.atomic.AtomicReference<>();
        com.ixleno.talk.manager.SpeechEvalManager.getInstance().translateEnToZh("I like tea", 3, new com.ixleno.talk.api.listener.ChatCallback() {
            @Override public void onResult(int code, String a, String b) { r.set(code + " " + a); }
        });
        waitFor(() -> r.get() != null);
        System.out.println("DBG r=" + r.get());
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
        waitFor(() -> screen(activity).contains("Tell me more about tea?"));
        String shown = screen(activity);
        ChatFragment fr = (ChatFragment) activity.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field fl = ChatFragment.class.getDeclaredField("messages"); fl.setAccessible(true);
        for (Object o : (java.util.List<?>) fl.get(fr)) { com.ixleno.talk.network.bean.WebSocketInfo w = (com.ixleno.talk.network.bean.WebSocketInfo) o; System.out.println("DBG " + w.role + " " + w.isLoading + " " + w.message); }
        System.out.println("DBG dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " toasts=" + ShadowToast.shownToastCount());
        System.out.println("DBG open=" + com.ixleno.talk.manager.ChatSocketManager.getInstance().isSocketOpen());
        assertTrue(shown + ShadowToast.getTextOfLatestToast(), shown.contains("I like green tea\n"));
        assertTrue(shown, shown.contains("You said \"I like green tea\" (4 words). Tell me more about tea?"));
    }
}
