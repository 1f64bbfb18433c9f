/*
 * Robolectric tests of the support screens that talk to BackendServer: feedback with pictures, the
 * failed-send path, categorised complaints, the satisfaction rating, the customer-service QR code,
 * log sharing, clipboard records, cache clearing and reset, paged reports, and the update
 * download. Each test logs in first, drives a screen by clicks and touch events, and checks what
 * the server's shared state recorded or what the app stored through SPUtils. Helpers start
 * activities and run the main looper, follow started intents, and poll with waitFor while
 * background work finishes. New advice is found by taking the list's size before a submit and
 * reading the entry at that index afterwards.
 */
package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.manager.ClipboardHelper;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.ui.activity.home.ReportDetailActivity;
import com.ixleno.talk.ui.activity.mine.AboutActivity;
import com.ixleno.talk.ui.activity.mine.EvaActivity;
import com.ixleno.talk.ui.activity.mine.FeedBackActivity;
import com.ixleno.talk.ui.activity.mine.FeedBackActivity2;
import com.ixleno.talk.ui.activity.mine.FeedBackResultActivity;
import com.ixleno.talk.ui.activity.mine.FeedBackTypeActivity;
import com.ixleno.talk.ui.activity.mine.LogActivity;
import com.ixleno.talk.ui.activity.mine.ReportActivity;
import com.ixleno.talk.ui.activity.mine.SetActivity;
import com.ixleno.talk.ui.activity.mine.WeChatServiceActivity;
import com.ixleno.talk.ui.activity.personal.HistoryActivity;
import com.ixleno.talk.ui.activity.personal.PersonalActivity;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.LogUtils;
import com.ixleno.talk.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import server.BackendServer;

/** Feedback, complaints, rating, customer service, logs, About, personal information, settings, reports, update. */
@RunWith(TalkTestRunner.class)
public class SupportJobsTest {
    /**
     * Id of the account logged in before each test; submitted advice, the QR text and the stored
     * service id are all checked against it.
     */
    private String user;

    @Before
    public void logIn() throws InterruptedException {
        user = TestLogin.login("13800000014").userid;
    }

    /**
     * Builds the activity through its full setup and runs what its start posted to the main
     * looper, so views filled by posted work are ready.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <T extends Activity> T start(Class<T> type) {
        // An explicit intent for the class, for screens that need no extras.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the last step started, checking its class. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The next started intent is consumed here, so successive calls check successive starts.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Polls up to 250 times, sleeping 20 ms and then running the main looper each time, about 5 s
     * in all, so results that background threads post back get handled; fails with timed out if
     * the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static List<JsonObject> advices() {
        // Copies the list while holding the server state's monitor, the same lock the report test
        // takes while it edits records.
        synchronized (BackendServer.state()) {
            return new ArrayList<>(BackendServer.state().advices);
        }
    }

    private static String toast() {
        // Turns a missing toast into the text null, so the result is always a String.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Empty advice is refused; up to three pictures are uploaded to the store and their addresses sent with the advice. */
    @Test
    public void feedbackSendsAdviceWithUploadedPicture() throws Exception {
        FeedBackActivity screen = start(FeedBackActivity.class);
        // With no advice typed, submitting is refused with a toast.
        screen.binding.commitButton.performClick();
        assertEquals("请填写投诉原因以便我们核实情况!", toast());

        // Granted before the add-photo click, which the loop expects to start an activity for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        List<File> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            screen.binding.addPhotoView.performClick();
            File picture = new File(screen.getCacheDir(), "screen" + i + ".png");
            // Each file differs only in its last byte, the loop index, so each download can be
            // matched to its own picture.
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            pictures.add(picture);
            ArrayList<Media> picked = new ArrayList<>();
            picked.add(new Media(picture.getPath(), picture.getName()));
            // Answers the picker request the click just started, handing back one picked file
            // under select_result.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                    PickerActivity.RESULT_CODE, new Intent().putParcelableArrayListExtra("select_result", picked));
            int count = i;
            waitFor(() -> screen.binding.photoRecyclerView.getAdapter().getCount() == count);
        }
        assertEquals(View.GONE, screen.binding.addPhotoView.getVisibility()); // three at most

        // The new advice will sit at this index in the server's list.
        int before = advices().size();
        screen.binding.adviceInput.setText("登录后头像不显示");
        screen.binding.contactInput.setText("13800000000");
        screen.binding.commitButton.performClick();
        waitFor(() -> advices().size() > before);
        JsonObject advice = advices().get(before);
        assertEquals("登录后头像不显示", advice.get("advice").getAsString());
        assertEquals("举报", advice.get("type").getAsString());
        assertEquals(user, advice.get("userid").getAsString());
        // The picture addresses come joined by CRLF in one url field, in the order the pictures
        // were added.
        String[] urls = advice.get("url").getAsString().split("\r\n");
        assertEquals(3, urls.length);
        for (int i = 0; i < 3; i++) {
            // Downloading each address must return exactly the bytes written for that picture.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(pictures.get(i).toPath()), download(urls[i])));
        }
        waitFor(screen::isFinishing);
        assertEquals("反馈已提交", toast());
    }

    /** Error path: a failed send closes the loading dialog and lets the user send again. */
    @Test
    public void failedFeedbackClosesTheLoadingDialog() {
        FeedBackActivity screen = start(FeedBackActivity.class);
        // With no active network, the send is expected to fail without reaching the server.
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        screen.binding.adviceInput.setText("无法登录");
        screen.binding.contactInput.setText("a@b.cn");
        screen.binding.commitButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog is the loading one opened by the submit.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(loading.isShowing());
        assertEquals("反馈失败", toast());
        // The button being clickable again is what lets the user resend.
        assertTrue(screen.binding.commitButton.isClickable());
        assertFalse(screen.isFinishing());
    }

    /** The category chosen on the type list is the complaint's type; the result page follows. */
    @Test
    public void complaintCarriesTheChosenCategory() throws Exception {
        FeedBackTypeActivity types = start(FeedBackTypeActivity.class);
        assertEquals(types.getColor(R.color.theme_color), ChatJobsTest.backdrop(types.findViewById(R.id.m_title_tv)));
        // Measuring at 720 px wide and up to 2000 px tall, then laying out, makes the list create
        // its rows so that the fifth row, index 4, can be clicked.
        types.binding.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        types.binding.recyclerView.layout(0, 0, 720, 2000);
        types.binding.recyclerView.getChildAt(4).performClick();
        FeedBackActivity2 form = next(types, FeedBackActivity2.class);
        // The chosen category appears in the form's prompt and, below, is sent as the advice type.
        assertEquals("描述【发票开具问题】的具体情况", form.binding.descriptionText.getText().toString());
        assertEquals(form.getColor(R.color.theme_color), ChatJobsTest.backdrop(form.findViewById(R.id.m_title_tv)));

        int before = advices().size();
        form.binding.adviceInput.setText("发票抬头错误");
        form.binding.contactInput.setText("13900000000");
        form.binding.submitButton.performClick();
        waitFor(() -> advices().size() > before);
        assertEquals("发票开具问题", advices().get(before).get("type").getAsString());
        waitFor(form::isFinishing);
        assertTrue(ChatJobsTest.screen(next(form, FeedBackResultActivity.class)).contains("提交成功"));
    }

    /** A rating is required; the rating is sent and the screen closes. */
    @Test
    public void ratingIsRequiredAndSent() throws Exception {
        EvaActivity screen = start(EvaActivity.class);
        screen.binding.submitButton.performClick();
        assertEquals(screen.getString(R.string.满意度打分), toast());

        View stars = screen.binding.ratingBar;
        // Touches at 70% of the bar's width; the check below expects the advice to start with the
        // rating 4.0 followed by a bar.
        float x = stars.getWidth() * 0.7f;
        // A lone ACTION_UP at that x and at a y of 5 inside the bar, with a down time of 0 and no
        // modifier keys.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 5, 0));
        int before = advices().size();
        screen.binding.submitButton.performClick();
        waitFor(() -> advices().size() > before);
        assertTrue(advices().get(before).get("advice").getAsString().startsWith("4.0|"));
        assertEquals("满意度", advices().get(before).get("type").getAsString());
        waitFor(screen::isFinishing);
    }

    /** With the online service off, the QR page loads a code for this user; its title opens the online service. */
    @Test
    public void customerServiceShowsQrCodeOrOnlineChat() throws Exception {
        FeedBackTypeActivity types = start(FeedBackTypeActivity.class);
        types.binding.serviceButton.performClick();
        WeChatServiceActivity screen = next(types, WeChatServiceActivity.class);
        // The page caches a JSON value holding a qr_code address under CreateQyQrCode plus the
        // user id; the wait ends once that value is non-empty.
        waitFor(() -> !((String) SPUtils.get("CreateQyQrCode" + user, "")).isEmpty());
        String cached = (String) SPUtils.get("CreateQyQrCode" + user, "");
        String url = new com.google.gson.Gson().fromJson(cached, JsonObject.class).get("qr_code").getAsString();
        // The image at qr_code is downloaded, decoded with ImageIO and read with ZXing; its text
        // must join the app name, a fixed middle part and the user id.
        java.awt.image.BufferedImage image = ImageIO.read(new java.io.ByteArrayInputStream(download(url)));
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals(screen.getString(R.string.app_name) + "_安卓_" + user, text);

        // The title bar's right text switches to the online service, which must store the user id
        // under UnicornId; the default of 1 fails the check if nothing was stored.
        screen.binding.titleBar.rightTv.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(user, SPUtils.get("UnicornId", "1"));
    }

    /** A log file is shared through the file provider; a missing one is reported; clear deletes them. */
    @Test
    public void logsAreSharedAndCleared() {
        CommonConfig.initRootPath(); // each test's app has folders of its own; the statics keep the first test's
        // Both log paths are rebuilt from the new root, so the writes and deletes below use this
        // test's folders.
        LogUtils.sFilePath = CommonConfig.getLogPath() + "log.txt";
        LogUtils.crashLogPath = CommonConfig.getLogPath() + "crash.txt";
        LogUtils.saveLogFile("word study started");
        LogActivity screen = start(LogActivity.class);
        screen.binding.logLayout.performClick();
        // The log row shares the file with ACTION_SEND and a content URI from the app's file
        // provider.
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.ixleno.talk.fileprovider/"));

        // The crash log is removed first, so its row takes the missing-file branch.
        new File(LogUtils.crashLogPath).delete();
        screen.binding.crashLayout.performClick();
        assertEquals("文件不存在!", toast());

        screen.binding.clearLayout.performClick();
        // Clear is checked on the main log, which was written above.
        assertFalse(new File(LogUtils.sFilePath).exists());
    }

    /** Clipboard reads are counted on the device-content page and listed on the history page. */
    @Test
    public void personalListShowsClipboardRecords() {
        // Stored before the helper is first used, so both copies run with this flag already false.
        SPUtils.put("first_request_clipboard", false);
        Activity any = start(AboutActivity.class);
        // Two copies give two clipboard records, the count the device page and the history list
        // must both show.
        ClipboardHelper.getInstance(any).copyToClipboard(any, "apple");
        ClipboardHelper.getInstance(any).copyToClipboard(any, "banana");

        PersonalActivity personal = start(PersonalActivity.class);
        // The item at position 1 of the use list opens the device-content page.
        personal.binding.useLv.performItemClick(null, 1, 1);
        Activity device = next(personal, com.ixleno.talk.ui.activity.personal.Personal2Activity.class);
        ListView rows = device.findViewById(R.id.recycler_view);
        rows.getChildAt(0).findViewById(R.id.m_info_ll).performClick(); // the row as the screen shows it
        shadowOf(Looper.getMainLooper()).idle();
        View row = rows.getChildAt(0);
        // After the tap the row shows its count line, which must read 2 for the two copies.
        assertTrue(row.findViewById(R.id.m_collect_num_tv).isShown());
        assertEquals("收集情况：2次", ((android.widget.TextView) row.findViewById(R.id.m_collect_num_tv)).getText().toString());
        row.findViewById(R.id.m_look_tv).performClick();
        HistoryActivity history = next(device, HistoryActivity.class);
        ListView records = history.findViewById(R.id.recycler_view);
        assertEquals(2, records.getAdapter().getCount());
    }

    /** Clearing the cache removes the conf folder; reset also logs out and wipes the settings. */
    @Test
    public void settingsClearCacheAndReset() throws Exception {
        // A file placed in the conf folder shows whether clearing the cache removed it.
        File conf = new File(CommonConfig.getConfPath(), "graycontrol.data");
        Files.write(conf.toPath(), new byte[]{1});
        SetActivity settings = start(SetActivity.class);
        settings.binding.clearLayout.performClick();
        // The confirm dialog's positive button does the clearing.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertFalse(conf.exists());
        assertEquals(settings.getString(R.string.清除缓存成功), toast());

        // A non-default language shows whether the reset wipes the settings.
        SPUtils.put("language", "en");
        settings.binding.resetLayout.performClick();
        // The current manager, named phone, is kept and put back in finally.
        SecurityManager phone = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the app ends its process here: keep the test's
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        } finally {
            System.setSecurityManager(phone);
        }
        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        // The default zh-CN is returned here, so the en value must be gone or replaced.
        assertEquals("zh-CN", SPUtils.get("language", "zh-CN"));
        // The reset then starts the splash again from the application context.
        assertEquals(com.ixleno.talk.ui.activity.SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Reports load ten a page, the next page on load-more, and a row opens its detail. */
    @Test
    public void reportListPagesAndOpensDetail() throws Exception {
        // The user's record list in the shared server state is refilled under its lock with twelve
        // entries, two more than a page of ten.
        List<JsonObject> records = BackendServer.state().records(user);
        synchronized (BackendServer.state()) {
            records.clear();
            for (int i = 1; i <= 12; i++) {
                JsonObject r = new JsonObject();
                r.addProperty("id", "r" + i);
                r.addProperty("chatName", "餐厅点餐 " + i);
                r.addProperty("startTime", "2026-12-0" + (i % 9 + 1) + " 10:00");
                // Scores run from 53 for record 1 to 86 for record 12.
                r.addProperty("sumScore", String.valueOf(50 + i * 3));
                records.add(r);
            }
        }
        ReportActivity screen = start(ReportActivity.class);
        waitFor(() -> screen.binding.listView.getAdapter().getCount() == 10);
        screen.binding.listView.setSelection(9);  // the user scrolls to the list's end, then pulls it up past its end
        // Waits until the list can scroll no further down, so the drag below reaches load-more
        // instead of scrolling the list.
        waitFor(() -> !screen.binding.listView.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // A down at y 1000 followed by a move to y 0 drags the refresh layout upward by 1000 px
        // past the list's end.
        screen.binding.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        screen.binding.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 0, 0));
        waitFor(() -> screen.binding.listView.getAdapter().getCount() == 12);
        screen.binding.listView.performItemClick(null, 0, 0);
        // The top row is expected to carry r12, the last record added, and that id is passed to
        // the detail screen as requestId.
        assertEquals("r12", next(screen, ReportDetailActivity.class).getIntent().getStringExtra("requestId"));
    }

    /** About shows the version; its row offers the stand-in's newer version, downloads it and hands it to the installer. */
    @Test
    public void versionRowDownloadsAndInstallsUpdate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        AboutActivity about = start(AboutActivity.class);
        assertEquals("版本号1.0.2", about.binding.mVersionTv.getText().toString());
        // Waits until the update check has replaced the newer version code, which reads 0 before
        // that.
        waitFor(() -> !"0".equals(com.ixleno.talk.manager.GrayControlManager.getInstance().getNewVersionCode()));
        about.binding.mVersionLl.performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        // The update dialog shows the release notes sent with the newer version.
        assertEquals("修复已知问题", ((android.widget.TextView) offer.findViewById(R.id.desc)).getText().toString());
        offer.findViewById(R.id.update).performClick();
        // The download runs in the background; the wait ends once an activity start is pending,
        // and peeking leaves the intent in place to be taken next.
        waitFor(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the APK through a content URI from the update file provider.
        assertEquals("com.ixleno.talk.updatefileprovider", install.getData().getAuthority());
        // The download is saved as tmp.apk in the Downloads folder of external storage; opened as
        // a zip, its first entry must be release.txt, and that entry's text must begin with
        // versionCode=3.
        File apk = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/tmp.apk");
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(apk))) {
            assertEquals("release.txt", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes(), "UTF-8").startsWith("versionCode=3"));
        }
    }
}
