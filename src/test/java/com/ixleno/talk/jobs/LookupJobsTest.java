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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.manager.AudioPlayer;
import com.ixleno.talk.manager.ReadWordStore;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.PermissionActivity;
import com.ixleno.talk.ui.activity.find.TranslateActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.word.CameraActivity;
import com.ixleno.talk.ui.activity.word.ReadActivity;
import com.ixleno.talk.ui.fragment.ReadFragment;
import com.ixleno.talk.ui.fragment.ReciteWordsFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.BackendServer;

/** Look-up and read-aloud, photo translation, quick translation on the study tab, pocket translation. */
@RunWith(TalkTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LookupJobsTest {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The look-up tab of the home screen. */
    private static View lookUpTab(HomeActivity home) {
        return fragment(home, ReadFragment.class).getView();
    }

    /** Typed English opens the entry (meaning, phonetics); a recording is scored phoneme by phoneme and can be replayed; a phrase looked up next shows no phonetic. */
    @Test
    public void lookUpAndReadAloud() {
        login("13900001606");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = lookUpTab(home);
        tap(tab.findViewById(R.id.m_search_tv));
        assertTrue(ShadowToast.showedToast("请输入你想说的短语或单词"));
        type(tab, R.id.input_et, "Apple");
        tap(tab.findViewById(R.id.m_search_tv));
        ReadActivity read = next(home, ReadActivity.class);
        await(() -> "苹果".equals(text(read, R.id.trans_text)));
        assertEquals("/ˈæpl/", text(read, R.id.phonetic_view));

        tap(read, R.id.m_record_tv);
        assertEquals(PermissionActivity.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    audio[offset + i] = (short) (i % 32 < 16 ? 6000 : -6000); // a steady tone
                }
                return size;
            }
        });
        tap(read, R.id.m_record_tv);
        tap(read, R.id.m_record_tv);
        await(() -> read.findViewById(R.id.result_layout).getVisibility() == View.VISIBLE);
        assertEquals("发音完美", text(read, R.id.score_text));
        assertEquals("/æ p l/", text(read, R.id.phonetic_view));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        tap(read, R.id.m_play_record_iv);
        await(() -> !AudioPlayer.getPlayer().isPlaying());
        tap(read, R.id.m_play_record_iv); // after the recording ended, a tap plays it again
        assertNotNull(AudioPlayer.getPlayer());
        assertTrue(AudioPlayer.getPlayer().isPlaying());

        type(read.getWindow().getDecorView(), R.id.search_input, "good health"); // a new look-up drops the last score
        tap(read, R.id.m_search_iv);
        assertFalse(read.findViewById(R.id.score_text).isShown());
        await(() -> "good health".equals(text(read, R.id.word_text)));
        assertEquals("a phrase has no phonetic", "", text(read, R.id.phonetic_view));
    }

    /** Words searched inside the entry stay in the tab's history when the tab saves it again. */
    @Test
    public void historyKeepsWordsSearchedInTheEntry() {
        login("13900001616");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = lookUpTab(home);
        type(tab, R.id.input_et, "Apple");
        tap(tab.findViewById(R.id.m_search_tv));
        ReadActivity read = next(home, ReadActivity.class);
        type(read.getWindow().getDecorView(), R.id.search_input, "World");
        tap(read, R.id.m_search_iv);
        type(tab, R.id.input_et, "Island");
        tap(tab.findViewById(R.id.m_search_tv));
        List<String> history = ReadWordStore.getInstance().getReadWords();
        assertEquals("[Apple, World, Island]", history.subList(history.size() - 3, history.size()).toString());
    }

    /** A member picks a page from the album; it is uploaded and its translated picture shown and saved. */
    @Test
    public void photoTranslation() throws Exception {
        member(login("13900001607"));
        CameraActivity camera = openCamera();
        pickPage(camera);
        View result = camera.findViewById(R.id.result_image), preview = camera.findViewById(R.id.preview_container);
        await(() -> result.isShown() && result.getHeight() > 0 && result.getHeight() == preview.getHeight()); // the translated page fills the page below the controls
        assertEquals(camera.getWindow().getDecorView().getWidth(), result.getWidth());
        tap(camera, R.id.save_button);
        assertTrue(ShadowToast.showedToast(camera.getString(R.string.保存图片成功)));
    }

    /** Error path: the back end has ended the membership and there are no points, so the translation is refused; the loading dialog closes and says so. */
    @Test
    public void photoTranslationRefused() throws Exception {
        String user = login("13900001617");
        member(user);
        BackendServer.setVip(user, 0);
        CameraActivity camera = openCamera();
        pickPage(camera);
        await(() -> ShadowToast.showedToast("可用积分不足,请购买加油包"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With the camera refused, a tap on the page and a press of capture leave the screen working: there is no preview to focus or shoot. */
    @Test
    public void photoTranslationWithTheCameraRefused() {
        member(login("13900001627"));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        tap(camera, R.id.capture_button);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // past the focus run's 3 s reset
        assertFalse(camera.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // 图片处理中 closes again
    }

    /** Leaving the screen frees the camera for other apps; coming back opens it with a new preview. */
    @Test
    public void photoTranslationFreesTheCameraWhileAway() {
        CameraActivity camera = openCamera();
        ViewGroup preview = camera.findViewById(R.id.preview_container);
        android.hardware.Camera held = ReflectionHelpers.getField(preview.getChildAt(0), "camera");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(camera);
        assertTrue(shadowOf(held).isReleased());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(camera);
        android.hardware.Camera reopened = ReflectionHelpers.getField(preview.getChildAt(0), "camera");
        assertEquals(2, preview.getChildCount());
        assertFalse(shadowOf(reopened).isReleased());
    }

    /** The photo-translation screen, with the camera and the storage it saves to allowed. */
    private static CameraActivity openCamera() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode("android:manage_external_storage",
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        return Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** Picks a page (a made picture) from the album through the media picker. */
    private static void pickPage(CameraActivity camera) throws Exception {
        File page = new File(camera.getCacheDir(), "page.png");
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 120, 200));
        try (FileOutputStream out = new FileOutputStream(page)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(camera, R.id.album_button);
        Intent picker = shadowOf(camera).getNextStartedActivity();
        assertEquals(PickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(page.getPath(), "page.png"));
        shadowOf(camera).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
    }

    /** On the study tab a member's Chinese and, after the swap, English are translated; clearing hides the result. */
    @Test
    public void quickTranslation() {
        String user = login("13900001608");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tab = fragment(home, ReciteWordsFragment.class).getView();
        assertEquals("中文 英文", text(tab, R.id.m_left_language_tv) + " " + text(tab, R.id.m_right_language_tv));
        tap(tab.findViewById(R.id.m_start_trans_tv));
        assertTrue(ShadowToast.showedToast("输入或粘贴内容!"));
        type(tab, R.id.m_translate_et, "我爱苹果");
        tap(tab.findViewById(R.id.m_start_trans_tv));
        assertEquals(ChargeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        member(user);
        tap(tab.findViewById(R.id.m_start_trans_tv));
        await(() -> "me love apple".equals(((TextView) tab.findViewById(R.id.m_trans_result_et)).getText().toString()));
        tap(tab.findViewById(R.id.m_change_iv));
        assertEquals("英文 中文", text(tab, R.id.m_left_language_tv) + " " + text(tab, R.id.m_right_language_tv));
        type(tab, R.id.m_translate_et, "Love is rare");
        tap(tab.findViewById(R.id.m_start_trans_tv));
        await(() -> "爱是稀有的".equals(((TextView) tab.findViewById(R.id.m_trans_result_et)).getText().toString()));
        tap(tab.findViewById(R.id.m_clear_trans_result_tv));
        confirm(true);
        assertEquals(View.GONE, tab.findViewById(R.id.m_trans_ll).getVisibility());
    }

    /** The pocket translator streams the translation of typed Chinese, copies it and keeps one history row. */
    @Test
    public void pocketTranslation() {
        BaseApplication.getInstance().initAppComponents(); // as the splash does once the user has agreed
        login("13900001609");
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        int rows = AppDatabase.getHistoryDao().getAll().size();
        assertEquals("中文 英文", text(screen, R.id.from_lang_tv) + " " + text(screen, R.id.to_lang_tv));
        tap(screen, R.id.m_trans_tv);
        assertTrue(ShadowToast.showedToast("请输入翻译内容"));
        type(screen.getWindow().getDecorView(), R.id.input_et, "我爱苹果");
        tap(screen, R.id.m_trans_tv);
        await(() -> AppDatabase.getHistoryDao().getAll().size() == rows + 1);
        assertEquals("me love apple", text(screen, R.id.result_et));
        tap(screen, R.id.m_copy_tv);
        confirm(true); // the first copy asks to use the clipboard
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals(text(screen, R.id.result_et), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A user without membership translates the day's free uses (the flags' getFreeChatNum), then is sent to charging; a member is not. */
    @Test
    public void pocketTranslationSendsANonMemberToChargingOnceTheFreeUsesAreSpent() {
        BaseApplication.getInstance().initAppComponents(); // as the splash does once the user has agreed
        String user = login("13900001610");
        TranslateActivity screen = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        type(screen.getWindow().getDecorView(), R.id.input_et, "苹果");
        int rows = AppDatabase.getHistoryDao().getAll().size();
        for (int i = 1; i <= 3; i++) {
            tap(screen, R.id.m_trans_tv);
            int translated = rows + i;
            await(() -> AppDatabase.getHistoryDao().getAll().size() == translated);
        }
        tap(screen, R.id.m_trans_tv);
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
                && "开通会员可继续使用该功能!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));
        confirm(true);
        assertEquals(ChargeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        member(user);
        TranslateActivity again = Robolectric.buildActivity(TranslateActivity.class).setup().get();
        type(again.getWindow().getDecorView(), R.id.input_et, "苹果");
        tap(again, R.id.m_trans_tv);
        await(() -> "apple".equals(text(again, R.id.result_et)));
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
