/*
 * Exercises login and account flows end to end. Each test opens the app's real screens through
 * Robolectric, taps their views, and polls the main looper with await while the app's HTTP calls
 * run against BackendServer on other threads. TestLogin signs a number in first where a test needs
 * a logged-in user. Started screens are read from the shadow's next started intent and built by
 * hand, because Robolectric records started activities but does not launch them. Results are read
 * from toasts, shown texts, UserInfoStore, PreferenceStore, SPUtils and the server's recorded
 * state.
 */
package com.ixleno.talk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.mine.AboutActivity;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;
import com.ixleno.talk.ui.activity.mine.MobileLoginActivity;
import com.ixleno.talk.ui.activity.mine.PreLoginActivity;
import com.ixleno.talk.ui.activity.mine.SetActivity;
import com.ixleno.talk.ui.activity.mine.UnregisterActivity;
import com.ixleno.talk.ui.activity.mine.UserInfoActivity;
import com.ixleno.talk.ui.activity.mine.WithDrawLoginActivity;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Login and account jobs through the app's own screens, against the back-end stand-in. */
@RunWith(TalkTestRunner.class)
public class AccountJobsTest {

    /** Waits, at most 5 s, until the condition holds; the main looper's clock goes on meanwhile (Mine's 1 s delayed refresh). */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms on the looper clock, plus 20 ms of real sleep, cap the wait near 5
        // s. Advancing the clock lets delayed posts run, and the sleep lets network threads make
        // progress. The condition's last value is returned rather than asserted, so callers either
        // assert it or rely on a later assertion.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** Waits until none of the app's requests is in flight: OkHttp names a call's thread after its URL while it runs the
     * call and its callback (which here, off a phone, runs beside the main thread and posts the bus events it answers with). */
    static void awaitRequestsDone() throws InterruptedException {
        // Scans the names of every live thread; the result of await is asserted here, so a request
        // still running after about 5 s fails the test.
        assertTrue("requests in flight", await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http"))));
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup takes the screen through create, start, resume and visible, so its views are
        // attached and its first lifecycle calls have run before the test taps anything.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Taps the view showing the text in the dialog on top. */
    static void tapInDialog(String text) {
        // Only the most recently shown dialog is searched, so the tap that opened the dialog must
        // come just before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no \"" + text + "\" in the dialog", found != null);
        found.performClick();
        // Runs the work the click posted to the main thread before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        // Depth-first search. contentEquals compares against whatever CharSequence the TextView
        // holds, spanned text included. The first match in child order wins, and null means no
        // view under the root shows exactly that text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // A plain view fails the instanceof check, so the loop body never runs for it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void smsLoginStoresTheUserAsRegisteredAndFetchesTheirRights() throws Exception {
        UserInfo user = TestLogin.login("13800000001");

        // An SMS sign-in is stored with authType "SMS". The union id the test expects is the phone
        // number followed by a fixed suffix, so "13800000001" gives "13800000001shutu".
        assertEquals("SMS", user.authType);
        assertEquals("13800000001shutu", user.authUnionid);
        // A successful login uses up its code on the server, so none is left on record for the
        // number.
        assertNull("the code is used up", BackendServer.lastCode("13800000001"));
        // The rights request that the login starts sets the VIP status to "0" for a user without
        // membership. The wait keeps the assertion from racing that request.
        await(() -> "0".equals(PreferenceStore.getInstance().getVipStatus()));
        assertEquals("0", PreferenceStore.getInstance().getVipStatus());
        // Extra "index" 4 opens the home screen on its Mine tab, as mineTab does.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 4)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("13800000001", ((TextView) home.findViewById(R.id.m_name_tv)).getText().toString());
        // The ID label's colon is the full-width "：", and it is part of the expected text.
        assertEquals("ID：" + user.userid, ((TextView) home.findViewById(R.id.m_userinfo_tv)).getText().toString());
    }

    @Test
    public void smsLoginRefusesABadNumberAWrongCodeAndAnUntickedAgreement() throws Exception {
        MobileLoginActivity page = open(MobileLoginActivity.class);
        EditText phone = page.findViewById(R.id.phone_edit);
        EditText code = page.findViewById(R.id.code_edit);
        // Seven digits are too few for a phone number, so the screen refuses it with a toast
        // before any request is sent, and no code is ever recorded for it.
        phone.setText("1380000");
        page.findViewById(R.id.m_code_tv).performClick();
        assertEquals("手机号格式不正确!", ShadowToast.getTextOfLatestToast());
        assertNull(BackendServer.lastCode("1380000"));

        phone.setText("13800000002");
        page.findViewById(R.id.m_code_tv).performClick();
        // The toast and the server's record of the code arrive by different paths, so both are
        // awaited before the code is read.
        await(() -> "验证码已发送!".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> BackendServer.lastCode("13800000002") != null);
        String sent = BackendServer.lastCode("13800000002");
        code.setText(sent);
        // The code is right but the agreement is still unticked, so the login stops at the
        // agreement toast.
        page.findViewById(R.id.m_login_tv).performClick();
        assertEquals(page.getString(R.string.阅读并同意相关协议), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.m_choice_iv).performClick();
        // Picks a six-digit code that surely differs from the one sent, whatever that was.
        code.setText(sent.equals("111111") ? "222222" : "111111");
        page.findViewById(R.id.m_login_tv).performClick();
        assertEquals("验证码不正确!", ShadowToast.getTextOfLatestToast());
        // A successful login uses the code up, so the code still being on record shows that no
        // login request reached the server.
        assertEquals("no login was asked for", sent, BackendServer.lastCode("13800000002"));
    }

    @Test
    public void weChatLoginSignsInTheDevicesWeChatAccountFromBothLoginPages() throws Exception {
        PreLoginActivity pre = open(PreLoginActivity.class);
        pre.findViewById(R.id.sign_weixin_btn).performClick();
        // The WeChat button is refused until the agreement is ticked, just as the SMS login is.
        assertEquals(pre.getString(R.string.阅读并同意相关协议), ShadowToast.getTextOfLatestToast());
        pre.findViewById(R.id.m_choice_iv).performClick();
        pre.findViewById(R.id.sign_weixin_btn).performClick();
        // The page stays open while the sign-in waits on WeChat's answer through the callback
        // activity.
        assertFalse("open until the login's result", pre.isFinishing());
        UserInfo first = weChatAnswers();
        await(pre::isFinishing);
        assertTrue(pre.isFinishing());
        assertEquals("weixin", first.authType);
        // In this back end a WeChat account's union id begins with "u"; the SMS sign-in's is the
        // phone number instead.
        assertTrue(first.authUnionid.startsWith("u"));

        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.m_choice_iv).performClick();
        login.findViewById(R.id.wx).performClick();
        // A second WeChat sign-in from the other login page yields the same userid, so the server
        // maps the device's WeChat identity to one account.
        assertEquals("the same account", first.userid, weChatAnswers().userid);
        assertEquals(true, SPUtils.get("isWeixinInstalled", false));
    }

    /** Lets WeChat answer through the app's callback activity and waits for the login it leads to. */
    private static UserInfo weChatAnswers() throws InterruptedException {
        // Clearing the stored user first means the await below ends only when this sign-in has
        // stored a user, not on one left from earlier.
        UserInfoStore.getInstance().clearUserInfo();
        ShadowLooper.idleMainLooper();
        // The tap started WXEntryActivity through the application context. Building that activity
        // from the recorded intent plays WeChat's answer back to the app.
        Intent callback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), callback.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, callback).setup();
        await(() -> UserInfoStore.getInstance().isLoggedIn());
        return UserInfoStore.getInstance().getUserInfo();
    }

    @Test
    public void oneTapLoginFailsWithoutASimNumberAndSignsInTheSimsNumber() throws Exception {
        LoginActivity page = open(LoginActivity.class);
        page.findViewById(R.id.m_choice_iv).performClick();
        page.findViewById(R.id.m_one_login_ll).performClick();
        ShadowLooper.idleMainLooper();
        // No line-1 number is set on the TelephonyManager shadow yet, so one-tap login fails at
        // once with the fail tip.
        assertEquals(page.getString(R.string.onekeylogin_fail_tip), ShadowToast.getTextOfLatestToast());

        // Once the shadow reports a SIM number, one-tap login signs that number in. It is stored
        // with authType "SMS", just like a code login.
        shadowOf(page.getSystemService(TelephonyManager.class)).setLine1Number("13800000003");
        page.findViewById(R.id.m_one_login_ll).performClick();
        await(page::isFinishing);

        assertTrue(page.isFinishing());
        assertEquals("13800000003", UserInfoStore.getInstance().getUserInfo().telephone);
        assertEquals("SMS", UserInfoStore.getInstance().getUserInfo().authType);
    }

    @Test
    public void logOutFromSettingsForgetsTheUserAndTheirVip() throws Exception {
        String userId = TestLogin.login("13800000004").userid;
        // The login's own rights request could otherwise land after the fetch below and overwrite
        // the membership status.
        awaitRequestsDone(); // the login's own rights request
        // Sets the expiry one day ahead, in seconds: the current milliseconds divided by 1000,
        // plus 86400.
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        // Fetches the rights again so the new membership reaches PreferenceStore as "1".
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        await(() -> "1".equals(PreferenceStore.getInstance().getVipStatus()));
        HomeActivity home = mineTab();
        awaitRequestsDone(); // the tabs' own requests
        assertTrue(shows(home, R.id.m_viptime_tv).startsWith("会员到期时间:"));
        home.findViewById(R.id.m_set_ll).performClick();
        // Builds the settings screen from the intent that the Mine tab's settings row started.
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.m_out_login_tv).getVisibility());

        settings.findViewById(R.id.m_out_login_tv).performClick();
        // Mine updates after the log-out, not during it, so the test waits for its name text to
        // change.
        await(() -> "请登录".equals(shows(home, R.id.m_name_tv)));

        assertTrue(settings.isFinishing());
        assertEquals("请登录", shows(home, R.id.m_name_tv));
        // With no one logged in, the membership line shows its offer text in place of an expiry
        // date.
        assertEquals("no membership shown", "开通会员尊享高级特权", shows(home, R.id.m_viptime_tv));
    }

    /** The home screen on its Mine tab. */
    private static HomeActivity mineTab() {
        return Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 4)).setup().get();
    }

    private static String shows(Activity screen, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void savingTheProfileShowsTheNewNameOnTheMineTab() throws Exception {
        TestLogin.login("13800000005");
        HomeActivity home = mineTab();
        awaitRequestsDone();
        assertEquals("13800000005", shows(home, R.id.m_name_tv));
        home.findViewById(R.id.m_userinfo_ll).performClick();
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) page.findViewById(R.id.name_edit)).setText("");
        page.findViewById(R.id.m_save_tv).performClick();
        assertEquals(page.getString(R.string.请输入用户名), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.name_edit)).setText("Alice");
        page.findViewById(R.id.m_save_tv).performClick();
        // The Mine tab of a separately built HomeActivity picks up the new name, so the save
        // reaches it without that screen being reopened.
        await(() -> "Alice".equals(shows(home, R.id.m_name_tv)));

        assertTrue(page.isFinishing());
        assertEquals("Alice", shows(home, R.id.m_name_tv));
    }

    /** A WeChat account has no phone: the profile asks for one, takes it as typed and saves it. */
    @Test
    public void aProfileWithoutAPhoneSavesOneTypedIn() throws Exception {
        // Starts from no stored user, so the await inside weChatAnswers ends only on this WeChat
        // sign-in.
        UserInfoStore.getInstance().clearUserInfo();
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.m_choice_iv).performClick();
        login.findViewById(R.id.wx).performClick();
        weChatAnswers();
        UserInfoActivity page = open(UserInfoActivity.class);
        TextView phone = page.findViewById(R.id.phone_text);
        assertEquals(page.getString(R.string.绑定手机号), phone.getText().toString());
        // onCheckIsTextEditor is true only for a view that takes typed input, so the phone row
        // here is an editable field.
        assertTrue("the phone can be typed", phone.onCheckIsTextEditor());
        phone.setText("13800000099");
        page.findViewById(R.id.m_save_tv).performClick();
        await(page::isFinishing);
        assertEquals("13800000099", UserInfoStore.getInstance().getUserInfo().telephone);
    }

    @Test
    public void deletingTheAccountSignsOutAndMineAsksToLogIn() throws Exception {
        TestLogin.login("13800000006");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("index", 4)).setup().get();
        awaitRequestsDone();
        UnregisterActivity page = open(UnregisterActivity.class);

        // getGlobalVisibleRect returns false when the view is clipped away entirely, so this
        // checks that the button is reachable within the layout.
        assertTrue("the confirm button is on screen", page.findViewById(R.id.confirm).getGlobalVisibleRect(new android.graphics.Rect()));
        page.findViewById(R.id.confirm).performClick();
        // The confirm button opens a dialog, and the deletion proceeds only after the dialog's own
        // button is tapped.
        tapInDialog(page.getString(R.string.注销));
        await(page::isFinishing);

        assertEquals(page.getString(R.string.注销成功), ShadowToast.getTextOfLatestToast());
        // Mine refreshes only after its one-second delay, which await's advancing looper clock
        // lets run.
        await(() -> home.getString(R.string.请登录).equals(shows(home, R.id.m_name_tv))); // Mine refreshes a second after the event
        assertEquals(home.getString(R.string.请登录), ((TextView) home.findViewById(R.id.m_name_tv)).getText().toString());
    }

    @Test
    public void withdrawingConsentLogsOutAndLeavesOnlyTheWithdrawScreen() throws Exception {
        TestLogin.login("13800000007");
        SetActivity settings = open(SetActivity.class);

        settings.findViewById(R.id.m_withdraw_ll).performClick();
        // Withdrawing consent also goes through a confirmation dialog, and its effects are checked
        // right after the tap, with no waiting.
        tapInDialog("确认撤回");

        assertFalse(UserInfoStore.getInstance().isLoggedIn());
        // The stored version is reset to 0 and agree_permission to false, so the agreement is
        // asked for again on the next start.
        assertEquals(0, SPUtils.get("version", -1));
        assertEquals(false, SPUtils.get("agree_permission", true));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(WithDrawLoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly, so the withdraw screen must start a fresh task that
        // clears the old one, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The withdraw screen stays open after setup rather than finishing itself.
        assertFalse(Robolectric.buildActivity(WithDrawLoginActivity.class, next).setup().get().isFinishing());
    }

    /** Opens the HelpActivity that the activity started and checks its title and loaded URL. */
    private static void assertHelpPage(Activity from, String title, String url) {
        Intent next = shadowOf(from).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, next).setup().get();
        assertEquals(title, ((TextView) help.findViewById(R.id.m_title_tv)).getText().toString());
        assertEquals(url, shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Lets layout run, so the WebView's measured height reflects the page's layout.
        ShadowLooper.idleMainLooper();
        assertTrue("the page has room", help.findViewById(R.id.web_view).getMeasuredHeight() > 0);
    }

    @Test
    public void legalLinksOpenTheirPagesWithTheirTitles() {
        AboutActivity about = open(AboutActivity.class);
        about.findViewById(R.id.m_user_statement_ll).performClick();
        assertHelpPage(about, about.getString(R.string.用户服务条款), Utils.getUserStatementUrl());
        about.findViewById(R.id.m_privacy_ll).performClick();
        // The privacy page's title is the app name followed by the policy's name.
        assertHelpPage(about, about.getString(R.string.app_name) + about.getString(R.string.隐私政策), Utils.getPricacyUrl());
        about.findViewById(R.id.m_share_sdk_ll).performClick();
        assertHelpPage(about, "第三方SDK共享清单", Utils.getThirdSdkUrl());
    }
}
