package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.ui.activity.home.SameSpeak2Activity;
import com.ixleno.talk.ui.dialog.LanguageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Voice room conversation, simultaneous interpretation and its languages (issue 11), against the stand-ins. */
@RunWith(TalkTestRunner.class)
public class VoiceRoomJobsTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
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
