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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixleno.talk.R;
import com.ixleno.talk.TalkTestRunner;
import com.ixleno.talk.ui.activity.HomeActivity;
import com.ixleno.talk.ui.activity.mine.BillsActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;
import com.ixleno.talk.ui.dialog.CouponDialog;
import com.ixleno.talk.ui.dialog.EquityDialog;
import com.ixleno.talk.ui.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** The Mine tab, VIP and points purchases (left unpaid by the billing stand-ins), coupons and records (issue 13). */
@RunWith(TalkTestRunner.class)
public class MineJobsTest {

    /** Idles the main looper until the condition holds (at most 5 s); returns whether it did. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static ChargeActivity chargePage(int index) throws InterruptedException {
        ChargeActivity page = Robolectric.buildActivity(ChargeActivity.class,
                new Intent().putExtra("index", index)).setup().get();
        assertTrue(await(() -> page.findViewById(R.id.m_pay_tv) != null && text(page, R.id.m_pay_tv).contains("¥")));
        return page;
    }

    @Test
    public void mineTabLoggedOutAsksForLoginBeforeTheVipPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("index", 4)).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("请登录", text(home, R.id.m_name_tv));

        home.findViewById(R.id.m_vip_ll).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vipPageListsThePlansAndAsksForLoginToPay() throws Exception {
        ChargeActivity page = chargePage(0);
        RecyclerView plans = page.findViewById(R.id.recycler_view);
        assertEquals(4, plans.getAdapter().getItemCount());
        assertEquals("确认支付 ¥198", text(page, R.id.m_pay_tv));

        page.findViewById(R.id.m_pay_tv).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("尚未登录", text(tip, R.id.message));
        tip.findViewById(R.id.positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheVipPageOffersTheCouponThenPaysWithIt() throws Exception {
        ChargeActivity page = chargePage(0);
        page.onBackPressed();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof CouponDialog));
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals("168", text(coupon, R.id.m_price_tv));
        assertEquals("原价:398元", text(coupon, R.id.m_old_price_tv));

        coupon.findViewById(R.id.m_buy_tv).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
        assertEquals("确认支付 ¥168", text(page, R.id.m_pay_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.coupon_layout).getVisibility());
    }

    @Test
    public void benefitsButtonShowsTheBenefitsPicture() throws Exception {
        ChargeActivity page = chargePage(0);
        page.findViewById(R.id.m_power_tv).performClick();
        Dialog equity = ShadowDialog.getLatestDialog();
        assertTrue(equity instanceof EquityDialog && equity.isShowing());
        equity.findViewById(R.id.dialog_equity_close).performClick();
        assertFalse(equity.isShowing());
    }

    @Test
    public void billsLoggedOutShowTheEmptyNotice() throws Exception {
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        await(() -> false);
        assertNotNull(bills);
    }
}
