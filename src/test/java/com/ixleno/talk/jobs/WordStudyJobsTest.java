/*
 * Walks word study through HomeActivity's ReciteWordsFragment tab and the activities it launches,
 * checking the tab's labels after each server round trip. Started activities are not run
 * automatically: WordSteps.next reads the intent the previous screen recorded, checks its class
 * and builds that activity by hand. studyTab must run first because it fills the shared home and
 * tab fields, which createPlan and every check rely on. Taps go through WordSteps.tap, which
 * sleeps out a 1.1 s wall-clock click guard, so each test takes real time. confirm answers
 * whichever dialog is on top, and await polls the main looper for at most 10 seconds.
 */
package com.ixleno.talk.jobs;

import static com.ixleno.talk.jobs.WordSteps.await;
import static com.ixleno.talk.jobs.WordSteps.confirm;
import static com.ixleno.talk.jobs.WordSteps.fragment;
import static com.ixleno.talk.jobs.WordSteps.login;
import static com.ixleno.talk.jobs.WordSteps.member;
import static com.ixleno.talk.jobs.WordSteps.next;
import static com.ixleno.talk.jobs.WordSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.manager.StudyWordManager;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.mine.WordNoteActivity;
import com.ixleno.talk.ui.activity.word.ReadActivity;
import com.ixleno.talk.ui.activity.word.StudyBookActivity;
import com.ixleno.talk.ui.activity.word.StudyPlanActivity;
import com.ixleno.talk.ui.activity.word.StudyWordActivity;
import com.ixleno.talk.ui.activity.word.WordBookActivity;
import com.ixleno.talk.ui.fragment.BookFragment;
import com.ixleno.talk.ui.fragment.ReciteWordsFragment;
import com.ixleno.talk.ui.fragment.StudyFragment;
import com.ixleno.talk.ui.fragment.WordFragment;
import com.ixleno.talk.widget.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Word study: books and plans, learning and review, managing plans, the word book, the notes. */
@RunWith(TalkTestRunner.class)
public class WordStudyJobsTest {

    /**
     * Set by studyTab; createPlan uses it as the intent context, so it is null before studyTab
     * runs.
     */
    private HomeActivity home;
    /**
     * Root view of the study tab; it keeps refreshing from server answers, so the checks on it go
     * through await.
     */
    private View tab;

    /** Signs in and opens the study tab; returns the user id. */
    private String studyTab(String phone) {
        String user = login(phone);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // WordSteps.fragment also searches nested fragments, so the tab is found wherever
        // HomeActivity hosts it.
        tab = fragment(home, ReciteWordsFragment.class).getView();
        return user;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A plan as BookFragment starts it: the plan screen for the book, a per-day option picked, confirmed. */
    private void createPlan(String bookId, int words, int option) {
        // Builds the plan screen's intent directly with the extras described above, with planId
        // set to the book id, skipping the book list; the tests below use "201" as the 16-word
        // book shown as "日常入门".
        Intent intent = new Intent(home, StudyPlanActivity.class).putExtra("status", "creater")
                .putExtra("totalSize", words).putExtra("studySize", 0).putExtra("planId", bookId);
        confirmPlan(Robolectric.buildActivity(StudyPlanActivity.class, intent).setup().get(), option);
    }

    private static void confirmPlan(StudyPlanActivity plan, int option) {
        // Lets work posted during setup run before the wheel is moved, so that setup does not
        // reset the chosen position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ((WheelView) plan.findViewById(R.id.plan_num_wheel)).setCurrentItem(option, true);
        // The change button raises a confirm dialog; the plan is saved only after it is accepted.
        tap(plan, R.id.m_change_tv);
        confirm(true);
        // The plan screen finishing marks the end of the save, so callers can then wait on the
        // tab.
        await(plan::isFinishing);
    }

    /** The row of the book with that name in whichever book list shows it, once the lists have loaded. */
    private static void tapBook(StudyBookActivity books, String name) {
        // One-element arrays carry the match out of the lambda, which can only capture effectively
        // final locals.
        int[] row = {-1};
        ListView[] list = {null};
        await(() -> {
            for (BookFragment f : WordSteps.fragments(books, BookFragment.class)) {
                ListView l = f.getView().findViewById(R.id.list_view);
                // The adapter is null until a list has loaded; every list is scanned, so if two
                // rows match, the last one wins.
                for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                    if (name.equals(((Datas) l.getAdapter().getItem(i)).dictName)) {
                        row[0] = i;
                        list[0] = l;
                    }
                }
            }
            // Keeps polling until some row matches; a name that never appears ends in await's
            // "timed out" error.
            return row[0] >= 0;
        });
        // Position and id are both the row index, as the list's own item-click path would pass
        // them.
        list[0].performItemClick(list[0].getAdapter().getView(row[0], null, list[0]), row[0], row[0]);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Choose a book from the study tab, plan it and see the plan on the tab. */
    @Test
    public void pickBookAndPlan() {
        studyTab("13900001501");
        // The tab first shows the no-book label and hides the progress bar, since there is no plan
        // yet.
        await(() -> "暂未选择词书".equals(text(tab, R.id.m_book_name_tv)));
        assertEquals(View.GONE, tab.findViewById(R.id.seekbar).getVisibility());

        tap(tab.findViewById(R.id.m_book_tv));
        StudyBookActivity books = next(home, StudyBookActivity.class);
        // Tapping a book raises a confirm dialog before the plan screen is started.
        tapBook(books, "日常入门");
        confirm(true);
        StudyPlanActivity plan = next(books, StudyPlanActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The summary counts the book's 16 words, the same total that createPlan passes for book
        // "201".
        assertTrue(text(plan.getWindow().getDecorView(), R.id.summary_tv).startsWith("待背16个"));
        assertEquals(plan.getColor(R.color.theme_color), ChatJobsTest.backdrop(plan.findViewById(R.id.m_title_tv)));
        tap(plan, R.id.m_change_tv);
        confirm(true);
        await(plan::isFinishing);

        await(() -> "日常入门".equals(text(tab, R.id.m_book_name_tv)));
        // With the wheel left where it is, the tab shows 15 a day; the other tests expect 5 for
        // option 0 and 10 for option 1.
        assertEquals("15", text(tab, R.id.m_number_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.seekbar).getVisibility());
        assertEquals("共16词", text(tab, R.id.m_word_tv));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.m_word_tv).getVisibility());
    }

    /** With a book in study, a non-member is sent to membership; a member switches to the second book. */
    @Test
    public void secondBookOnlyForMembers() {
        String user = studyTab("13900001502");
        // One plan already in study is what makes the second book hit the non-member limit.
        createPlan("201", 16, 0);
        await(() -> "日常入门".equals(text(tab, R.id.m_book_name_tv)));

        tap(tab.findViewById(R.id.m_book_tv));
        StudyBookActivity books = next(home, StudyBookActivity.class);
        tapBook(books, "四级核心词");
        // The limit dialog's confirm leads to ChargeActivity rather than to a plan.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message).startsWith("非会员最多只能添加1本词书"));
        confirm(true);
        // Only the intent is checked and ChargeActivity is never built, so the same book list is
        // reused once the user is a member.
        assertEquals(ChargeActivity.class.getName(), shadowOf(books).getNextStartedActivity().getComponent().getClassName());

        // The server and the app's rights both change here, so the repeated tap on the same screen
        // now gets the switch confirm instead of the limit.
        member(user);
        tapBook(books, "四级核心词");
        confirm(true);
        confirmPlan(next(books, StudyPlanActivity.class), 0);
        await(() -> "四级核心词".equals(text(tab, R.id.m_book_name_tv)));
    }

    /** Learn today's words (play, add to the word book, step through, submit), then review them. */
    @Test
    public void learnAndReview() {
        studyTab("13900001503");
        createPlan("201", 16, 0);
        // Option 0 gives today's count of 5, which is also the number of words stepped through
        // below.
        await(() -> "5".equals(text(tab, R.id.m_number_tv)));

        tap(tab.findViewById(R.id.m_remember_tv));
        StudyWordActivity study = next(home, StudyWordActivity.class);
        await(() -> "apple".equals(text(study.getWindow().getDecorView(), R.id.word_text)));
        tap(study, R.id.m_join_tv);
        // The join label changes only after the server accepts the word.
        await(() -> "取消生词本".equals(text(study.getWindow().getDecorView(), R.id.m_join_tv)));
        tap(study, R.id.m_play_ll);
        // Playing stores the word's voice URL in StudyWordManager's map; waiting for it proves
        // that the audio lookup finished.
        await(() -> StudyWordManager.getInstance().getMap().containsKey("apple") && StudyWordManager.getInstance().getMap().get("apple").voiceUrl != null);
        // tap idles the main looper, so each next word can be asserted right after its tap without
        // await.
        for (String word : new String[]{"world", "love", "island", "excuse"}) {
            tap(study, R.id.m_right_tv);
            assertEquals(word, text(study.getWindow().getDecorView(), R.id.word_text));
        }
        // Only apple was added, so the fifth word still offers to join.
        assertEquals("加入生词本", text(study.getWindow().getDecorView(), R.id.m_join_tv));
        // The sixth step, past the fifth and last word of the day, shows the finish layout.
        tap(study, R.id.m_right_tv);
        assertEquals(View.VISIBLE, study.findViewById(R.id.finish_layout).getVisibility());

        // Once all 5 are learned, the tab switches its button to review and its count to studied.
        await(() -> "开始复习".equals(text(tab, R.id.m_remember_tv)) && "已学习: 5".equals(text(tab, R.id.m_studyed_tv)));
        assertFalse(tab.findViewById(R.id.m_status_tv).isShown()); // no 待学习 without its number
        assertTrue(tab.findViewById(R.id.m_over_iv).isShown() && ((ImageView) tab.findViewById(R.id.m_over_iv)).getDrawable() != null);
        tap(study, R.id.m_right_tv);
        tap(tab.findViewById(R.id.m_remember_tv));
        // Peeking leaves the intent in place so that next can still take it.
        Intent review = shadowOf(home).peekNextStartedActivity();
        assertEquals("review", review.getStringExtra("status"));
        StudyWordActivity again = next(home, StudyWordActivity.class);
        await(() -> "apple".equals(text(again.getWindow().getDecorView(), R.id.word_text)));
        // Review starts at apple again, and its join state from learning carries over.
        assertEquals("取消生词本", text(again.getWindow().getDecorView(), R.id.m_join_tv));
    }

    /** Change the words a day, switch to a studied book and delete the plan in study. */
    @Test
    public void managePlans() {
        // Membership comes first because a second plan is refused to non-members.
        member(studyTab("13900001504"));
        createPlan("201", 16, 0);
        await(() -> "日常入门".equals(text(tab, R.id.m_book_name_tv)));
        // The newer plan, book "101" with 20 words, becomes the one in study.
        createPlan("101", 20, 0);
        await(() -> "四级核心词".equals(text(tab, R.id.m_book_name_tv)));

        tap(tab.findViewById(R.id.m_change_tv));
        StudyPlanActivity change = next(home, StudyPlanActivity.class);
        // Option 1 changes the plan to 10 a day, and a success toast is expected.
        confirmPlan(change, 1);
        assertTrue(ShadowToast.showedToast("修改成功"));
        await(() -> "10".equals(text(tab, R.id.m_number_tv)));

        tap(tab.findViewById(R.id.m_book_tv));
        StudyBookActivity books = next(home, StudyBookActivity.class);
        StudyFragment studying = fragment(books, StudyFragment.class);
        View page = studying.getView();
        ListView studied = page.findViewById(R.id.studied_rv);
        // The studied list must hold exactly one row, the book that the second plan displaced.
        await(() -> "四级核心词".equals(text(page, R.id.book_name_tv)) && studied.getAdapter().getCount() == 1);
        // Tapping a freshly built row works because the adapter attaches the listener as it builds
        // it.
        tap(studied.getAdapter().getView(0, null, studied).findViewById(R.id.m_more_iv));
        // The retry option, once confirmed, brings the studied book back into study.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.m_retry_tv));
        confirm(true);
        await(() -> "日常入门".equals(text(page, R.id.book_name_tv)));
        await(() -> "日常入门".equals(text(tab, R.id.m_book_name_tv)));

        tap(page.findViewById(R.id.studying_layout).findViewById(R.id.m_more_iv)); // the plan in study's, not a studied row's
        // Deleting the plan in study empties both the book screen's study area and the tab.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.m_delele_tv));
        confirm(true);
        await(() -> page.findViewById(R.id.studying_layout).getVisibility() == View.GONE);
        assertFalse(page.findViewById(R.id.book_name_tv).isShown());
        await(() -> "暂未选择词书".equals(text(tab, R.id.m_book_name_tv)));
    }

    /** The word book lists the words added while learning; one is deleted. */
    @Test
    public void wordBook() {
        studyTab("13900001505");
        createPlan("201", 16, 0);
        // Both conditions together mean that the new plan's data has reached the tab.
        await(() -> "开始背诵".equals(text(tab, R.id.m_remember_tv)) && !"0".equals(text(tab, R.id.m_number_tv)));
        tap(tab.findViewById(R.id.m_remember_tv));
        StudyWordActivity study = next(home, StudyWordActivity.class);
        // Adds the first two words, apple and world, to the word book and steps past each.
        for (String word : new String[]{"apple", "world"}) {
            await(() -> word.equals(text(study.getWindow().getDecorView(), R.id.word_text)));
            tap(study, R.id.m_join_tv);
            await(() -> "取消生词本".equals(text(study.getWindow().getDecorView(), R.id.m_join_tv)));
            tap(study, R.id.m_right_tv);
        }

        tap(tab.findViewById(R.id.m_new_tv));
        WordBookActivity book = next(home, WordBookActivity.class);
        ListView list = book.findViewById(R.id.word_book_rv);
        await(() -> list.getAdapter().getCount() == 2);
        assertTrue(((ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.m_del_iv)).getDrawable() != null);
        // Row 0 is apple; once it is deleted, only world is left.
        tap(list.getAdapter().getView(0, null, list).findViewById(R.id.m_del_iv));
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("world", text(list.getAdapter().getView(0, null, list), R.id.m_word_tv));
    }

    /** Words and a sentence starred in the look-up show in the notes (opened by name), and a checked one is deleted. */
    @Test
    public void wordNotes() {
        member(login("13900001506"));
        // Opens the look-up on "Apple", the first entry to be starred.
        ActivityController<ReadActivity> look = Robolectric.buildActivity(ReadActivity.class,
                new Intent().putExtra("word", "Apple")).setup();
        ReadActivity read = look.get();
        ImageView star = read.findViewById(R.id.m_collect_iv);
        // Stars the current entry and then searches the next one; the empty string ends the loop
        // after the third star, so Apple, World and "Love is rare" are starred.
        for (String next : new String[]{"World", "Love is rare", ""}) {
            // the entry has loaded once the star shows the word's state
            await(() -> star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.icon_uncollect);
            tap(star);
            if (!next.isEmpty()) {
                // Clearing the star makes the next await wait for the new entry's state instead of
                // matching the previous entry's icon.
                star.setImageDrawable(null);
                ((TextView) read.findViewById(R.id.search_input)).setText(next);
                tap(read, R.id.m_search_iv);
            }
        }
        // The word-book icon is expected to close the look-up; the controller is then torn down
        // before the notes are opened.
        tap(read, R.id.m_new_word_iv);
        assertTrue(read.isFinishing());
        look.pause().stop().destroy();
        WordNoteActivity notes = Robolectric.buildActivity(WordNoteActivity.class).setup().get();
        WordFragment words = fragment(notes, WordFragment.class);
        ListView list = words.getView().findViewById(R.id.recycler_view);
        // Three entries were starred, but the words list is expected to hold two; the sentence is
        // not among them.
        await(() -> list.getAdapter().getCount() == 2);

        // The right button enters edit mode; row 1 is Apple, so World is at row 0.
        tap(notes, R.id.m_right_tv);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Apple", text(row, R.id.m_word_tv));
        tap(row.findViewById(R.id.m_choice_iv));
        tap(words.getView().findViewById(R.id.m_delele_iv));
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("World", text(list.getAdapter().getView(0, null, list), R.id.m_word_tv));
        // After the delete the right button reads "编辑" again, and no dialog may be left showing.
        assertEquals("编辑", text(notes.getWindow().getDecorView(), R.id.m_right_tv));
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
