/*
 * Drives the Find area of the app end to end under Robolectric. Each test signs in or sets up a
 * member through FindSteps, builds the screen under test, and turns each started intent into the
 * next built activity. It then checks toasts, dialogs, rows in the history DAO and the state held
 * by BackendServer. The helpers findTab, form, page and shownGrid locate the grid of a pager page,
 * and pullUp synthesizes a drag. Waits go through FindSteps.await on a condition, so no test
 * assumes a screen has loaded as soon as it is built.
 */
package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.FindSteps.await;
import static com.ixleno.talk.jobs.FindSteps.member;
import static com.ixleno.talk.jobs.FindSteps.find;
import static com.ixleno.talk.jobs.FindSteps.shows;
import static com.ixleno.talk.jobs.FindSteps.tap;
import static com.ixleno.talk.jobs.FindSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.manager.ClipboardHelper;
import com.ixleno.talk.network.bean.HistoryRecords;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.find.CreaterActivity;
import com.ixleno.talk.ui.activity.find.HistoryRecordAcitivity;
import com.ixleno.talk.ui.activity.find.RecordDetailActivity;
import com.ixleno.talk.ui.activity.find.ResultShowActivity;
import com.ixleno.talk.ui.activity.find.YasiActivity;
import com.ixleno.talk.ui.activity.find.YasiDetailActivity;
import com.ixleno.talk.ui.activity.home.ChatActivity;
import com.ixleno.talk.ui.fragment.FindFragment;
import com.ixleno.talk.ui.activity.find.PlayResourseActivity;
import com.ixleno.talk.ui.activity.find.ResourcesActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import server.BackendServer;

/** AI writing tools, saved results, learning resources and IELTS, against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class FindJobsTest {

    /**
     * Runs before every test, so each test starts with app components initialised whatever order
     * the tests run in.
     */
    @Before
    public void agreed() {
        BaseApplication.getInstance().initAppComponents(); // as the splash does once the user has agreed
    }

    /** The Find tab of the app's home screen, tapped once its tools have loaded. */
    private static View findTab() throws InterruptedException {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and can be searched below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                ViewPager pager = f.getView().findViewById(R.id.view_pager);
                // The pager fills its pages asynchronously, and getChildAt(0) below would be null
                // if the tab were tapped before any page exists.
                await(() -> pager.getChildCount() > 0);
                // Selects the tab by its label inside the tab bar view.
                tap(home.findViewById(R.id.m_tab_ll), "发现");
                RecyclerView all = pager.getChildAt(0).findViewById(R.id.recycler_view);
                // Scrolls the first page's grid to its last item, then waits until the card
                // labelled 情景短文 shows, which is the signal that the tools have loaded.
                all.scrollToPosition(all.getAdapter().getItemCount() - 1);
                await(() -> shows(all, "情景短文"));
                // Returns the fragment's root view, which the other helpers and tests search for
                // the pager and the cards.
                return f.getView();
            }
        }
        // Reached only when HomeActivity holds no FindFragment after setup.
        throw new AssertionError("no Find tab");
    }

    /** A tool's form checks every field, generates over the stream, and saves the result once. */
    @Test
    public void writingToolGeneratesAndSavesOnce() throws Exception {
        // Signing in before findTab means the home screen loads as this user.
        TestLogin.login("13800000010");
        View tab = findTab();
        tap(tab, "情景短文");
        // The card starts the form through the application, so the intent is taken from the
        // application's shadow, and building from it keeps the extras that tell the form which
        // tool it is.
        CreaterActivity form = Robolectric.buildActivity(CreaterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View formView = form.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.m_input_et)).setText("在机场值机");
        tap(form.findViewById(R.id.m_level_tv));
        // The level picker opens as a dialog, and the option is tapped only once the dialog lists
        // it.
        await(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中级 B1-B2"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "中级 B1-B2");
        tap(formView, "生成");
        // With the tone still unset, generation is refused with the empty-field toast.
        assertEquals("存在输入项为空!", ShadowToast.getTextOfLatestToast().toString());
        tap(form.findViewById(R.id.m_table_tv));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "幽默");
        tap(formView, "生成");

        // This time the form itself starts the result screen, so the intent comes from the form's
        // shadow.
        ResultShowActivity result = Robolectric.buildActivity(ResultShowActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        // Expected output: the tool name in brackets, then topic, level and tone, each on its own
        // line in the order they were entered.
        String text = "[情景短文]\n在机场值机\n中级 B1-B2\n幽默";
        // Waits for both the full text and the private generationDone flag, read by reflection, so
        // that saving is not tried while the text is still streaming in.
        await(() -> text(result, R.id.m_result_et).equals(text) && ReflectionHelpers.<Boolean>getField(result, "generationDone"));
        tap(result.getWindow().getDecorView(), "保存");
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast().toString());
        // A second save of the same result gets the already-saved toast, and the DAO check below
        // shows that no second row was written.
        tap(result.getWindow().getDecorView(), "保存");
        assertEquals("作品已保存...", ShadowToast.getTextOfLatestToast().toString());
        List<HistoryRecords> saved = AppDatabase.getHistoryDao().getAll();
        assertEquals(1, saved.size());
        assertEquals(text, saved.get(0).result);
        // The saved model field holds the tool's description sentence, not its card label.
        assertEquals("按难度和语气写一段情景短文", saved.get(0).model);
    }

    /** A count slot takes a count past one digit (字数 150), a word slot a whole word, which it writes on. */
    @Test
    public void countAndWordSlotsTakeWhatTheirHintsAsk() throws Exception {
        TestLogin.login("13800000017");
        View tab = findTab();
        CreaterActivity essay = form(tab, "英文作文");
        // The form has several m_input_et fields, so the count slot is found through its wrapper
        // tagged "2" and only then by id.
        EditText count = essay.getWindow().getDecorView().findViewWithTag("2").findViewById(R.id.m_input_et);
        count.setText("150");
        // Reading back all three digits shows the count slot does not cut the input to one digit.
        assertEquals("150", count.getText().toString());

        CreaterActivity sentences = form(tab, "单词造句");
        // On this form findViewById returns the first m_input_et, which is the word slot.
        EditText word = sentences.findViewById(R.id.m_input_et);
        word.setText("improve");
        assertEquals("improve", word.getText().toString());
        tap(sentences.getWindow().getDecorView(), "生成");
        ResultShowActivity result = Robolectric.buildActivity(ResultShowActivity.class, shadowOf(sentences).getNextStartedActivity()).setup().get();
        // The result echoes the whole word after the bracketed tool name, with no further lines.
        await(() -> text(result, R.id.m_result_et).equals("[单词造句]\nimprove"));
    }

    /** The form of the tool of that name, opened from the Find tab's first grid. */
    private static CreaterActivity form(View tab, String name) throws InterruptedException {
        // Always searches the first pager page's grid, whichever page is current.
        RecyclerView all = ((ViewPager) tab.findViewById(R.id.view_pager)).getChildAt(0).findViewById(R.id.recycler_view);
        // Scrolls one position at a time and idles the main looper for 100 ms after each, stopping
        // once the named card shows or every position has been tried; the tap follows either way.
        for (int i = 0; !shows(all, name) && i < all.getAdapter().getItemCount(); i++) {
            all.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        tap(all, name);
        // Cards start the form through the application, so the intent comes from the application's
        // shadow.
        return Robolectric.buildActivity(CreaterActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /** The star collects a tool for the signed-in user, the collected tab follows, and a second tap takes it out. */
    @Test
    public void starCollectsAndUncollectsATool() throws Exception {
        String userId = TestLogin.login("13800000011").userid;
        View tab = findTab();
        // Climbs from the label view through its parents until an ancestor contains the star icon;
        // that ancestor is the card.
        View card = find(tab, "情景短文");
        while (card.findViewById(R.id.m_collect_iv) == null) {
            card = (View) card.getParent();
        }
        View star = card.findViewById(R.id.m_collect_iv);
        tap(star);
        // The collect call is asynchronous, so the test waits for the toast before checking the
        // server.
        await(() -> "收藏成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(BackendServer.state().collectedPrompts(userId).contains("11"));
        ViewPager pager = tab.findViewById(R.id.view_pager);
        // Page 1 is the collected tab, and it must list the tool without the screen being rebuilt.
        pager.setCurrentItem(1);
        await(() -> shows(page(pager, 1), "情景短文"));

        // The same star view toggles, so a second tap removes the tool from the collection.
        tap(star);
        await(() -> "取消收藏!".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(BackendServer.state().collectedPrompts(userId).isEmpty());
        // The collected tab must also drop the card once the removal goes through.
        await(() -> !shows(page(pager, 1), "情景短文"));
    }

    /** The saved results list, deletes one, and opens another, whose text copies. */
    @Test
    public void savedResultsListDeleteAndCopy() throws Exception {
        // Two records, with timestamps 1000 and 2000, go straight into the DAO before the list
        // screen is built, so it reads both when it loads.
        for (String result : new String[]{"first text", "second text"}) {
            HistoryRecords record = new HistoryRecords();
            record.model = "英文作文";
            record.result = result;
            record.timeStamp = result.startsWith("first") ? 1000 : 2000;
            AppDatabase.getHistoryDao().insert(record);
        }
        HistoryRecordAcitivity list = Robolectric.buildActivity(HistoryRecordAcitivity.class).setup().get();
        View listView = list.findViewById(R.id.list_view);
        await(() -> shows(listView, "second text") && shows(listView, "first text"));
        ((View) find(listView, "second text").getParent().getParent()).findViewById(R.id.m_delele_iv).performClick();
        await(() -> !shows(listView, "second text"));
        // Deleting a row also removes it from the database, leaving only the first record.
        assertEquals(1, AppDatabase.getHistoryDao().getAll().size());

        tap(listView, "first text");
        // The list starts the detail screen itself, so the intent comes from the list's shadow.
        RecordDetailActivity detail = Robolectric.buildActivity(RecordDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("first text", text(detail, R.id.result_text));
        tap(detail.getWindow().getDecorView(), "复制");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意"); // the first copy asks first
        assertEquals("first text", ClipboardHelper.getInstance(detail).getClipboardText());
    }

    /** The IELTS parts list their topics, a topic shows its targets, and a member's start opens the chat as the examiner. */
    @Test
    public void ieltsTopicStartsTheExaminerChat() throws Exception {
        // Sets up a signed-in member before the screen is built, so the start button later opens
        // the chat instead of a prompt.
        member("13800000014", 0);
        YasiActivity yasi = Robolectric.buildActivity(YasiActivity.class).setup().get();
        ViewPager parts = yasi.findViewById(R.id.view_pager);
        // Page 0 must list its topics before the test moves on to the next part.
        await(() -> shows(page(parts, 0), "家乡") && shows(page(parts, 0), "工作或学习"));
        parts.setCurrentItem(1);
        await(() -> shows(page(parts, 1), "难忘的旅行"));
        tap(page(parts, 1), "难忘的旅行");

        YasiDetailActivity detail = Robolectric.buildActivity(YasiDetailActivity.class, shadowOf(yasi).getNextStartedActivity()).setup().get();
        // The detail screen loads its target points asynchronously into target_list.
        await(() -> shows(detail.findViewById(R.id.target_list), "Where and when you went"));
        tap(detail.findViewById(R.id.m_start_tv));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // Start leaves the detail screen for ChatActivity, passing role and scene ids as string
        // extras.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("ielts-1", chat.getStringExtra("roleId"));
        assertEquals("701", chat.getStringExtra("sceneId"));
    }

    /** The grid of the pager's page. */
    private static RecyclerView page(ViewPager pager, int index) {
        // Casts the adapter to FragmentPagerAdapter and takes the recycler_view of the fragment
        // that getItem returns for the index.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView().findViewById(R.id.recycler_view);
    }

    /** The grid of the resource page shown now. */
    private static RecyclerView shownGrid(ResourcesActivity screen) {
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // Uses the pager's current index, so the result follows setCurrentItem calls.
        return page(pager, pager.getCurrentItem());
    }

    /** Drags the finger up across the view. */
    private static void pullUp(View view) {
        // Touch down at y 300, a move to y 50 after 50 ms and a lift 10 ms later, all at x 50,
        // make a 250-pixel upward drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The first tab loads its category, another tab pages through its own, and a member's tap opens the resource. */
    @Test
    public void resourcesPageAndOpen() throws Exception {
        member("13800000013", 0);
        ResourcesActivity screen = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        // The pager and its adapter appear only after loading, so the wait checks both before
        // looking in the grid.
        await(() -> screen.findViewById(R.id.view_pager) != null && ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter() != null
                && shows(shownGrid(screen), "48个国际音标"));
        // The first tab's category holds three resources.
        assertEquals(3, shownGrid(screen).getAdapter().getItemCount());

        ((ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(2);
        // The third tab shows ten items on its first load.
        await(() -> shownGrid(screen).getAdapter().getItemCount() == 10);
        shownGrid(screen).scrollToPosition(9);
        // Scrolls to the last item and waits until the grid can go no further down, so the drag
        // below starts at the bottom.
        await(() -> !shownGrid(screen).canScrollVertically(1));
        // The drag goes to the grid's parent, and the expected result is twelve items, ten plus
        // two more from the next page.
        pullUp((View) shownGrid(screen).getParent());
        await(() -> shownGrid(screen).getAdapter().getItemCount() == 12);

        shownGrid(screen).scrollToPosition(0);
        await(() -> shownGrid(screen).findViewHolderForAdapterPosition(0) != null);
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayResourseActivity.class.getName(), opened.getComponent().getClassName());
        PlayResourseActivity player = Robolectric.buildActivity(PlayResourseActivity.class, opened).setup().get();
        // The player loads the resource's page into its WebView, and the URL is checked only by
        // its ending path.
        assertTrue(shadowOf((WebView) player.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/files/find/521.html"));
    }

    /** A resource card asks a visitor to log in and a user who is no member to join; neither opens it. */
    @Test
    public void resourceCardNeedsLoginThenMembership() throws Exception {
        // No one is signed in, so the tap below is made as a visitor.
        ResourcesActivity screen = Robolectric.buildActivity(ResourcesActivity.class).setup().get();
        await(() -> ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter() != null && shows(shownGrid(screen), "48个国际音标"));
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        // A visitor's tap opens the login screen instead of the resource.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // This account signs in but holds no membership.
        TestLogin.login("13800000113");
        // Drains every intent queued so far, so the null check below sees only what the second tap
        // starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // what the login opened
        }
        shownGrid(screen).findViewHolderForAdapterPosition(0).itemView.performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开通会员"));
        // The join dialog is all the tap produces; no activity is started.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
