/*
 * Robolectric tests that build two screens directly and drive them by clicks. Agreeing on the
 * statement page must let a splash screen that is already running move on to the guide. The word
 * search must refuse Chinese input, and for English input it must open the reading screen and
 * record the phrase in the read-word history.
 */
package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.manager.ReadWordStore;
import com.ixleno.talk.ui.activity.GuideActivity;
import com.ixleno.talk.ui.activity.SplashActivity;
import com.ixleno.talk.ui.activity.StatementActivity;
import com.ixleno.talk.ui.activity.word.FindWordActivity;
import com.ixleno.talk.ui.activity.word.ReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The screens that nothing starts, opened by name. */
@RunWith(TalkTestRunner.class)
public class ScreensJobsTest {

    @Test
    public void statementAgreementLetsTheWaitingStartGoOn() {
        // The splash is built first and is the activity whose started intent is checked, so the
        // guide must be started by it and not by the statement page.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        StatementActivity statement = Robolectric.buildActivity(StatementActivity.class).setup().get();
        assertFalse(statement.findViewById(R.id.tv_agree).isShown()); // the agree button alone says 同意
        statement.findViewById(R.id.m_sure_tv).performClick();
        // Advances the main looper's clock by 1.5 s so that work the splash posted with a delay
        // has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(GuideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lookUpOpensTheWordAndKeepsItInHistory_chineseIsRefused() {
        FindWordActivity find = Robolectric.buildActivity(FindWordActivity.class).setup().get();
        EditText input = find.findViewById(R.id.search_input);
        input.setText("你好");
        find.findViewById(R.id.m_search_iv).performClick();
        assertEquals("请输入你想说的英文短语或单词!", ShadowToast.getTextOfLatestToast());
        // Refused input starts nothing and, as the last assertion shows, adds nothing to the
        // history.
        assertNull(shadowOf(find).getNextStartedActivity());

        input.setText("good morning");
        find.findViewById(R.id.m_search_iv).performClick();
        Intent read = shadowOf(find).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("good morning", read.getStringExtra("word"));
        // The history holds exactly the one accepted phrase.
        assertEquals(Collections.singletonList("good morning"), ReadWordStore.getInstance().getReadWords());
    }
}
