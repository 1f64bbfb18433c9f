package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.FindSteps.await;
import static com.ixleno.talk.jobs.FindSteps.member;
import static com.ixleno.talk.jobs.FindSteps.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.ui.activity.find.PlayResourseActivity;
import com.ixleno.talk.ui.activity.find.ResourcesActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** AI writing tools, saved results, learning resources and IELTS (issue 17), against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class FindJobsTest {

    /** The grid of the resource page shown now. */
    private static RecyclerView shownGrid(ResourcesActivity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        View page = ((androidx.fragment.app.Fragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(pager.getCurrentItem())).getView();
        return page.findViewById(R.id.recycler_view);
    }

    /** Drags the finger up across the view. */
    private static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** J13: the first tab loads its category, another tab pages through its own, and a member's tap opens the resource. */
    @Test
    public void resourcesPageAndOpen() throws Exception {
        member("13800000013", 0);
        ResourcesActivity screen = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.view_pager) != null && ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter() != null
                && shows(shownGrid(screen), "48个国际音标"));
        assertEquals(3, shownGrid(screen).getAdapter().getItemCount());

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        await(() -> shownGrid(screen).getAdapter().getItemCount() == 10);
        shownGrid(screen).scrollToPosition(9);
        await(() -> !shownGrid(screen).canScrollVertically(1));
        pullUp((View) shownGrid(screen).getParent());
        await(() -> shownGrid(screen).getAdapter().getItemCount() == 12);

        shownGrid(screen).scrollToPosition(0);
        await(() -> shownGrid(screen).findViewHolderForAdapterPosition(0) != null);
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayResourseActivity.class.getName(), opened.getComponent().getClassName());
        PlayResourseActivity player = Robolectric.buildActivity(PlayResourseActivity.class, opened).setup().get();
        assertTrue(shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/files/find/521.html"));
    }

    /** J13: a resource card asks a visitor to log in and a user who is no member to join; neither opens it. */
    @Test
    public void resourceCardNeedsLoginThenMembership() throws Exception {
        ResourcesActivity screen = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        await(() -> ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter() != null && shows(shownGrid(screen), "48个国际音标"));
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TestLogin.login("13800000113");
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the login opened
        }
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
