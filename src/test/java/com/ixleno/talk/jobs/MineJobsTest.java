/*
 * Exercises the Mine tab, the VIP charge page, the points page, coupons, and the purchase, points
 * and subscription records with Robolectric against BackendServer, and asserts both what each
 * screen shows and what orders the server holds. Each test starts logged out through start(), logs
 * in with TestLogin where it needs a user, builds activities, and waits on network results with
 * await(). Orders are read back with MineCommands.lastOrder and become paid only when a test calls
 * MineCommands.payLastOrder. The small helpers find views, dialogs and fragment pages, and they
 * throw when the view they expect is absent.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvero.common.OaidManager;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.TestLogin;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.manager.RightsConsumer;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.manager.pay.PayManager;
import com.ixleno.talk.manager.pay.WxPayManager;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.mine.BillsActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;
import com.ixleno.talk.ui.activity.mine.MyPointActivity;
import com.ixleno.talk.ui.activity.mine.QuitSubscribeActivity;
import com.ixleno.talk.ui.activity.mine.SubscribeRecordActivity;
import com.ixleno.talk.ui.dialog.CouponDialog;
import com.ixleno.talk.ui.dialog.EquityDialog;
import com.ixleno.talk.ui.dialog.PayDialog;
import com.ixleno.talk.ui.dialog.VipAgreementDialog;
import com.ixleno.talk.ui.fragment.ExpendRecordsFragment;
import com.ixleno.talk.ui.fragment.PointFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.MineCommands;
import server.State;

/** The Mine tab, VIP and points purchases (left unpaid by the billing stand-ins), coupons and records. */
@RunWith(TalkTestRunner.class)
public class MineJobsTest {

    /** Lets the main looper run, 50 ms of its time a step, until the condition holds (at most 5 s). */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so an already-true condition returns at
        // once. Each of up to 100 rounds gives 50 ms of looper time and 50 ms of real sleep. The
        // sleep lets background network threads finish so the next idle can run the callbacks they
        // posted.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is evaluated once more, so a true result after the last idle step still
        // counts; otherwise the caller gets false after about 5 s of looper time.
        return condition.getAsBoolean();
    }

    private static String text(View root, int id) {
        // The cast means a view id that is missing gives a NullPointerException, and a view that
        // is not a TextView gives a ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searching from the decor view also finds views inside fragments attached to the window,
        // such as the pager pages.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Dialog dialog() {
        // Returns only the most recently created dialog, so after a click opens a second dialog,
        // later calls see the new one and not the old one.
        return ShadowDialog.getLatestDialog();
    }

    /** The view of the n-th page of that class in the activity's pager. */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type, int n) {
        // Only fragments of the requested class are counted, in the fragment manager's order, so n
        // is an index among those alone; an n past the end throws.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                pages.add(f);
            }
        }
        return pages.get(n).getView();
    }

    /** Starts as the phone does once the privacy terms are accepted (SplashActivity), logged out. */
    @Before
    public void start() {
        // Re-initialising the app components and clearing the stored user drops any login left by
        // an earlier test, so every test begins logged out.
        BaseApplication.getInstance().initAppComponents();
        UserInfoStore.getInstance().clearUserInfo();
    }

    private static ChargeActivity chargePage(int index) throws InterruptedException {
        // The "index" extra picks the page's tab: the tests use 0 for the VIP plans and 1 for the
        // points packs.
        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class, new Intent().putExtra("index", index)).setup().get();
        // Waits until the pay button exists and shows a price with the yuan sign, which means the
        // plans have arrived from the server.
        assertTrue(await(() -> page.findViewById(R.id.m_pay_tv) != null && text(page, R.id.m_pay_tv).contains("¥")));
        return page;
    }

    private static void choosePlan(ChargeActivity page, int position) {
        RecyclerView plans = page.findViewById(R.id.recycler_view);
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
        // position must be a visible row; the click goes to the row's inner layout view, which
        // selects the plan.
        plans.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
    }

    private static State.Order awaitOrder(String userId) throws InterruptedException {
        // The wait's result is ignored, so this returns null if no order appears in time, and the
        // caller then fails on the order's fields.
        await(() -> MineCommands.lastOrder(userId) != null);
        return MineCommands.lastOrder(userId);
    }

    @Test
    public void mineTabLoggedOutAsksForLoginBeforeTheVipPage() throws Exception {
        // Index 4 opens the home screen on the Mine tab.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 4)).setup().get();
        assertEquals("请登录", text(home, R.id.m_name_tv));

        home.findViewById(R.id.m_vip_ll).performClick();
        // While logged out, tapping the VIP row starts LoginActivity instead of the charge page.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabShowsTheUserAndTheVipEndAfterARefresh() throws Exception {
        String userId = TestLogin.login("13800000101").userid;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 4)).setup().get();
        assertEquals("13800000101", text(home, R.id.m_name_tv));
        assertEquals("ID：" + userId, text(home, R.id.m_userinfo_tv));
        assertEquals("开通会员尊享高级特权", text(home, R.id.m_viptime_tv));

        // end is in epoch seconds, 30 days ahead: 30 * 86400 = 2,592,000 seconds past now.
        long end = System.currentTimeMillis() / 1000 + 30 * 86400;
        BackendServer.setVip(userId, end);
        home.findViewById(R.id.m_refresh_ll).performClick();
        // end * 1000 turns seconds into milliseconds, and the date is formatted as yyyy-MM-dd in
        // the JVM's default time zone, matching the text the tab builds.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end * 1000));
        assertTrue(await(() -> text(home, R.id.m_viptime_tv).equals("会员到期时间:" + day)));

        // Adding 40 years (40 * 365 * 86400 = 1,261,440,000 s, kept long by the L) moves the end
        // far enough that the tab shows the lifetime text instead of a date.
        BackendServer.setVip(userId, end + 40 * 365 * 86400L);
        home.findViewById(R.id.m_refresh_ll).performClick();
        assertTrue(await(() -> text(home, R.id.m_viptime_tv).equals("终身会员")));

        home.findViewById(R.id.m_point_ll).performClick();
        // The points row opens MyPointActivity.
        assertEquals(MyPointActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshStillSpinningWhenTheTabClosesStopsWithIt() throws Exception {
        TestLogin.login("13800000109");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 4)).setup();
        home.get().findViewById(R.id.m_refresh_ll).performClick();
        // The refresh tap starts a spin, and the activity is then paused, stopped and destroyed in
        // lifecycle order while it is still spinning; the test passes if the 3 s of looper time
        // that follow throw nothing.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the spin's ticks would run on the closed tab
    }

    @Test
    public void vipPageListsThePlansAndAsksForLoginToPay() throws Exception {
        ChargeActivity page = chargePage(0);
        RecyclerView plans = page.findViewById(R.id.recycler_view);
        // Logged out, the page lists four plans and prices the default plan at 198.
        assertEquals(4, plans.getAdapter().getItemCount());
        assertEquals("确认支付 ¥198", text(page, R.id.m_pay_tv));
        assertEquals(View.GONE, page.findViewById(R.id.tab_layout).getVisibility());
        assertFalse(page.findViewById(R.id.coupon_layout).isShown()); // no coupon, no coupon bar
        assertFalse(page.findViewById(R.id.m_point_tv).isShown());

        page.findViewById(R.id.m_pay_tv).performClick();
        // Paying while logged out opens a message dialog instead of placing an order, and its
        // positive button starts LoginActivity.
        assertEquals("尚未登录", text(dialog().getWindow().getDecorView(), R.id.message));
        dialog().findViewById(R.id.positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatPayPlacesTheOrderAndTheUserStaysWithoutVip() throws Exception {
        String userId = TestLogin.login("13800000102").userid;
        ChargeActivity page = chargePage(0);
        // Row 1 is the plan whose order is expected to carry productId vip.year and fee 128.
        choosePlan(page, 1);
        page.findViewById(R.id.m_pay_tv).performClick();
        // The agreement is not ticked, so paying first shows VipAgreementDialog; confirming it
        // replaces it with PayDialog, and m_wx_ll picks that channel and places the order.
        assertTrue(dialog() instanceof VipAgreementDialog);
        dialog().findViewById(R.id.m_sure_tv).performClick();
        assertTrue(dialog() instanceof PayDialog);
        dialog().findViewById(R.id.m_wx_ll).performClick();

        State.Order order = awaitOrder(userId);
        assertEquals("vip.year", order.productId);
        assertEquals("128", order.fee);
        // Nothing pays the order, so it stays unpaid and the stored VIP status must not become
        // "1".
        assertFalse(order.paid);
        // the order goes to analytics as an order, not as a login under the price
        assertTrue(await(() -> order.tradeNo.equals(OaidManager.getInstance().getAppConfig().getOrderId())));
        assertFalse("1".equals(PreferenceStore.getInstance().getVipStatus()));
    }

    @Test
    public void alipayAutoRenewOrderIsLeftUnpaidAndTheScreenSaysSo() throws Exception {
        String userId = TestLogin.login("13800000103").userid;
        ChargeActivity page = chargePage(0);
        // Row 2 is priced at 25.
        choosePlan(page, 2);
        assertEquals("确认支付 ¥25", text(page, R.id.m_pay_tv));
        // m_agree_iv is ticked before paying, and no dialog click follows, yet an order with
        // platform ALI is placed.
        page.findViewById(R.id.m_agree_iv).performClick();
        page.findViewById(R.id.m_pay_tv).performClick();

        State.Order order = awaitOrder(userId);
        assertEquals("ALI", order.platform);
        // The toast says the payment was not completed.
        assertTrue(await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(order.paid);
        // Fetching the rights again with an empty first argument and no callback refreshes the
        // stored status, which stays "0" because the order is unpaid.
        VipManager.getInstance(page).fetchUserRights("", null);
        assertTrue(await(() -> "0".equals(PreferenceStore.getInstance().getVipStatus())));
    }

    @Test
    public void leavingTheVipPageOffersTheCouponAndTheOrderTakesIt() throws Exception {
        String userId = TestLogin.login("13800000104").userid;
        ChargeActivity page = chargePage(0);
        // Backing out of the VIP page without buying brings up CouponDialog, offering 168 against
        // an original price of 398.
        page.onBackPressed();
        assertTrue(await(() -> dialog() instanceof CouponDialog));
        assertEquals("168", text(dialog().getWindow().getDecorView(), R.id.m_price_tv));
        assertEquals("原价:398元", text(dialog().getWindow().getDecorView(), R.id.m_old_price_tv));

        dialog().findViewById(R.id.m_buy_tv).performClick();
        // Idling lets the coupon reach the page. The pay text reads ¥168.0 here, while plain plans
        // show whole numbers such as ¥198.
        ShadowLooper.idleMainLooper();
        assertEquals("确认支付 ¥168.0", text(page, R.id.m_pay_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.coupon_layout).getVisibility());
        assertTrue(FindSteps.shows(page.findViewById(R.id.coupon_layout), "元优惠券，剩余")); // between the value and the countdown
        // The latest dialog is now the pay dialog opened by the coupon's buy button, and
        // m_alipay_ll places the order from it.
        dialog().findViewById(R.id.m_alipay_ll).performClick();

        State.Order order = awaitOrder(userId);
        // The order carries the coupon's id and the discounted fee, not the plan's full price.
        assertEquals("7001", order.coupoid);
        assertEquals("168", order.fee);

        ChargeActivity again = chargePage(0); // the coupon is still valid
        assertTrue(await(() -> "30".equals(text(again, R.id.coupon_price))));
    }

    @Test
    public void aMemberLeavesTheVipPageByBackThroughTheCouponChoice() throws Exception {
        String userId = TestLogin.login("13800000112").userid;
        ChargeActivity page = chargePage(0);
        page.findViewById(R.id.m_agree_iv).performClick();
        page.findViewById(R.id.m_pay_tv).performClick();
        dialog().findViewById(R.id.m_alipay_ll).performClick();
        awaitOrder(userId);
        assertTrue(await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        MineCommands.payLastOrder(userId); // paid after all: a member, while the page was told it was not

        // The page still thinks the user is not a member, so backing out still offers the coupon.
        page.onBackPressed();
        assertTrue(await(() -> dialog() instanceof CouponDialog && dialog().isShowing()));

        // Only after the coupon dialog is cancelled and the looper idles does a second back finish
        // the page.
        dialog().cancel();
        ShadowLooper.idleMainLooper();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void benefitsButtonShowsTheBenefitsPicture() throws Exception {
        ChargeActivity page = chargePage(0);
        // the flags name the stand-in's picture
        assertTrue(await(() -> com.ixleno.talk.manager.GrayControlManager.getInstance().getEquityPicUrl().startsWith(BackendServer.start())));
        // m_power_tv opens EquityDialog. Its picture loads asynchronously from the equity URL, so
        // the test waits for a drawable and then checks that the close button dismisses the
        // dialog.
        page.findViewById(R.id.m_power_tv).performClick();
        Dialog equity = dialog();
        assertTrue(equity instanceof EquityDialog && equity.isShowing());
        android.widget.ImageView picture = equity.findViewById(R.id.show_equity_pic);
        assertTrue(await(() -> picture.getDrawable() != null));
        equity.findViewById(R.id.dialog_equity_close).performClick();
        assertFalse(equity.isShowing());
    }

    @Test
    public void pointsPackIsOfferedToVipsAndItsOrderLeftUnpaid() throws Exception {
        String userId = TestLogin.login("13800000105").userid;
        // VIP for one day; the rights are fetched, and the test waits for status "1" before
        // opening the page, since the test's name says the points pack is offered only to VIPs.
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        assertTrue(await(() -> "1".equals(PreferenceStore.getInstance().getVipStatus())));
        // Index 1 opens the points tab; the first PointFragment's view holds the pack list and its
        // own pay button.
        ChargeActivity page = chargePage(1);
        View pointPage = page(page, PointFragment.class, 0);
        ListView packs = pointPage.findViewById(R.id.m_point_lv);
        // Two packs are listed, and the default one is priced at 30.
        assertTrue(await(() -> packs.getAdapter().getCount() == 2));
        assertEquals("确认支付 ¥30", text(pointPage, R.id.m_pay_tv));

        pointPage.findViewById(R.id.m_agree_iv).performClick();
        pointPage.findViewById(R.id.m_pay_tv).performClick();
        dialog().findViewById(R.id.m_alipay_ll).performClick();
        State.Order order = awaitOrder(userId);
        assertEquals("point.300", order.productId);
        assertTrue(await(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast())));
        // The pack's order stays unpaid, so the user's oil remains 0 (compared with delta 0).
        assertEquals(0, MineCommands.rights(userId).oil, 0);
    }

    @Test
    public void pointsBalanceAndHistoryShowWhatWasAddedAndSpent() throws Exception {
        String userId = TestLogin.login("13800000106").userid;
        // 50 points are added on the server and 20 are spent through RightsConsumer, so the
        // balance must reach 50 - 20 = 30 before the screen is opened.
        BackendServer.addPoints(userId, 50);
        RightsConsumer.getInstance().consume("20", "18093");
        assertTrue(await(() -> MineCommands.rights(userId).points == 30));

        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        assertTrue(await(() -> text(points, R.id.total_points_view).equals("30")));
        // m_oil_bag_tv stays hidden for this user.
        assertEquals(View.GONE, points.findViewById(R.id.m_oil_bag_tv).getVisibility());
        // The first ExpendRecordsFragment lists added points and the second lists spent ones.
        View added = page(points, ExpendRecordsFragment.class, 0);
        View spent = page(points, ExpendRecordsFragment.class, 1);
        // Only the spent list is awaited; the added list is read right after it, on the assumption
        // that it has loaded by then.
        assertTrue(await(() -> ((RecyclerView) spent.findViewById(R.id.recycler_view)).getChildCount() == 1));
        // The row's time_tv view holds the signed amount: +50 for the addition and -20 for the
        // spending.
        assertEquals("+50", text(((RecyclerView) added.findViewById(R.id.recycler_view)).getChildAt(0), R.id.time_tv));
        assertEquals("-20", text(((RecyclerView) spent.findViewById(R.id.recycler_view)).getChildAt(0), R.id.time_tv));
    }

    @Test
    public void pointsHistoryLoadsTheNextPageWhenPulledUpAtItsEnd() throws Exception {
        String userId = TestLogin.login("13800000111").userid;
        // Adds 1, 2, … 21 points as 21 separate records, one more than the 20 rows the first page
        // shows.
        for (int i = 1; i <= 21; i++) {
            BackendServer.addPoints(userId, i);
        }
        MyPointActivity points = Robolectric.buildActivity(MyPointActivity.class).setup().get();
        View added = page(points, ExpendRecordsFragment.class, 0);
        RecyclerView list = added.findViewById(R.id.recycler_view);
        assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
        // The list is scrolled to its last row and the test waits until it can no longer scroll
        // down, which the pull-up to load more requires.
        list.scrollToPosition(19);
        assertTrue(await(() -> !list.canScrollVertically(1)));

        View pull = added.findViewById(R.id.smartRefreshLayout);
        // A press at y = 400 and a move to y = 50 after 50 ms make a 350 px upward drag on the
        // refresh layout; no ACTION_UP is sent, and the second page must still load, bringing the
        // count to 21.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 50, 0));
        assertTrue(await(() -> list.getAdapter().getItemCount() == 21));
    }

    /** Places an order through WxPayManager as the VIP page does, and has the test pay it. */
    private static void paidOrder(String userId, String productId) throws InterruptedException {
        // A bare Activity is enough to host the request. The wait matches on productId, so
        // payLastOrder marks this order and not an older one.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WxPayManager.getInstance(host).requestWxUnifiedOrder(0, productId, 1, "0", productId, host);
        assertTrue(await(() -> MineCommands.lastOrder(userId) != null && productId.equals(MineCommands.lastOrder(userId).productId)));
        MineCommands.payLastOrder(userId);
    }

    @Test
    public void purchaseHistoryListsThePaidOrdersOnly() throws Exception {
        String userId = TestLogin.login("13800000107").userid;
        paidOrder(userId, "vip.year");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A second order, for vip.life, is placed and left unpaid.
        WxPayManager.getInstance(host).requestWxUnifiedOrder(0, "talk.vip.life", 198, "0", "vip.life", host);
        assertTrue(await(() -> "vip.life".equals(MineCommands.lastOrder(userId).productId)));

        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.list_view);
        // Only the paid vip.year order is listed: one row showing 128元, with a non-empty list so
        // the empty text stays hidden.
        assertTrue(await(() -> list.getChildCount() == 1));
        assertEquals("128元", text(list.getChildAt(0), R.id.coins));
        assertEquals("会员充值", text(list.getChildAt(0), R.id.price_tv));
        assertFalse(bills.findViewById(R.id.empty_tv).isShown());
        // The title's background must be the theme colour, read through ChatJobsTest.backdrop.
        assertEquals(bills.getColor(R.color.theme_color), ChatJobsTest.backdrop(bills.findViewById(R.id.m_title_tv)));
    }

    @Test
    public void autoRenewIsListedAndCanBeCancelled() throws Exception {
        String userId = TestLogin.login("13800000108").userid;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The subscription order for vip.month.auto at 25 goes through PayManager and is then
        // paid, so it appears in the subscription records.
        PayManager.getInstance(host).requestOrder(0, 25, "talk.vip.month", "0", "vip.month.auto", host);
        State.Order order = awaitOrder(userId);
        MineCommands.payLastOrder(userId);

        SubscribeRecordActivity records = Robolectric.buildActivity(SubscribeRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.list_view);
        assertTrue(await(() -> list.getChildCount() == 1));
        assertEquals("连续包月   25元", text(list.getChildAt(0), R.id.desc));
        // Tapping the row starts the detail intent, and that intent is fed into
        // QuitSubscribeActivity, which shows auto-renew as on.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(records).getNextStartedActivity();
        QuitSubscribeActivity quit = Robolectric.buildActivity(QuitSubscribeActivity.class, detail).setup().get();
        assertEquals("自动续费状态：已开启", text(quit, R.id.status_tv));
        // Cancelling needs a confirm in the dialog. The order object read earlier must then show
        // unsigned, so the server updates that same object.
        quit.findViewById(R.id.m_subscribe_tv).performClick();
        dialog().findViewById(R.id.positive).performClick();
        assertTrue(await(() -> "订阅已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(order.unsigned);
    }

    @Test
    public void aPastPurchaseEndsTheFirstWeekPrice() throws Exception {
        String userId = TestLogin.login("13800000109").userid;
        paidOrder(userId, "vip.year");
        ChargeActivity page = chargePage(0);
        // Once a paid order exists, the row 3 plan must be priced at ¥12.
        choosePlan(page, 3);
        assertTrue(await(() -> text(page, R.id.m_pay_tv).equals("确认支付 ¥12")));
    }

    @Test
    public void theVipPageKeepsItsPlansAfterThePointsPageLoaded() throws Exception {
        String userId = TestLogin.login("13800000110").userid;
        BackendServer.setVip(userId, System.currentTimeMillis() / 1000 + 86400);
        VipManager.getInstance(RuntimeEnvironment.getApplication()).fetchUserRights("", null);
        assertTrue(await(() -> "1".equals(PreferenceStore.getInstance().getVipStatus())));
        // Opening the points tab first and waiting for its two packs comes before the plan page;
        // the plan page must still list four plans at 198 and not keep points-page data.
        ChargeActivity first = chargePage(1);
        View pointPage = page(first, PointFragment.class, 0);
        assertTrue(await(() -> ((ListView) pointPage.findViewById(R.id.m_point_lv)).getAdapter().getCount() == 2));
        first.finish();

        ChargeActivity again = chargePage(0);
        assertEquals(4, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("确认支付 ¥198", text(again, R.id.m_pay_tv));
    }
}
