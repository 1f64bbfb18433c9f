/*
 * Drives scene chat, its end-of-chat report, past reports, the scene catalogue, IELTS topics,
 * personal scenes and follow-reading with Robolectric against BackendServer. ChatJobsTest.waitFor
 * and sentences wait on and read the transcript the server records for a user, and
 * FindSteps.member logs a phone number in as a member and returns its user id. scene() reads scene
 * records from server.Content, and personal() filters the server's personal scenes by user, so the
 * assertions compare screens with server data. Some steps sleep in real time, because the socket
 * refuses a connect within 800 ms of the last guarded tap.
 */
package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.ChatJobsTest.sentences;
import static com.ixleno.talk.jobs.ChatJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.ui.activity.find.YasiActivity;
import com.ixleno.talk.ui.activity.find.YasiDetailActivity;
import com.ixleno.talk.ui.activity.home.ChatActivity;
import com.ixleno.talk.ui.activity.home.ChatReportActivity;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.ChatSocketManager;
import com.ixleno.talk.network.bean.WebSocketInfo;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.ui.activity.home.ReportDetailActivity;
import com.ixleno.talk.ui.activity.mine.ReportActivity;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.activity.home.CustomSceneActivity;
import com.ixleno.talk.ui.activity.home.SceneDetailActivity;
import com.ixleno.talk.ui.activity.home.FollowReadActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Scene chat, its report, and personal scenes against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class SceneJobsTest {

    @Test
    public void sceneChatEndsInTheReportOfThatConversation() throws Exception {
        String user = TestLogin.login("13800000902").userid;
        // Opens a scene chat for scene 103 directly, with the role, voice and name passed as
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("type", "2").putExtra("roleId", "1834187025700859907").putExtra("sceneId", "103")
                .putExtra("ttsVoice", "soft_en-GB-RyanNeural").putExtra("isForbidTip", false).putExtra("roleName", "William");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The first server line greets the user and names the scene by its English name from the
        // content data.
        waitFor(() -> sentences(user).contains("assistant: Hi!"));
        assertEquals("assistant: Hi! Let's practise: " + scene("103").get("sceneNameEn").getAsString() + ".\n", sentences(user));

        // The first tap on m_status_iv leaves speaking for typing, which m_speak_iv later undoes;
        // in the loop each tap sends the typed text.
        chat.findViewById(R.id.m_status_iv).performClick();
        String[] said = {"Where is the gate", "Thank you", "Is it far", "I see", "Thanks again"};
        for (int i = 0; i < said.length; i++) {
            ((TextView) chat.findViewById(R.id.m_input_et)).setText(said[i]);
            Thread.sleep(600);
            chat.findViewById(R.id.m_status_iv).performClick();
            // The transcript holds the greeting plus one user line and one reply per turn: 3 lines
            // after the first turn, and 3 + 2 * 4 = 11 after the fifth.
            int lines = 3 + 2 * i;
            waitFor(() -> sentences(user).split("\n").length == lines);
        }
        assertTrue(sentences(user).endsWith("user: Thanks again\n"
                + "assistant: You said \"Thanks again\" (2 words). Tell me more about again?\n"));
        chat.findViewById(R.id.m_speak_iv).performClick(); // back from typing to speaking
        assertEquals(View.VISIBLE, chat.findViewById(R.id.m_speak_ll).getVisibility());

        // Back opens the ending dialog; its m_ending_iv starts ChatReportActivity and finishes the
        // chat.
        chat.onBackPressed();
        Dialog ending = ShadowDialog.getLatestDialog();
        ending.findViewById(R.id.m_ending_iv).performClick();
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(chat.isFinishing());

        Activity reportScreen = Robolectric.buildActivity(ChatReportActivity.class, report).setup().get();
        // The report counts 5 sentences and 13 words: 4 + 2 + 3 + 2 + 2 for the five typed lines.
        waitFor(() -> "13".equals(((TextView) reportScreen.findViewById(R.id.word_num_tv)).getText().toString()));
        assertEquals("5", ((TextView) reportScreen.findViewById(R.id.sentence_num_tv)).getText().toString());
        assertTrue(ChatJobsTest.screen(reportScreen).contains("句子数：\n5\n单词数：\n13\n总得分：\n"));
        // The report lists 11 items, the same as the 11 transcript lines.
        assertEquals(11, ((androidx.recyclerview.widget.RecyclerView) reportScreen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pastReportOpensFromTheReportList() throws Exception {
        TestLogin.login("13800000907");
        java.util.concurrent.atomic.AtomicReference<String> replied = new java.util.concurrent.atomic.AtomicReference<>();
        Thread.sleep(900); // the connect is refused within 800 ms of the last guarded tap
        // Connects directly, without a screen. The listener answers the message with code "100" by
        // sending one sentence under its requestId, and it keeps the requestId when code "400"
        // arrives.
        ChatSocketManager.getInstance().startConnect("1", "1834187025700859906", "101", null, new ChatSocketManager.ChatListener() {
            @Override
            public void onChat(WebSocketInfo info) {
                if ("100".equals(info.code)) {
                    ChatSocketManager.getInstance().sendMessage("A large latte please", "", info.requestId);
                } else if ("400".equals(info.code)) {
                    replied.set(info.requestId);
                }
            }

            @Override
            public void onConnectionFailed(String code, String message) {
            }
        });
        waitFor(() -> replied.get() != null);
        ChatSocketManager.getInstance().disconnect();

        Activity list = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list_view);
        // The report list shows one row for that conversation. Tapping it, with a row view built
        // fresh from the adapter, starts the detail under the same requestId.
        waitFor(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(replied.get(), detail.getStringExtra("requestId"));

        Activity report = Robolectric.buildActivity(ReportDetailActivity.class, detail).setup().get();
        // The one sentence has four words, so the detail shows 1 sentence and 4 words.
        waitFor(() -> "4".equals(((TextView) report.findViewById(R.id.word_num_tv)).getText().toString()));
        assertEquals("1", ((TextView) report.findViewById(R.id.sentence_num_tv)).getText().toString());
        assertTrue(ChatJobsTest.screen(report).contains("句子数：\n1\n单词数：\n4\n总得分：\n"));
    }

    @Test
    public void sceneCatalogueOpensADetailWhoseChatNeedsVipAndGetsTheTutorsVideo() throws Exception {
        String user = TestLogin.login("13800000908").userid;
        Activity catalogue = Robolectric.buildActivity(ChoiceSceneActivity.class).setup().get();
        waitFor(() -> catalogue.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) catalogue.findViewById(R.id.recycler_view)).getChildCount() > 0);
        RecyclerView rows = catalogue.findViewById(R.id.recycler_view);
        // The first catalogue row opens SceneDetailActivity with type "scene", and it shows scene
        // 101's English name.
        rows.getChildAt(0).findViewById(R.id.layout).performClick();
        Intent detail = shadowOf(catalogue).getNextStartedActivity();
        assertEquals("scene", detail.getStringExtra("type"));

        Activity scene = Robolectric.buildActivity(SceneDetailActivity.class, detail).setup().get();
        assertEquals(scene("101").get("sceneNameEn").getAsString(), ((TextView) scene.findViewById(R.id.name_en_text)).getText().toString());
        assertTrue(FindSteps.shows(scene.findViewById(R.id.m_read_ll), "跟读学习") && FindSteps.shows(scene.findViewById(R.id.m_chat_ll), "对话学习"));
        // Before membership, tapping the chat entry opens a dialog and starts no activity.
        scene.findViewById(R.id.m_chat_ll).performClick();
        assertNull(shadowOf(scene).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // FindSteps.member makes the same phone number a member; a second tap then starts
        // ChatActivity for scene 101 with an .mp4 video URL, and the returned id must match the
        // logged-in user.
        String member = FindSteps.member("13800000908", 0);
        scene.findViewById(R.id.m_chat_ll).performClick();
        Intent chat = shadowOf(scene).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("sceneId"));
        assertTrue(chat.getStringExtra("videoUrl").endsWith(".mp4"));
        assertEquals(user, member);
    }

    @Test
    public void ieltsTopicStartsAnExaminerChatInThatTopicForVip() throws Exception {
        String user = FindSteps.member("13800000911", 0);
        Activity ielts = Robolectric.buildActivity(YasiActivity.class).setup().get();
        waitFor(() -> ielts.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) ielts.findViewById(R.id.recycler_view)).getChildCount() > 0);
        // Loading the IELTS list stores the examiner info under yasiAnchorInfo.
        assertTrue(SPUtils.get("yasiAnchorInfo", "").toString().contains("Examiner Grace"));
        ((RecyclerView) ielts.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.layout).performClick();
        Intent topic = shadowOf(ielts).getNextStartedActivity();
        assertEquals("601", topic.getStringExtra("sceneId"));

        Activity detail = Robolectric.buildActivity(YasiDetailActivity.class, topic).setup().get();
        detail.findViewById(R.id.m_start_tv).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("ielts-1", chat.getStringExtra("roleId"));
        // The 900 ms sleep gets past the 800 ms window after the m_start_tv tap, so the chat's
        // connect is not refused.
        Thread.sleep(900);
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        waitFor(() -> !sentences(user).isEmpty());
        // The greeting names the topic instead of a catalogue scene.
        assertEquals("assistant: Hi! Let's practise: Your hometown.\n", sentences(user));
    }

    @Test
    public void customSceneIsCreatedWithItsTargetOnlyForVip() throws Exception {
        String user = TestLogin.login("13800000904").userid;
        Activity maker = Robolectric.buildActivity(CustomSceneActivity.class).setup().get();
        ((TextView) maker.findViewById(R.id.content_edit)).setText("Buying a train ticket");
        ((TextView) maker.findViewById(R.id.role_edit)).setText("Ticket seller");
        ((TextView) maker.findViewById(R.id.desc_edit)).setText("At the station counter");
        // Before membership, creating a scene leaves the server with no personal scene for this
        // user.
        maker.findViewById(R.id.m_create_tv).performClick();
        assertTrue(personal(user).isEmpty());

        // VIP for an hour; the test waits until ChargeManager reports charging enabled, then opens
        // a new maker page that reads the new status.
        BackendServer.setVip(user, System.currentTimeMillis() / 1000 + 3600);
        java.util.concurrent.atomic.AtomicBoolean fetched = new java.util.concurrent.atomic.AtomicBoolean();
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", (code, msg) -> fetched.set(true));
        waitFor(() -> ChargeManager.getInstance().isChargeEnabled());
        Activity vipMaker = Robolectric.buildActivity(CustomSceneActivity.class).setup().get();
        ((TextView) vipMaker.findViewById(R.id.role_edit)).setText("Ticket seller");
        ((TextView) vipMaker.findViewById(R.id.desc_edit)).setText("At the station counter");
        vipMaker.findViewById(R.id.m_create_tv).performClick();
        // With the content field empty, creation stops with a toast and sends nothing.
        assertEquals("请输入场景内容!", ShadowToast.getTextOfLatestToast());
        ((TextView) vipMaker.findViewById(R.id.content_edit)).setText("Buying a train ticket");
        vipMaker.findViewById(R.id.m_create_tv).performClick();
        // After a successful create the page finishes, and the stored scene keeps the content as
        // target and the role as aiRole.
        waitFor(vipMaker::isFinishing);
        assertEquals(1, personal(user).size());
        JsonObject scene = personal(user).get(0);
        assertEquals("Buying a train ticket", scene.get("target").getAsString());
        assertEquals("Ticket seller", scene.get("aiRole").getAsString());
    }

    @Test
    public void personalSceneIsEditedFromItsDetailThenDeleted() throws Exception {
        String user = TestLogin.login("13800000914").userid;
        BackendServer.setVip(user, System.currentTimeMillis() / 1000 + 3600);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", (code, msg) -> { });
        waitFor(() -> ChargeManager.getInstance().isChargeEnabled());
        // The personal scene is put straight into the server state with a picture under the
        // server's files path, so later reads find it.
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "own-1");
        mine.addProperty("userId", user);
        mine.addProperty("sceneType", "sc_05");
        mine.addProperty("sceneName", "Old scene");
        mine.addProperty("sceneImg", BackendServer.start() + "/files/scene/105.png");
        BackendServer.state().personalScenes.add(mine);

        // Gson maps the JSON record onto SceneInfo for the "detail" extra, as the app would
        // receive it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SceneDetailActivity.class).putExtra("type", "custom")
                .putExtra("detail", new com.google.gson.Gson().fromJson(mine, com.ixleno.talk.network.bean.SceneInfo.class));
        Activity detail = Robolectric.buildActivity(SceneDetailActivity.class, open).setup().get();
        // For a custom scene, m_read_ll opens the editor instead of follow-reading.
        detail.findViewById(R.id.m_read_ll).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(CustomSceneActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.content_edit)).setText("Returning a jacket");
        ((TextView) editor.findViewById(R.id.role_edit)).setText("Shop assistant");
        ((TextView) editor.findViewById(R.id.desc_edit)).setText("At the clothes shop");
        editor.findViewById(R.id.m_create_tv).performClick();
        waitFor(editor::isFinishing);
        // Editing rewrites the same scene, so the user still has exactly one.
        assertEquals(1, personal(user).size());
        assertEquals("Returning a jacket", personal(user).get(0).get("target").getAsString());
        assertEquals("Shop assistant", personal(user).get(0).get("aiRole").getAsString());
        // my scenes show it on its own picture still
        Activity list = Robolectric.buildActivity(ChoiceSceneActivity.class).setup().get();
        waitFor(() -> ((ViewPager) list.findViewById(R.id.view_pager)).getAdapter() != null);
        ViewPager tabs = list.findViewById(R.id.view_pager);
        // Tab 3 holds the user's own scenes, and its list must have two items.
        tabs.setCurrentItem(3);
        RecyclerView rows = ((PagerAdapter) tabs.getAdapter()).getItem(3).getView().findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Row 1 is bound by hand instead of read from the screen. Its picture must load and must
        // not be the bg_example_scene drawable.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        ImageView picture = row.itemView.findViewById(R.id.m_bg_iv);
        waitFor(() -> picture.getDrawable() != null);
        assertTrue(picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.bg_example_scene);

        // The same edit intent opens the editor again for deletion; m_delele_tv asks for a
        // confirm, and m_sure_tv deletes the scene.
        Activity remover = Robolectric.buildActivity(CustomSceneActivity.class, edit).setup().get();
        remover.findViewById(R.id.m_delele_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.m_sure_tv).performClick();
        waitFor(remover::isFinishing);
        assertTrue(personal(user).isEmpty());
    }

    @Test
    public void followReadOpensFromASceneOnItsSentencesAndScoresAReading() throws Exception {
        FindSteps.member("13800000918", 0);
        Activity catalogue = Robolectric.buildActivity(ChoiceSceneActivity.class).setup().get();
        waitFor(() -> catalogue.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) catalogue.findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((RecyclerView) catalogue.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.layout).performClick();
        Activity scene = Robolectric.buildActivity(SceneDetailActivity.class, shadowOf(catalogue).getNextStartedActivity()).setup().get();
        scene.findViewById(R.id.m_read_ll).performClick();
        Activity reader = Robolectric.buildActivity(FollowReadActivity.class, shadowOf(scene).getNextStartedActivity()).setup().get();
        // The reader starts on the first line of scene 101's newline-separated sentences.
        assertEquals(scene("101").get("sentence").getAsString().split("\n")[0], ((TextView) reader.findViewById(R.id.sentence_tv)).getText().toString());

        FindSteps.speak(1500);
        // The record button is held for 2 s of real time, with the looper idled before release, so
        // the recording has length before ACTION_UP ends it and scoring starts.
        reader.findViewById(R.id.record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        reader.findViewById(R.id.record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        TextView score = reader.findViewById(R.id.score_tv);
        waitFor(() -> score.getText().length() > 0);
        assertTrue(Integer.parseInt(score.getText().toString()) > 0);
        assertTrue(ChatJobsTest.screen(reader).contains("跟读学习\n"));
        assertEquals(reader.getColor(R.color.theme_color), ChatJobsTest.backdrop(reader.findViewById(R.id.m_title_tv)));
        String captions = "";   // each score's caption beside it (the result may already have moved on to the next sentence)
        for (int id : new int[]{R.id.pronunciation_tv, R.id.fluency_tv, R.id.integrity_tv}) {
            captions += ((TextView) ((android.view.ViewGroup) reader.findViewById(id).getParent()).getChildAt(0)).getText() + " ";
        }
        assertEquals("发音 流利度 完整度 ", captions);
    }

    @Test
    public void followReadStopsARecordingAt120SecondsAndScoresIt() throws Exception {
        TestLogin.login("13800000906");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FindSteps.speak(800);
        // The two sentences are separated by a newline, and only the first is shown at first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowReadActivity.class).putExtra("sentence", "Thank you\nWhere is the gate");
        Activity reader = Robolectric.buildActivity(FollowReadActivity.class, intent).setup().get();
        TextView sentence = reader.findViewById(R.id.sentence_tv);
        assertEquals("Thank you", sentence.getText().toString());

        // The button is pressed and never released. 121 s of looper time passes the 120 s limit,
        // so the recording ends by itself with a toast and is still scored.
        reader.findViewById(R.id.record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("录音时间太长了!")); // among the toasts shown: another may follow it
        TextView score = reader.findViewById(R.id.score_tv);
        waitFor(() -> score.getText().length() > 0);
        assertTrue(Integer.parseInt(score.getText().toString()) > 0);
    }

    @Test
    public void followReadWithoutTrialUsesLeadsToTheMembershipPrompt() throws Exception {
        String user = TestLogin.login("13800000916").userid;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SPUtils.put("readWordNum_" + user, 0); // the free readings, which the look-up counts down, are spent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowReadActivity.class).putExtra("sentence", "Thank you");
        Activity reader = Robolectric.buildActivity(FollowReadActivity.class, intent).setup().get();
        // Pressing record with no free readings opens a dialog, and its positive button leads to
        // the membership prompt.
        reader.findViewById(R.id.record_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick(); // 去充值
        ShadowLooper.idleMainLooper();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("开通会员可继续使用该功能!", ((TextView) prompt.findViewById(R.id.message)).getText().toString());
        assertTrue(prompt.isShowing());
    }

    private static JsonObject scene(String id) {
        // Builds a new server.Content on every call and scans its scenes in order; it returns null
        // for an unknown id, and the callers then fail on get().
        for (com.google.gson.JsonElement e : new server.Content().get("scenes").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> personal(String userId) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        // Every stored scene must have a userId, or get(...) returns null and getAsString throws;
        // only this user's scenes are returned, in stored order.
        for (JsonObject s : BackendServer.state().personalScenes) {
            if (s.get("userId").getAsString().equals(userId)) {
                mine.add(s);
            }
        }
        return mine;
    }
}
