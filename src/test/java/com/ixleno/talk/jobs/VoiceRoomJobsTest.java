package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.media.AudioRecord;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.ui.activity.home.ContinuousChatActivity;
import com.ixleno.talk.ui.activity.home.SameSpeak2Activity;
import com.ixleno.talk.ui.dialog.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Voice room conversation, simultaneous interpretation and its languages (issue 11), against the stand-ins. */
@RunWith(TalkTestRunner.class)
public class VoiceRoomJobsTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Idles the main looper until the condition holds (the stand-ins answer on other threads, in real time). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Whether a view under root shows the text. */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Signs a member with the given points in through the app, which learns its rights by its own request; the microphone may record. */
    private static String member(String phone, float points) throws InterruptedException {
        String userId = TestLogin.login(phone).userid;
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        BackendServer.addPoints(userId, points);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        await(() -> ChargeManager.getInstance().isChargeEnabled());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return userId;
    }

    /** Each microphone opened from now on hears a tone for the given time, then quiet. */
    private static void speak(int millis) {
        Map<AudioRecord, int[]> left = Collections.synchronizedMap(new WeakHashMap<>());
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                int[] tone = left.computeIfAbsent(record, r -> new int[]{millis * 16});
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (short) (tone[0]-- > 0 ? (i % 32 < 16 ? 6000 : -6000) : 0);
                }
                return size;
            }
        });
    }

    /** J22: a member enters the room, the AI's and the user's lines show as the room delivers them, and ending spends the minutes. */
    @Test
    public void continuousChatTalksAndEnds() throws Exception {
        String userId = member("13800000022", 30);
        ContinuousChatActivity screen = Robolectric.buildActivity(ContinuousChatActivity.class).setup().get();
        await(() -> text(screen, R.id.tv_timer).startsWith("已通话"));
        speak(1000);
        screen.findViewById(R.id.btn_start).performClick();
        View messages = screen.findViewById(R.id.message_list);
        await(() -> shows(messages, "I heard [1.0 s of speech] from you. Please go on!"));
        assertTrue(shows(messages, "Welcome to room"));
        assertTrue(shows(messages, "[1.0 s of speech]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_active).getVisibility());

        screen.findViewById(R.id.btn_end).performClick();
        await(() -> BackendServer.points(userId) < 30);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_idle_bottom).getVisibility());
    }

    /** J22: a user who is signed in but no member gets no talking time: the expired-trial tip shows and the room stays shut. */
    @Test
    public void continuousChatWithoutMembershipShowsTip() throws Exception {
        TestLogin.login("13800000122");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ContinuousChatActivity screen = Robolectric.buildActivity(ContinuousChatActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "免费体验已到期"));
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.btn_start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_active).getVisibility());
    }

    /** J23: a member speaks, the sentence and its translation show, and leaving spends the minutes used. */
    @Test
    public void simultaneousInterpretationTranslatesAndCharges() throws Exception {
        String userId = member("13800000023", 30);
        ActivityController<SameSpeak2Activity> controller = Robolectric.buildActivity(SameSpeak2Activity.class).setup();
        SameSpeak2Activity screen = controller.get();
        await(() -> ReflectionHelpers.<Integer>getField(screen, "maxSeconds") == 120);
        speak(1000);
        screen.findViewById(R.id.m_speak_tv).performClick();
        await(() -> text(screen, R.id.m_speak_tv).contains(" s of speech]"));
        String sentence = text(screen, R.id.m_speak_tv).trim();
        assertEquals("(en) " + sentence, text(screen, R.id.m_translate_tv).trim());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        int seconds = ReflectionHelpers.getField(screen, "elapsedSeconds");
        assertTrue(seconds >= 12);
        controller.pause().stop().destroy();
        // 15 points a minute, the minutes rounded to two places
        await(() -> Math.abs(BackendServer.points(userId) - (30 - 15 * Math.round(seconds * 100 / 60f) / 100f)) < 0.001);
    }

    /** J17: the language dialog picks a side's language, and a swap closed without a pick still reaches the screen. */
    @Test
    public void languageDialogPicksAndSwaps() {
        SameSpeak2Activity screen = Robolectric.buildActivity(SameSpeak2Activity.class).setup().get();
        assertEquals("中文", text(screen, R.id.m_left_language_tv));
        assertEquals("英语", text(screen, R.id.m_right_language_tv));

        screen.findViewById(R.id.m_right_language_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog);
        android.widget.ListView list = dialog.findViewById(R.id.m_language_lv);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("日语", text(screen, R.id.m_right_language_tv));
        assertTrue(!dialog.isShowing());

        screen.findViewById(R.id.m_left_language_tv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.m_change_tv).performClick();
        dialog.findViewById(R.id.m_close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("日语", text(screen, R.id.m_left_language_tv));
        assertEquals("中文", text(screen, R.id.m_right_language_tv));
    }
}
