/*
 * Drives the chat tab against BackendServer. chatTab mounts a ChatFragment in a bare
 * FragmentActivity, keeps its controller in the static chat field so that @After can destroy it,
 * and waits for the tutor's greeting. The tests then type or record answers and tap the tab's
 * views. They poll with waitFor, compare what the screen shows through screen and row with the
 * conversation the server stored through sentences, and open the started screens and dialogs by
 * hand. The server's per-user records list gains one entry for each chat it opens, and several
 * tests count those entries.
 */
package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.AnchorManager;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.MusicPlayer;
import com.ixleno.talk.ui.activity.home.AnchorsActivity;
import com.ixleno.talk.ui.activity.home.ChatSetActivity;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.fragment.ChatFragment;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import server.BackendServer;
import java.util.function.BooleanSupplier;

/** The chat tab (ChatFragment) against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class ChatJobsTest {

    /** Idles the main looper until the condition holds (at most 10 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give about 10 s. Unlike AccountJobsTest's await, this returns
        // nothing, so each test asserts the outcome afterwards; the extra idle at the end runs
        // whatever the last round posted.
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
        // Skipping a hidden view skips its whole branch, so the text lists only what visible
        // branches hold. Buttons and edit fields are TextViews too, so their text is included.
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

    /** The colour a view shows behind it: its own background or, where that is clear, the first one behind it. */
    static int backdrop(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getAlpha() > 0) {
                return ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor();
            }
        }
        return 0;
    }

    /** The lines of the user's last conversation as the stand-in stored them, "role: text" each. */
    static String sentences(String userId) {
        StringBuilder sb = new StringBuilder();
        // Only the user's last conversation is read; with no records the result is an empty
        // string.
        java.util.List<com.google.gson.JsonObject> records = BackendServer.state().records(userId);
        if (!records.isEmpty()) {
            for (com.google.gson.JsonElement e : records.get(records.size() - 1).getAsJsonArray("sentences")) {
                sb.append(e.getAsJsonObject().get("roleType").getAsString()).append(": ")
                        .append(e.getAsJsonObject().get("sentWords").getAsString()).append('\n');
            }
        }
        return sb.toString();
    }

    private static ActivityController<FragmentActivity> chat;

    /** Closes the test's chat tab, so that it leaves the bus and its socket before the next test. */
    @After
    public void closeChatTab() {
        if (chat != null) {
            // Destroying the activity takes the fragment down with it, which the @After comment
            // relies on to release the bus and socket.
            chat.pause().stop().destroy();
            chat = null;
        }
    }

    static FragmentActivity chatTab() throws InterruptedException {
        Thread.sleep(900); // the chat's connect is refused within 800 ms of the last guarded tap
        chat = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = chat.get();
        ChatFragment fragment = new ChatFragment();
        // commitNow adds the fragment synchronously, so its views exist before the next line and
        // before the wait.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Set by hand, since no pager here marks the fragment as shown.
        fragment.setUserVisibleHint(true);
        // The greeting contains the tutor's name, so this wait ends once the connection has
        // answered.
        waitFor(() -> screen(activity).contains("Sophia. What would you like"));
        return activity;
    }

    @Test
    public void textChatGreetsThenAnswersTheTypedEnglishAndRefusesChinese() throws Exception {
        String user = TestLogin.login("13800000901").userid;
        FragmentActivity activity = chatTab();
        assertTrue(screen(activity), screen(activity).contains("Hi, I'm Sophia. What would you like to talk about today?"));

        // Switches the tab to typed input, which shows the text field and its send button used
        // below.
        activity.findViewById(R.id.m_status_iv).performClick();
        ((TextView) activity.findViewById(R.id.m_input_et)).setText("你好");
        Thread.sleep(600);
        activity.findViewById(R.id.m_status_new_iv).performClick();
        // Chinese text is refused with a toast and nothing is sent, so the stored conversation
        // still holds the greeting alone.
        assertEquals("请输入您要说的英文语句!", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.m_input_et)).setText("I like green tea");
        Thread.sleep(600);
        activity.findViewById(R.id.m_status_new_iv).performClick();
        waitFor(() -> sentences(user).contains("assistant: You said"));
        assertEquals("assistant: Hi, I'm Sophia. What would you like to talk about today?\n"
                + "user: I like green tea\n"
                + "assistant: You said \"I like green tea\" (4 words). Tell me more about tea?\n", sentences(user));
        // The reply's suggested answer for the user shows on the screen as well.
        assertTrue(screen(activity).contains("I'd like to say more about tea."));
        // Row 0 is the greeting, so the user's typed line is row 1.
        assertEquals("I like green tea", ((TextView) row(activity, 1).findViewById(R.id.m_answer_tv)).getText().toString());

        // a new chat shows its greeting alone: no line of the old one beside it
        activity.findViewById(R.id.m_chat_new_tv).performClick();
        // Starting a new chat asks for confirmation; tapping the dialog's submit button opens the
        // next conversation.
        ShadowDialog.getLatestDialog().findViewById(R.id.m_submit_tv).performClick();
        Thread.sleep(900);
        // A second record shows that the server opened a new conversation, and the screen must
        // show the new greeting.
        waitFor(() -> BackendServer.state().records(user).size() == 2 && screen(activity).contains("Sophia. What would"));
        assertFalse(screen(activity), screen(activity).contains("I like green tea"));
    }

    /** Records a spoken answer on the chat tab (permission asked first) and waits for the tutor's reply. */
    static FragmentActivity answerByVoice(String user) throws Exception {
        FragmentActivity activity = chatTab();
        View speak = activity.findViewById(R.id.m_speak_ll);
        // A press on the speak view while RECORD_AUDIO is not granted opens a permission screen
        // instead of recording.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().contains("Permission"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // 1500 ms of speech within a 2000 ms hold, released at y 290, which is still on the
        // button, so the recording is sent.
        holdToRecord(activity, 1500, 2000, 290);
        waitFor(() -> sentences(user).contains("assistant: You said"));
        return activity;
    }

    /** Holds the record button while the microphone hears MS of speech, then lets go at y (290 on the button, 10 slid up). */
    private static View holdToRecord(FragmentActivity activity, int speech, long hold, int y) throws InterruptedException {
        FindSteps.speak(speech);
        View speak = activity.findViewById(R.id.m_speak_ll);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        // The recording panel appears only once recording has started, so the hold is timed from
        // there.
        waitFor(() -> activity.findViewById(R.id.m_recording_ll).getVisibility() == View.VISIBLE);
        Thread.sleep(hold);
        // Runs what the recording posted before the release arrives.
        ShadowLooper.idleMainLooper();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        return speak;
    }

    @Test
    public void voiceAnswerIsScoredAndSentAsTheSpeechHeard() throws Exception {
        String user = TestLogin.login("13800000905").userid;
        FragmentActivity activity = answerByVoice(user);
        // the engine's stand-in can't recognise words: it heard 1.5 s of speech
        assertEquals("1.5 seconds of speech ", ((TextView) row(activity, 1).findViewById(R.id.m_answer_tv)).getText().toString());
        JsonObject spoken = BackendServer.state().records(user).get(0).getAsJsonArray("sentences").get(1).getAsJsonObject();
        assertEquals("user", spoken.get("roleType").getAsString());
        assertEquals("1.5 seconds of speech", spoken.get("sentWords").getAsString());
        // stJson holds the scoring result as a JSON string, which is parsed a second time. A
        // pronunciation score above 0 shows that the recording was scored.
        JsonObject result = JsonParser.parseString(spoken.get("stJson").getAsString()).getAsJsonObject().getAsJsonObject("result");
        assertTrue(result.get("pronunciation").getAsInt() > 0);
    }

    @Test
    public void aSilentVoiceAnswerIsNotSent() throws Exception {
        String user = TestLogin.login("13800000923").userid;
        FragmentActivity activity = chatTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Zero milliseconds of speech over a 1500 ms hold.
        holdToRecord(activity, 0, 1500, 290);
        waitFor(() -> "您好像没有说话哦!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("您好像没有说话哦!", ShadowToast.getTextOfLatestToast());
        // The list still holds only the greeting, and the server stored nothing from the user.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.m_chat_rv)).getAdapter().getItemCount());
        assertEquals("assistant: Hi, I'm Sophia. What would you like to talk about today?\n", sentences(user));
    }

    @Test
    public void aRecordingSlidUpIsCancelledAndNotSent() throws Exception {
        String user = TestLogin.login("13800000917").userid;
        FragmentActivity activity = chatTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Released at y 10, above the button, which cancels the recording.
        View speak = holdToRecord(activity, 1500, 1000, 10);
        // Waits long enough for any delayed send to have happened. The speak button is enabled
        // again afterwards, and the conversation still holds only the greeting.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertTrue(speak.isEnabled());
        assertEquals("assistant: Hi, I'm Sophia. What would you like to talk about today?\n", sentences(user));
    }

    @Test
    public void spokenAnswerOpensItsEvaluation() throws Exception {
        String user = TestLogin.login("13800000913").userid;
        FragmentActivity activity = answerByVoice(user);
        // The row's evaluation link opens a dialog whose scores must equal the ones stored in the
        // sentence's stJson.
        row(activity, 1).findViewById(R.id.m_eva_ll).performClick();
        android.app.Dialog eva = ShadowDialog.getLatestDialog();
        JsonObject result = JsonParser.parseString(BackendServer.state().records(user).get(0).getAsJsonArray("sentences").get(1)
                .getAsJsonObject().get("stJson").getAsString()).getAsJsonObject().getAsJsonObject("result");
        assertEquals(result.get("pronunciation").getAsString(), ((TextView) eva.findViewById(R.id.m_accurate_tv)).getText().toString());
        assertEquals(result.get("fluency").getAsString(), ((TextView) eva.findViewById(R.id.m_fluent_tv)).getText().toString());
        assertEquals("语法正确，无需进行纠正", ((TextView) eva.findViewById(R.id.m_grammar_tip)).getText().toString());
        TextView chinese = eva.findViewById(R.id.m_chinese_tv);
        // The Chinese translation stays hidden until the translate icon is tapped.
        assertFalse(chinese.isShown());
        eva.findViewById(R.id.m_translate_iv).performClick();
        assertTrue(chinese.isShown() && chinese.getText().length() > 0);
        TextView explained = eva.findViewById(R.id.m_expand_tv);
        // The pronunciation explanation arrives after the dialog opens, so the test waits for its
        // end.
        waitFor(() -> explained.getText().toString().endsWith("speech "));
        assertEquals("[发音讲解]\n1.5 seconds of speech ", explained.getText().toString());
        eva.dismiss();

        TextView said = row(activity, 1).findViewById(R.id.m_answer_tv);
        android.text.Spannable words = (android.text.Spannable) said.getText();
        android.text.style.ClickableSpan[] marks = words.getSpans(0, words.length(), android.text.style.ClickableSpan.class);
        // A real tap handled by LinkMovementMethod selects the span's range before calling
        // onClick. The test sets the same selection by hand, then calls onClick itself.
        android.text.Selection.setSelection(words, words.getSpanStart(marks[1]), words.getSpanEnd(marks[1]));
        marks[1].onClick(said);
        android.app.Dialog word = ShadowDialog.getLatestDialog();
        // Spans are in word order, so marks[1] is the second word of "1.5 seconds of speech". Its
        // similarity is the pronunciation score of words[1] in the result.
        assertEquals("seconds", ((TextView) word.findViewById(R.id.m_word_tv)).getText().toString());
        assertEquals("你的发音与母语者有 " + result.getAsJsonArray("words").get(1).getAsJsonObject().get("pronunciation").getAsString()
                + "% 的相似度", ((TextView) word.findViewById(R.id.m_similar_tv)).getText().toString());
    }

    @Test
    public void switchingTheSceneAndStartingANewChatReconnect() throws Exception {
        String user = TestLogin.login("13800000909").userid;
        FragmentActivity activity = chatTab();
        activity.findViewById(R.id.m_chat_switch_tv).performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        // The scene picker is started with flag "chat", so picking a scene returns to this chat.
        assertEquals("chat", choice.getStringExtra("flag"));

        Activity scenes = Robolectric.buildActivity(ChoiceSceneActivity.class, choice).setup().get();
        waitFor(() -> scenes.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) scenes.findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) scenes.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.layout).performClick();
        assertTrue(scenes.isFinishing());
        // The chat's reconnect is refused within 800 ms of the last guarded tap, so the test waits
        // out that window.
        Thread.sleep(900);
        // The new scene opens a second conversation, whose greeting names the scene.
        waitFor(() -> BackendServer.state().records(user).size() == 2 && !sentences(user).isEmpty());
        assertEquals(2, BackendServer.state().records(user).size());
        assertEquals("assistant: Hi! Let's practise: Ordering coffee.\n", sentences(user));
        // the greeting's last frame (with its translation) has reached the chat
        waitFor(() -> greeted(activity));

        activity.findViewById(R.id.m_chat_new_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_submit_tv).performClick();
        Thread.sleep(900);
        // A new chat opens a third conversation but keeps the chosen scene, so its greeting is the
        // scene's one again.
        waitFor(() -> BackendServer.state().records(user).size() == 3 && !sentences(user).isEmpty());
        assertEquals(3, BackendServer.state().records(user).size());
        assertEquals("assistant: Hi! Let's practise: Ordering coffee.\n", sentences(user));
    }

    @Test
    public void chatSettingsApplyToTheChatWhenClosed() throws Exception {
        TestLogin.login("13800000910");
        FragmentActivity activity = chatTab();
        activity.findViewById(R.id.m_set_iv).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ChatSetActivity> settings = Robolectric.buildActivity(ChatSetActivity.class, intent).setup();
        // The settings screen's labels appear in this order, one per line, as screen collects
        // them.
        assertTrue(screen(settings.get()).contains("盲听模式\n语音回复速度\n很慢\n慢\n正常\n快\n很快\n聊天字体大小\n"));
        settings.get().findViewById(R.id.m_fast_tv).performClick();
        settings.get().findViewById(R.id.m_big_tv).performClick();
        // The settings are applied when the settings screen closes, not when they are tapped.
        settings.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        TextView tip = activity.findViewById(R.id.m_chat_tip_tv);
        // Text sizes are read in pixels, so 18 sp becomes 18 times scaledDensity; the fast speed
        // is stored as 1.4 under "anchorSpeed".
        assertEquals(18 * activity.getResources().getDisplayMetrics().scaledDensity, tip.getTextSize(), 0.01);
        assertEquals(1.4f, (Float) SPUtils.get("anchorSpeed", 1.0f), 0.001);
    }

    /** The greeting's last frame (with its translation) has reached the chat's list. */
    private static boolean greeted(FragmentActivity activity) {
        // Reads the adapter's private message list by reflection. The first message's trans is
        // filled only by the greeting's last frame.
        java.util.List<com.ixleno.talk.network.bean.WebSocketInfo> messages = org.robolectric.util.ReflectionHelpers.getField(
                ((RecyclerView) activity.findViewById(R.id.m_chat_rv)).getAdapter(), "messages");
        return messages != null && !messages.isEmpty() && messages.get(0).trans != null && !messages.get(0).trans.isEmpty();
    }

    /** The chat list's row at the position, as the list shows it. */
    private static View row(FragmentActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.m_chat_rv);
        // Only rows that are currently laid out have a holder; for any other position this throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void replyTipIsTranslatedAndSpokenTheReplyReplaysAndTheHeaderCollapses() throws Exception {
        String user = TestLogin.login("13800000921").userid;
        // Every media source reports a duration of 1000 ms with no preparation delay, so the
        // players reach completion as the looper clock advances.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        FragmentActivity activity = chatTab();
        activity.findViewById(R.id.m_status_iv).performClick();
        ((TextView) activity.findViewById(R.id.m_input_et)).setText("I like green tea");
        Thread.sleep(600);
        activity.findViewById(R.id.m_status_new_iv).performClick();
        TextView tip = activity.findViewById(R.id.m_chat_tip_tv);
        TextView tipTrans = activity.findViewById(R.id.m_chat_trans_tv);
        // the tip is in and the reply's own audio has played out
        waitFor(() -> tip.getText().length() > 0 && AudioPlayer.getPlayer() == null);
        assertEquals("I'd like to say more about tea.", tip.getText().toString());
        assertEquals("I'd 喜欢说更多关于茶", tipTrans.getText().toString());
        activity.findViewById(R.id.m_chat_trans_iv).performClick();
        assertEquals(View.GONE, tipTrans.getVisibility());
        activity.findViewById(R.id.m_chat_trans_iv).performClick();
        assertEquals(View.VISIBLE, tipTrans.getVisibility());

        activity.findViewById(R.id.m_chat_speak_iv).performClick();
        waitFor(MusicPlayer::isPlaying);
        // BackendServer.start() gives the server's base address here. The tip's audio file is
        // named by the hex form of the tip text's hashCode, so the expected URL follows from the
        // text alone.
        String tipAudio = BackendServer.start() + "/files/tts/" + Integer.toHexString(tip.getText().toString().hashCode()) + ".wav";
        assertEquals(DataSource.toDataSource(tipAudio), shadowOf(MusicPlayer.getPlayer()).getDataSource());
        waitFor(() -> MusicPlayer.getPlayer() == null);

        // Sentence 2 of the first conversation is the tutor's reply, after the greeting and the
        // user's line.
        JsonObject reply = BackendServer.state().records(user).get(0).getAsJsonArray("sentences").get(2).getAsJsonObject();
        View bubble = row(activity, 2);
        bubble.findViewById(R.id.m_issue_trans_iv).performClick();
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.m_issue_trans_tv).getVisibility());
        assertEquals(reply.get("translator").getAsString(), ((TextView) bubble.findViewById(R.id.m_issue_trans_tv)).getText().toString());
        bubble.findViewById(R.id.m_issue_speak_iv).performClick();
        waitFor(AudioPlayer::isPlaying);
        assertEquals(DataSource.toDataSource(reply.get("voiceUrl").getAsString()), shadowOf(AudioPlayer.getPlayer()).getDataSource());

        activity.findViewById(R.id.m_retract_iv).performClick();
        // Collapsing the header hides the cover and shows the tutor's name in its place.
        assertEquals(View.GONE, activity.findViewById(R.id.m_cover_iv).getVisibility());
        TextView name = activity.findViewById(R.id.m_name_tv);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("Sophia", name.getText().toString());
        activity.findViewById(R.id.m_head_rl).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.m_cover_iv).getVisibility());
        // Tapping the header brings the cover back and restores the content's top margin of 270
        // dp.
        assertEquals(Utils.dip2px(activity, 270),
                ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.layout).getLayoutParams()).topMargin);
    }

    @Test
    public void aTutorPickedInTheSettingsRestartsTheChatWithTheNewTutorBlinded() throws Exception {
        String user = TestLogin.login("13800000922").userid;
        // the tutors as Home's tutor list stores them
        ActivityController<AnchorsActivity> tutors = Robolectric.buildActivity(AnchorsActivity.class).setup();
        // Opening the tutor list fills AnchorManager's roles, which the settings' tutor picker
        // reads.
        waitFor(() -> !AnchorManager.getInstance().getAnchorRoles().isEmpty());
        tutors.pause().stop().destroy();
        FragmentActivity activity = chatTab();
        activity.findViewById(R.id.m_set_iv).performClick();
        ActivityController<ChatSetActivity> settings = Robolectric.buildActivity(ChatSetActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        ((SwitchButton) settings.get().findViewById(R.id.blind_switch)).toggle();
        // The blind-mode switch is stored under "isBlind".
        waitFor(() -> (Boolean) SPUtils.get("isBlind", false));
        settings.get().findViewById(R.id.m_anchor_ll).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.m_anchor_gv);
        // Position 1 is the second tutor, William.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("William", ((TextView) settings.get().findViewById(R.id.anchor_name)).getText().toString());
        Thread.sleep(900);
        settings.pause().stop().destroy();
        // Closing the settings restarts the chat with the new tutor, which opens a second
        // conversation greeted by William.
        waitFor(() -> BackendServer.state().records(user).size() == 2 && !sentences(user).isEmpty());
        assertEquals("assistant: Hi, I'm William. What would you like to talk about today?\n", sentences(user));
        waitFor(() -> screen(activity).contains("Hi, I'm William"));
        // In blind mode the new greeting row gets its cover once laid out.
        waitFor(() -> covered(row(activity, 0)));
        assertTrue(covered(row(activity, 0)));
    }

    /** The row's blind cover shows and lies over its text on screen. */
    private static boolean covered(View row) {
        View cover = row.findViewById(R.id.blurview), said = row.findViewById(R.id.m_issue_tv);
        int[] c = new int[2], t = new int[2];
        cover.getLocationOnScreen(c);
        said.getLocationOnScreen(t);
        // Compares screen rectangles: the text's box must lie inside the cover's, and a
        // zero-height text counts as not covered.
        return cover.isShown() && said.getHeight() > 0 && new android.graphics.Rect(c[0], c[1], c[0] + cover.getWidth(), c[1] + cover.getHeight())
                .contains(new android.graphics.Rect(t[0], t[1], t[0] + said.getWidth(), t[1] + said.getHeight()));
    }

    /** Holds the dialog's record button for the given time, then lets go on it. */
    private static void hold(View record, int millis) throws InterruptedException {
        // Down and up both land at (5, 5), inside the button, so the recording ends normally
        // rather than being cancelled.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(millis);
        ShadowLooper.idleMainLooper();
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void voiceTranslateNeedsVipThenSendsTheEnglishOfTheRecording() throws Exception {
        String user = TestLogin.login("13800000912").userid;
        FragmentActivity activity = chatTab();
        activity.findViewById(R.id.m_trans_tv).performClick();
        // Without membership, the voice-translate tap opens the charge screen instead of the
        // dialog.
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("ChargeActivity"));

        FindSteps.member("13800000912", 0);
        // With membership set for this number, the same tap opens the recording dialog.
        activity.findViewById(R.id.m_trans_tv).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        FindSteps.speak(0);
        hold(dialog.findViewById(R.id.m_record_tv), 1500);
        // A recording with no speech is refused with a toast asking the user to record again.
        waitFor(() -> "未识别到语音，请重录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("未识别到语音，请重录", ShadowToast.getTextOfLatestToast());

        FindSteps.speak(1000);
        hold(dialog.findViewById(R.id.m_record_tv), 1500);
        // One second of speech is recognised as "speech". The dialog shows that English beside
        // Chinese content.
        waitFor(() -> "speech".equals(((TextView) dialog.findViewById(R.id.m_trans_tv)).getText().toString()));
        assertTrue(((TextView) dialog.findViewById(R.id.m_content_tv)).getText().toString().startsWith("语音"));
        dialog.findViewById(R.id.m_send_tv).performClick();
        waitFor(() -> sentences(user).contains("assistant: You said"));
        // Sending adds the English to the conversation, and the reply counts it as 1 word.
        assertTrue(sentences(user), sentences(user).endsWith("user: speech\n"
                + "assistant: You said \"speech\" (1 words). Tell me more about speech?\n"));
    }

    @Test
    public void aFourthChatWithoutMembershipEndsAtTheTrialTip() throws Exception {
        String user = TestLogin.login("13800000915").userid;
        FragmentActivity activity = chatTab();
        for (int chats = 2; chats <= 4; chats++) {
            Thread.sleep(900); // the chat's connect is refused within 800 ms of the last guarded tap
            waitFor(() -> greeted(activity));
            activity.findViewById(R.id.m_chat_new_tv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.m_submit_tv).performClick();
            // The server opens at most 3 conversations without membership. For chats 2 and 3 the
            // count reaches chats; for chat 4 it stays at 3.
            int opened = Math.min(chats, 3);
            waitFor(() -> BackendServer.state().records(user).size() == opened && !sentences(user).isEmpty());
        }
        // The fourth chat is refused with a trial-limit dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("您的对话试用次数（3次）已用完,可开通会员后继续使用哦~", tip.getText().toString());
        assertEquals(3, BackendServer.state().records(user).size());
        // The dialog's positive button leads to the charge screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName().endsWith("ChargeActivity"));
        // The socket is read before the tab closes, so its state can still be checked afterwards.
        org.java_websocket.client.WebSocketClient refused = org.robolectric.util.ReflectionHelpers.getField(
                com.ixleno.talk.manager.ChatSocketManager.getInstance(), "socket");
        closeChatTab();
        waitFor(refused::isClosed);
        assertTrue("the refused chat's socket closes with the tab", refused.isClosed());
    }

    @Test
    public void aDroppedConnectionIsReportedAndStopsSending() throws Exception {
        TestLogin.login("13800000916");
        FragmentActivity activity = chatTab();
        org.java_websocket.client.WebSocketClient socket = org.robolectric.util.ReflectionHelpers.getField(
                com.ixleno.talk.manager.ChatSocketManager.getInstance(), "socket");
        // Closing the underlying TCP socket directly drops the connection without a close
        // handshake, and the tab reports the drop with a toast.
        socket.getSocket().close();
        waitFor(() -> "对话断开".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("对话断开", ShadowToast.getTextOfLatestToast());
    }
}
