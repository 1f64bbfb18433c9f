/*
 * Drives the continuous-chat room and the simultaneous-interpretation screen under Robolectric,
 * checking the lines they show, which layouts are visible and the points that BackendServer
 * deducts. Each test builds its activity with setup(). It then prepares the account with the
 * FindSteps helpers (member, or TestLogin directly) and queues audio with speak. It calls await to
 * run the main looper until answers from other threads have been posted, and reads the view tree
 * with text and shows. The charging tests tear their controller down in pause, stop, destroy order
 * so that leaving the screen is part of what is checked.
 */
package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.FindSteps.await;
import static com.ixleno.talk.jobs.FindSteps.member;
import static com.ixleno.talk.jobs.FindSteps.shows;
import static com.ixleno.talk.jobs.FindSteps.speak;
import static com.ixleno.talk.jobs.FindSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.ui.activity.home.ContinuousChatActivity;
import com.ixleno.talk.ui.activity.home.SameSpeak2Activity;
import com.ixleno.talk.ui.dialog.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import server.BackendServer;

/** Voice room conversation, simultaneous interpretation and its languages, against the stand-ins. */
@RunWith(TalkTestRunner.class)
public class VoiceRoomJobsTest {

    /** A member enters the room, the AI's and the user's lines show as the room delivers them, and ending spends the minutes. */
    @Test
    public void continuousChatTalksAndEnds() throws Exception {
        // The 30 is the starting point balance: the charge checks below compare against it.
        String userId = member("13800000022", 30);
        ActivityController<ContinuousChatActivity> controller = Robolectric.buildActivity(ContinuousChatActivity.class).setup();
        ContinuousChatActivity screen = controller.get();
        // The timer shows this prefix once the room has been entered, so speech is only queued
        // after that.
        await(() -> text(screen, R.id.tv_timer).startsWith("已通话"));
        // One second of queued audio comes back from the room as the text "[1.0 s of speech]",
        // which the assertions below look for.
        speak(1000);
        screen.findViewById(R.id.btn_start).performClick();
        View messages = screen.findViewById(R.id.message_list);
        // The AI's reply quotes the user's line, so it arrives last; once it shows, the welcome
        // and the user's own line can be asserted without waiting.
        await(() -> shows(messages, "I heard [1.0 s of speech] from you. Please go on!"));
        assertTrue(shows(messages, "Welcome to room"));
        assertTrue(shows(messages, "[1.0 s of speech]"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_active).getVisibility());

        screen.findViewById(R.id.btn_end).performClick();
        // The charge is applied asynchronously and the elapsed call time varies, so this waits for
        // any drop below 30 rather than an exact amount.
        await(() -> BackendServer.points(userId) < 30);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_idle_bottom).getVisibility());
        // Tears the screen down so that the room does not run on into later tests.
        controller.pause().stop().destroy();
    }

    /** A user who is signed in but no member gets no talking time: the expired-trial tip shows and the room stays shut. */
    @Test
    public void continuousChatWithoutMembershipShowsTip() throws Exception {
        // Signs in without making the user a member; RECORD_AUDIO is granted next so that the tip
        // can only come from the missing membership.
        TestLogin.login("13800000122");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ContinuousChatActivity screen = Robolectric.buildActivity(ContinuousChatActivity.class).setup().get();
        // getLatestDialog is null until some dialog has been shown, hence the null check inside
        // the polled condition.
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "免费体验已到期"));
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.btn_start).performClick();
        // Runs whatever the start tap posted, so a room that was going to open would have done so
        // before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_active).getVisibility());
    }

    /** A member speaks, the sentence and its translation show, and leaving spends the minutes used. */
    @Test
    public void simultaneousInterpretationTranslatesAndCharges() throws Exception {
        String userId = member("13800000023", 30);
        ActivityController<SameSpeak2Activity> controller = Robolectric.buildActivity(SameSpeak2Activity.class).setup();
        SameSpeak2Activity screen = controller.get();
        // 120 seconds fits 30 points at the 15 a minute used below (30 / 15 = 2 minutes); waiting
        // for it makes sure the rights answer has arrived before speaking.
        await(() -> ReflectionHelpers.<Integer>getField(screen, "maxSeconds") == 120);
        speak(1000);
        screen.findViewById(R.id.m_speak_tv).performClick();
        // The duration in the recognised text is not fixed, so only the closing part is matched.
        await(() -> text(screen, R.id.m_speak_tv).contains(" s of speech]"));
        String sentence = text(screen, R.id.m_speak_tv).trim();
        // The translation is expected to be the recognised sentence with "(en) " in front of it.
        assertEquals("(en) " + sentence, text(screen, R.id.m_translate_tv).trim());

        // Advances the main looper by 12 seconds so the screen's own timer counts them; time that
        // passed earlier can make elapsedSeconds larger, hence the >= check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        int seconds = ReflectionHelpers.getField(screen, "elapsedSeconds");
        assertTrue(seconds >= 12);
        // Destroying the screen is the leave that triggers the charge. For example, with seconds =
        // 12: 12 * 100 / 60f = 20.0, rounded to 20, divided by 100 gives 0.2 minutes, and 15 * 0.2
        // = 3 points, so the balance must reach 27.
        controller.pause().stop().destroy();
        // 15 points a minute, the minutes rounded to two places
        await(() -> Math.abs(BackendServer.points(userId) - (30 - 15 * Math.round(seconds * 100 / 60f) / 100f)) < 0.001);
    }

    /** A tap on either panel while signed out asks for login and leaves the languages to choose. */
    @Test
    public void signedOutTapKeepsTheLanguages() {
        // Clears the stored user so the screen is built signed out.
        UserInfoStore.getInstance().clearUserInfo();
        SameSpeak2Activity screen = Robolectric.buildActivity(SameSpeak2Activity.class).setup().get();
        for (int panel : new int[]{R.id.m_speak_tv, R.id.m_translate_tv}) {
            screen.findViewById(panel).performClick();
            // The expected text is read from the string resource, so the check follows the
            // resource if its wording changes.
            assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.尚未登录)));
            ShadowDialog.getLatestDialog().dismiss();
            // Both language labels must still be shown after each dismissal: a signed-out tap must
            // not swap the panels over them.
            assertTrue(screen.findViewById(R.id.m_left_language_tv).isShown());
            assertTrue(screen.findViewById(R.id.m_right_language_tv).isShown());
        }
    }

    /** The language dialog picks a side's language, and a swap closed without a pick still reaches the screen. */
    @Test
    public void languageDialogPicksAndSwaps() {
        SameSpeak2Activity screen = Robolectric.buildActivity(SameSpeak2Activity.class).setup().get();
        // These are the default labels before any pick.
        assertEquals("中文", text(screen, R.id.m_left_language_tv));
        assertEquals("英语", text(screen, R.id.m_right_language_tv));

        screen.findViewById(R.id.m_right_language_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LanguageDialog);
        android.widget.ListView list = dialog.findViewById(R.id.m_language_lv);
        // Clicks the third entry (position 2, id 2), using a row that the adapter builds so the
        // list has a view to pass to its listener.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("日语", text(screen, R.id.m_right_language_tv));
        // A pick also closes the dialog.
        assertTrue(!dialog.isShowing());

        screen.findViewById(R.id.m_left_language_tv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // A swap followed by a close without a pick must still reach the screen: the left label
        // "中文" and the right label "日语" from the first pick end up exchanged.
        dialog.findViewById(R.id.m_change_tv).performClick();
        dialog.findViewById(R.id.m_close_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("日语", text(screen, R.id.m_left_language_tv));
        assertEquals("中文", text(screen, R.id.m_right_language_tv));
    }
}
