package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.ChatJobsTest.login;
import static com.ixleno.talk.jobs.ChatJobsTest.sentences;
import static com.ixleno.talk.jobs.ChatJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.ui.activity.home.ChatActivity;
import com.ixleno.talk.ui.activity.home.ChatReportActivity;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.ui.activity.home.CustomSceneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/** Issue 10: scene chat, its report, and personal scenes against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class SceneJobsTest {

    @Test
    public void sceneChatEndsInTheReportOfThatConversation() throws Exception {
        login("scene-user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("type", "2").putExtra("roleId", "1834187025700859907").putExtra("sceneId", "103")
                .putExtra("ttsVoice", "soft_en-GB-RyanNeural").putExtra("isForbidTip", false).putExtra("roleName", "William");
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        waitFor(() -> sentences("scene-user").contains("assistant: Hi!"));
        assertEquals("assistant: Hi! Let's practise: " + scene("103").get("sceneNameEn").getAsString() + ".\n", sentences("scene-user"));

        chat.findViewById(R.id.m_status_iv).performClick();
        String[] said = {"Where is the gate", "Thank you", "Is it far", "I see", "Thanks again"};
        for (int i = 0; i < said.length; i++) {
            ((TextView) chat.findViewById(R.id.m_input_et)).setText(said[i]);
            Thread.sleep(600);
            chat.findViewById(R.id.m_status_iv).performClick();
            int lines = 3 + 2 * i;
            waitFor(() -> sentences("scene-user").split("\n").length == lines);
        }
        assertTrue(sentences("scene-user").endsWith("user: Thanks again\n"
                + "assistant: You said \"Thanks again\" (2 words). Tell me more about again?\n"));

        chat.onBackPressed();
        Dialog ending = ShadowDialog.getLatestDialog();
        ending.findViewById(R.id.m_ending_iv).performClick();
        Intent report = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatReportActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(chat.isFinishing());

        Activity reportScreen = Robolectric.buildActivity(ChatReportActivity.class, report).setup().get();
        waitFor(() -> "13".equals(((TextView) reportScreen.findViewById(R.id.word_num_tv)).getText().toString()));
        assertEquals("5", ((TextView) reportScreen.findViewById(R.id.sentence_num_tv)).getText().toString());
        assertEquals(11, ((androidx.recyclerview.widget.RecyclerView) reportScreen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void reportOfAnUnknownConversationStillClosesItsLoadingDialog() throws Exception {
        login("report-user");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatReportActivity.class).putExtra("requestId", "no-such-chat");
        Robolectric.buildActivity(ChatReportActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }

    @Test
    public void customSceneIsCreatedWithItsTargetOnlyForVip() throws Exception {
        login("scene-maker");
        Activity maker = Robolectric.buildActivity(CustomSceneActivity.class).setup().get();
        ((TextView) maker.findViewById(R.id.content_edit)).setText("Buying a train ticket");
        ((TextView) maker.findViewById(R.id.role_edit)).setText("Ticket seller");
        ((TextView) maker.findViewById(R.id.desc_edit)).setText("At the station counter");
        maker.findViewById(R.id.m_create_tv).performClick();
        assertTrue(personal("scene-maker").isEmpty());

        BackendServer.setVip("scene-maker", System.currentTimeMillis() / 1000 + 3600);
        java.util.concurrent.atomic.AtomicBoolean fetched = new java.util.concurrent.atomic.AtomicBoolean();
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", (code, msg) -> fetched.set(true));
        waitFor(() -> ChargeManager.getInstance().isChargeEnabled());
        Activity vipMaker = Robolectric.buildActivity(CustomSceneActivity.class).setup().get();
        ((TextView) vipMaker.findViewById(R.id.role_edit)).setText("Ticket seller");
        ((TextView) vipMaker.findViewById(R.id.desc_edit)).setText("At the station counter");
        vipMaker.findViewById(R.id.m_create_tv).performClick();
        assertEquals("请输入场景内容!", ShadowToast.getTextOfLatestToast());
        ((TextView) vipMaker.findViewById(R.id.content_edit)).setText("Buying a train ticket");
        vipMaker.findViewById(R.id.m_create_tv).performClick();
        waitFor(vipMaker::isFinishing);
        assertEquals(1, personal("scene-maker").size());
        JsonObject scene = personal("scene-maker").get(0);
        assertEquals("Buying a train ticket", scene.get("target").getAsString());
        assertEquals("Ticket seller", scene.get("aiRole").getAsString());
    }

    private static JsonObject scene(String id) {
        for (com.google.gson.JsonElement e : new server.Content().get("scenes").getAsJsonArray()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> personal(String userId) {
        List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonObject s : BackendServer.state().personalScenes) {
            if (s.get("userId").getAsString().equals(userId)) {
                mine.add(s);
            }
        }
        return mine;
    }
}
