/*
 * Robolectric tests of the first-start path, which carry state between steps through preferences
 * written with SPUtils. On the first start the splash shows the privacy dialog; agreeing stores
 * the version code and opens the guide after a delay, and a later start with the guide flag set
 * skips the dialog and goes to Home. Refusing shows a second statement dialog whose disagree
 * button ends the process, which the test turns into an exception with a temporary
 * SecurityManager. The guide test pages to the end, picks a level, and follows Home's start until
 * that level is shown.
 */
package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.ui.activity.GuideActivity;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.SplashActivity;
import com.ixleno.talk.ui.dialog.PrivacyDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Consent at the first start, the first-run guide, and the way to Home. */
@RunWith(TalkTestRunner.class)
public class StartJobsTest {

    /**
     * Advances the main looper's clock by 1.5 s so a delayed start has run, then takes the next
     * intent the activity started, or null when it started none.
     */
    private static Intent started(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void firstStartAgreesThenOpensGuide_secondStartGoesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        dialog.findViewById(R.id.agreement).performClick();
        // Runs what the click posted to the main thread before the stored version is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Agreeing stores the app's version code under version; the default of 0 fails the check
        // if nothing was stored.
        assertEquals(Utils.getVersionCode(), (int) SPUtils.get("version", 0));
        Intent guide = started(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        Robolectric.buildActivity(GuideActivity.class, guide).setup();
        assertTrue(BaseApplication.getInstance().isAppInForeground());   // the app's lifecycle callbacks run

        SPUtils.put("app_prefs", true);   // what the guide stores when it is left
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(dialog, ShadowDialog.getLatestDialog());   // no agreement this time
        assertEquals(HomeActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void refusingShowsStatementAndDisagreeEndsTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.disagreement).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog statement = ShadowDialog.getLatestDialog();
        assertFalse(statement instanceof PrivacyDialog);
        assertTrue(statement.isShowing());
        // The default of true means this passes only if refusing wrote false.
        assertFalse((boolean) SPUtils.get("agree_permission", true));

        // Allows every permission check, so the later reset to null is not refused, and turns
        // System.exit into an exception so the test JVM keeps running; the message carries the
        // exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission p) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            statement.findViewById(R.id.disagreement).performClick();
            fail("the app goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally, so later tests run without this manager even when an assertion
            // fails.
            System.setSecurityManager(null);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void guideSavesLevelAndOpensHomeAtIndexOne() throws InterruptedException {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        // Four Next clicks move the pager from page 0 to page 4, where the button's label changes.
        for (int i = 0; i < 4; i++) guide.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, pager.getCurrentItem());
        assertEquals("立即使用", ((TextView) guide.findViewById(R.id.btnNext)).getText().toString());
        guide.findViewById(R.id.gudie_config_3).performClick();
        assertEquals(2, (int) SPUtils.get("level_index", 0));

        guide.findViewById(R.id.btnNext).performClick();
        Intent home = shadowOf(guide).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The -1 default makes the check fail if Home gets no index extra.
        assertEquals(1, home.getIntExtra("index", -1));
        assertTrue(GuideActivity.isFirstLaunch(guide));   // read as "the guide was seen": the next start goes home

        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        TextView level = homeScreen.findViewById(R.id.m_level_tv);
        // Polls up to 250 times, each step advancing the looper by 20 ms and also sleeping 20 ms
        // of real time, about 10 s in all, because the level text may arrive from work outside the
        // main looper.
        for (int i = 0; i < 250 && !level.getText().toString().startsWith("难度："); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("难度：中级", level.getText().toString());   // the level picked on the guide
    }
}
