package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.AnchorManager;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.SceneInfo;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.find.CreaterActivity;
import com.ixleno.talk.ui.activity.find.TranslateActivity;
import com.ixleno.talk.ui.activity.find.YasiActivity;
import com.ixleno.talk.ui.activity.home.AnchorsActivity;
import com.ixleno.talk.ui.activity.home.ChoiceLearnActivity;
import com.ixleno.talk.ui.activity.home.ChoiceSceneActivity;
import com.ixleno.talk.ui.activity.home.ContinuousChatActivity;
import com.ixleno.talk.ui.activity.home.SameSpeak2Activity;
import com.ixleno.talk.ui.activity.home.SceneDetailActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.dialog.TipDialog2;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The Home tab's jobs, on HomeActivity's Home page against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() {
        // Every test starts signed out; the login-gated tests rely on this to see LoginActivity on
        // their first tap.
        UserInfoStore.getInstance().clearUserInfo();
        // the media this machine can't decode prepare at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static int items(Activity a, int list) {
        // The adapter may not be set yet while the screen waits for data, so the count falls back
        // to 0 and the polling condition stays false instead of throwing.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static HomeActivity startHome() throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The screen counts as ready only when all four parts have arrived: both lists have rows,
        // the scene card has a name, and the level label has its prefix.
        await("Home loaded", () -> items(home, R.id.m_anchor_rv) > 0 && items(home, R.id.m_learn_rv) > 0
                && text(home, R.id.m_scene_name_tv).length() > 0 && text(home, R.id.m_level_tv).startsWith("难度："));
        return home;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Looks the id up from the window's decor view, so views anywhere in the window are found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** Taps the view with the id (0: the row itself) inside the list's row at the position. */
    private static void tapRow(RecyclerView rv, int position, int id) {
        // The width is fixed at 720 and the height is unconstrained, so the rows get laid out
        // before a holder is looked up. Without a layout the list has no attached rows, and
        // findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 720, rv.getMeasuredHeight());
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        // Runs whatever the click posted to the main looper, so its effects are visible before the
        // caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private static Intent started(Activity a, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so each call checks exactly one
        // launch, in the order the launches happened.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), intent);
        // The launch is matched by the component's full class name, so an intent aimed at another
        // screen with the same simple name still fails.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until the greeting of the tutor plays (its audio as the role list gave it). */
    private static void awaitGreeting(String tutor) throws InterruptedException {
        String url = null;
        // Scans every role and keeps the greetTts of the last role whose aiRole equals the tutor's
        // name.
        for (Datas role : AnchorManager.getInstance().getAnchorRoles()) {
            url = role.aiRole.equals(tutor) ? role.greetTts : url;
        }
        DataSource greeting = DataSource.toDataSource(url);
        // The wait succeeds only when the shared player is playing and its data source is that
        // greeting URL, so audio left playing from an earlier tutor does not count.
        await("greeting of " + tutor + " plays", () -> AudioPlayer.getPlayer() != null && AudioPlayer.isPlaying()
                && shadowOf(AudioPlayer.getPlayer()).getDataSource().equals(greeting));
    }

    private static String storedTutor() {
        // anchorInfo holds the chosen tutor as JSON text. The tests check a single aiRole fragment
        // with contains, so the other fields are not pinned.
        return (String) SPUtils.get("anchorInfo", "");
    }

    @Test
    public void tutorArrowsAndGridSwitchTheTutorAndPlayItsVideoAndGreeting() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.m_right_iv).performClick();
        awaitGreeting("William");
        // Switching the tutor also leaves the tutor's video file under the voice data path, named
        // after the role.
        assertTrue(new File(CommonConfig.getVoiceDataPath(), "William.mp4").isFile());
        home.findViewById(R.id.m_left_iv).performClick();
        home.findViewById(R.id.m_left_iv).performClick();
        awaitGreeting("Evan");

        // The grid's position 2 is Mark. The tap must both store Mark as the tutor and start
        // Mark's greeting.
        tapRow(home.findViewById(R.id.m_anchor_rv), 2, R.id.layout);
        assertTrue(storedTutor().contains("\"aiRole\":\"Mark\""));
        awaitGreeting("Mark");

        home.findViewById(R.id.m_tip_iv).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof TipDialog2 && tip.isShowing());
    }

    @Test
    public void tutorPickedInTheListBecomesTheHomeTutor() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.m_more_tv).performClick();
        // The list screen is built from the intent the home page actually launched, so any extras
        // it carries are used.
        AnchorsActivity anchors = Robolectric.buildActivity(AnchorsActivity.class, started(home, AnchorsActivity.class)).setup().get();
        await("role list", () -> items(anchors, R.id.anchor_list) == 5);
        tapRow(anchors.findViewById(R.id.anchor_list), 3, R.id.layout);
        // Picking a tutor closes the list screen; the new tutor then shows up in the shared
        // preference and in the greeting.
        assertTrue(anchors.isFinishing());
        assertTrue(storedTutor().contains("\"aiRole\":\"Olivia\""));
        awaitGreeting("Olivia");
    }

    @Test
    public void levelPickIsShownAndSavedForTheChat() throws Exception {
        HomeActivity home = startHome();
        assertEquals("难度：入门", text(home, R.id.m_level_tv));
        home.findViewById(R.id.m_level_ll).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView levels = dialog.findViewById(R.id.m_level_lv);
        assertEquals(4, levels.getAdapter().getCount());
        // Picks position 3 with id 3, the last of the four levels. The dialog must close and the
        // label must change.
        levels.performItemClick(null, 3, 3);
        assertFalse(dialog.isShowing());
        assertEquals("难度：高级", text(home, R.id.m_level_tv));
        // what the chat sockets read when they connect
        assertEquals("14", SPUtils.get("levelId", "11"));
        assertEquals(3, SPUtils.get("level_index", 0));
    }

    @Test
    public void sceneCardPagesAndOpensTheScene() throws Exception {
        HomeActivity home = startHome();
        assertEquals("在咖啡店点单", text(home, R.id.m_scene_name_tv));
        // Right moves to the next scene and left to the one before. Two lefts from the second
        // scene pass the first and reach the third name, and two rights return to the second.
        home.findViewById(R.id.m_right_scene_iv).performClick();
        assertEquals("问路", text(home, R.id.m_scene_name_tv));
        home.findViewById(R.id.m_left_scene_iv).performClick();
        home.findViewById(R.id.m_left_scene_iv).performClick();
        assertEquals("超市购物", text(home, R.id.m_scene_name_tv));
        home.findViewById(R.id.m_right_scene_iv).performClick();
        home.findViewById(R.id.m_right_scene_iv).performClick();
        assertEquals("问路", text(home, R.id.m_scene_name_tv));
        home.findViewById(R.id.m_scene_view).findViewById(R.id.layout).performClick();
        Intent detail = started(home, SceneDetailActivity.class);
        // The detail intent carries the SceneInfo of the card currently shown, so its id must
        // belong to the scene the card was paged to.
        assertEquals("102", ((SceneInfo) detail.getSerializableExtra("detail")).id);
    }

    @Test
    public void sceneTabsListTheCategoryAndATapOpensTheScene() throws Exception {
        HomeActivity home = startHome();
        ViewPager pager = home.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Page 1 is the travel category. Its fragment's list fills asynchronously, so the test
        // waits for both rows before tapping the second.
        pager.setCurrentItem(1);
        RecyclerView list = ((PagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.recycler_view);
        await("travel scenes", () -> list.getAdapter().getItemCount() == 2);
        tapRow(list, 1, R.id.layout);
        Intent detail = started(home, SceneDetailActivity.class);
        assertEquals("104", ((SceneInfo) detail.getSerializableExtra("detail")).id);
    }

    /** Scene categories: the selected tab is the highlighted one (white on the theme colour), the others plain. */
    @Test
    public void sceneCategoryTabsHighlightTheSelectedOne() throws Exception {
        Activity scenes = Robolectric.buildActivity(ChoiceSceneActivity.class).setup().get();
        java.util.ArrayList<View> daily = new java.util.ArrayList<>(), travel = new java.util.ArrayList<>();
        await("category tabs", () -> {
            // findViewsWithText appends on every poll, so the lists can collect repeats. Only the
            // first entry of each is read afterwards.
            scenes.findViewById(R.id.indicator).findViewsWithText(daily, "日常生活", View.FIND_VIEWS_WITH_TEXT);
            scenes.findViewById(R.id.indicator).findViewsWithText(travel, "旅行出游", View.FIND_VIEWS_WITH_TEXT);
            return !daily.isEmpty() && !travel.isEmpty();
        });
        int white = scenes.getColor(R.color.white), plain = scenes.getColor(R.color.title_color);
        assertEquals(white, ((TextView) daily.get(0)).getCurrentTextColor());
        assertEquals(plain, ((TextView) travel.get(0)).getCurrentTextColor());
        View tab = travel.get(0);
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(plain, ((TextView) daily.get(0)).getCurrentTextColor());
        assertEquals(white, ((TextView) travel.get(0)).getCurrentTextColor());
    }

    @Test
    public void functionGridAndMoreOpenTheirScreens() throws Exception {
        HomeActivity home = startHome();
        // Row i of the function grid must launch screens[i]. Each started call consumes that row's
        // launch before the next row is tapped.
        Class<?>[] screens = {ContinuousChatActivity.class, YasiActivity.class, ChoiceSceneActivity.class, SameSpeak2Activity.class};
        for (int i = 0; i < screens.length; i++) {
            tapRow(home.findViewById(R.id.m_home_fun_rv), i, 0);
            started(home, screens[i]);
        }
        home.findViewById(R.id.m_more_scene_tv).performClick();
        started(home, ChoiceSceneActivity.class);
    }

    @Test
    public void promptsShowEightAndOpenTheirTools() throws Exception {
        HomeActivity home = startHome();
        assertEquals(8, items(home, R.id.m_learn_rv));
        tapRow(home.findViewById(R.id.m_learn_rv), 0, R.id.layout);
        started(home, TranslateActivity.class);
        tapRow(home.findViewById(R.id.m_learn_rv), 2, R.id.layout);
        Intent creater = started(home, CreaterActivity.class);
        // Row 2 is a writing prompt, so its intent carries the prompt id, the title and a list of
        // two items for the writing screen.
        assertEquals("3001", creater.getStringExtra("promptId"));
        assertEquals("按题目写一篇英文短文", creater.getStringExtra("title"));
        assertEquals(2, ((java.util.List<?>) creater.getSerializableExtra("creaters")).size());
        home.findViewById(R.id.m_more_learn_tv).performClick();
        ChoiceLearnActivity learn = Robolectric.buildActivity(ChoiceLearnActivity.class, started(home, ChoiceLearnActivity.class)).setup().get();
        ViewPager tabs = learn.findViewById(R.id.view_pager);
        // The tab pager is filled asynchronously. Its count of four covers the fixed tabs and the
        // prompt categories, with the writing category at index 2.
        await("all, collected and one tab a category", () -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 4);
        tabs.setCurrentItem(2);
        RecyclerView writing = ((PagerAdapter) tabs.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view);
        await("the writing prompts", () -> writing.getAdapter() != null && writing.getAdapter().getItemCount() == 5);
    }

    private static int collectIcon(HomeActivity home, int row) {
        RecyclerView rv = home.findViewById(R.id.m_learn_rv);
        tapRow(rv, row, 0);
        // tapRow lays the list out and clicks the row itself. The method then returns the resource
        // id the row's collect icon was drawn from, so the test can compare it with the collected
        // and uncollected mipmaps.
        return shadowOf(((ImageView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.m_collect_iv)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectNeedsLoginThenReachesTheStandInAndTheIconFollows() throws Exception {
        HomeActivity home = startHome();
        // While signed out, the collect icon opens login and the icon stays uncollected.
        tapRow(home.findViewById(R.id.m_learn_rv), 1, R.id.m_collect_iv);
        started(home, LoginActivity.class);
        assertEquals(R.mipmap.icon_uncollect_create, collectIcon(home, 1));

        TestLogin.login("13800000081");
        // A fresh screen is needed after signing in, because the old one was loaded signed out.
        home = startHome();
        tapRow(home.findViewById(R.id.m_learn_rv), 1, R.id.m_collect_iv);
        // a second tap within 800 ms is dropped
        tapRow(home.findViewById(R.id.m_learn_rv), 1, R.id.m_collect_iv);
        await("collected", () -> "收藏成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Thread.sleep(850); // past the 800 ms guard (the app reads the wall clock)
        tapRow(home.findViewById(R.id.m_learn_rv), 3, R.id.m_collect_iv);
        // home is reassigned further down, so a lambda cannot capture it; this effectively final
        // copy is what the wait reads.
        HomeActivity first = home;
        await("icons follow", () -> collectIcon(first, 1) == R.mipmap.icon_collect_create && collectIcon(first, 3) == R.mipmap.icon_collect_create);

        // the stand-in keeps them: a new Home shows both collected, and uncollecting one sticks
        HomeActivity again = startHome();
        assertEquals(R.mipmap.icon_collect_create, collectIcon(again, 1));
        Thread.sleep(850); // past the 800 ms guard (the app reads the wall clock)
        tapRow(again.findViewById(R.id.m_learn_rv), 3, R.id.m_collect_iv);
        await("uncollected", () -> "取消收藏!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After uncollecting row 3, yet another screen must still show row 1 collected and row 3
        // not, which proves the change was stored.
        HomeActivity last = startHome();
        assertEquals(R.mipmap.icon_collect_create, collectIcon(last, 1));
        assertEquals(R.mipmap.icon_uncollect_create, collectIcon(last, 3));
    }

    @Test
    public void chatButtonNeedsLoginThenOpensTheChatTabWithTheShownTutor() throws Exception {
        HomeActivity home = startHome();
        home.findViewById(R.id.m_chat_tv).performClick();
        started(home, LoginActivity.class);

        TestLogin.login("13800000082");
        home = startHome();
        // After login, one right-arrow tap makes William the shown tutor, and the chat button must
        // keep that choice.
        home.findViewById(R.id.m_right_iv).performClick();
        home.findViewById(R.id.m_chat_tv).performClick();
        // The chat tab is page 0 of the activity's bottom pager, a different view from the
        // scene-category pager with the lowercase-p id.
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(storedTutor().contains("\"aiRole\":\"William\""));
    }
}
