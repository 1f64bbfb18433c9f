/*
 * Builds the membership screen as a pager holding a VIP page and, when charging is enabled, a
 * points page, backed by a product list taken from ChargeManager or fetched from the server. Both
 * sources end by sending message 1000 to the handler, which builds the pages and then restores a
 * cached coupon. When charging is disabled and no coupon has been handled, going back fetches a
 * coupon offer and shows it in a dialog. The dialog's choice and any still-valid cached coupon are
 * broadcast on the RxBus "refresh" tag. The activity registers with RxBus in initView and
 * unregisters in onDestroy.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.CouponInfos;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.adapter.PagerAdapter;
import com.ixleno.talk.ui.dialog.CouponDialog;
import com.ixleno.talk.ui.fragment.PointFragment;
import com.ixleno.talk.ui.fragment.VipFragment;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.ChargeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChargeActivity extends BaseActivity<ChargeBinding> implements View.OnClickListener {

    PagerAdapter pagerAdapter;
    List<ChargeInfo> chargeInfos;
    String userId, orderId,orderNo,payChannel,productTitle,payAmount;
    /**
     * Requested start page, read from the "index" intent extra; setupViewPager falls back to page
     * 0 when the index is beyond the pages it built.
     */
    int initialPageIndex = 0;
    int[] powerIcons = {R.mipmap.icon_power_chat, R.mipmap.icon_power_scene, R.mipmap.icon_power_test, R.mipmap.icon_power_tip, R.mipmap.icon_power_report, R.mipmap.icon_power_guide};
    String[] powerTitles = {"AI无限畅聊", "多种场景", "发音评测", "对话提示", "对话报告", "发音指导"};
    String[] powerDescriptions = {"7*24h随时陪练", "情景模拟对话", "语音语法评测纠正", "AI帮你回答", "详细评测报告", "练就母语者发音"};
    CouponInfos coupon;
    /**
     * Set once the coupon dialog is answered or a valid cached coupon is restored, and cleared
     * when the cache is empty or expired; while true, back finishes at once.
     */
    boolean couponUsed = false;
    ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected View createContentView() {
        binding = ChargeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        setTitleText("会员中心");
        binding.titleBar.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.titleBar.backButton.setImageResource(R.mipmap.icon_arrow_left_white);
        // An absent "index" extra gives 0, which opens the VIP page.
        initialPageIndex = getIntent().getIntExtra("index", 0);
        RxBus.get().register(this);
        // A list already held by ChargeManager skips the request; both this branch and the fetch
        // callback converge on message 1000, so the pages are built in one place.
        this.chargeInfos = ChargeManager.getInstance().getCharges();
        if (chargeInfos == null || chargeInfos.size() == 0) fetchProductInfo();
        else handler.sendEmptyMessage(1000);
        // When the gray-control flag is not set, both payment tip preferences are forced to true
        // on every opening of this screen.
        if (!GrayControlManager.getInstance().isEmptyKeyFlagSet()) {
            SPUtils.put("wechat_pay_tip", true);
            SPUtils.put("alipay_pay_tip", true);
        }
        // Fetches user rights with an empty first argument and no callback, so nothing here waits
        // for the result.
        VipManager.getInstance(this).fetchUserRights("", null);
        binding.titleBar.backButton.setOnClickListener(this);
        binding.vipTab.setOnClickListener(this);
        binding.pointTab.setOnClickListener(this);
    }


    /**
     * Requests product type 101 through a token-signed command, with the timestamp in whole
     * seconds. On success the list is stored in ChargeManager, so later openings reuse it, and
     * message 1000 is sent. Defeat and failure do nothing, so no pages are built in those cases.
     */
    private void fetchProductInfo() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("apiversion", "0");
        map.put("producttype", "101");
        String content = RequestParams.buildTokenCommandJson("GetProductInfo", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        NetworkRequests.loadChargeList(PowerHttpManager.getApiService()
                .getProductInfo(AppConfig.getAppName(), System.currentTimeMillis() / 1000 + "", body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                chargeInfos = (List<ChargeInfo>) responseBean.data;
                ChargeManager.getInstance().setPendingCharges(chargeInfos);
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onDefeat(String code, String errorMessage) {

            }

            @Override
            public void onFailure(String exception) {

            }
        });
    }

    // Message 1000: product list is ready, build the pages and restore a cached coupon
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity is finishing, so a response that arrives late
            // never builds pages on a closing screen.
            if (isFinishing()) return;
            if (msg.what == 1000) {
                setupViewPager();
                // Posted to the pager's queue so the coupon restore and its RxBus broadcast run
                // after this message has set up the pages, not inside it.
                binding.viewPager.post(() -> loadCouponFromCache());
            }
        }
    };

    private void setupViewPager() {
        fragments = new ArrayList<>();
        // With charging enabled there are two pages (VIP, then points) and the tab strip is shown;
        // otherwise only the VIP page exists and the tabs are hidden.
        if (ChargeManager.getInstance().isChargeEnabled()) {
            binding.tabLayout.setVisibility(View.VISIBLE);
            fragments.add(VipFragment.newInstance(chargeInfos));
            fragments.add(new PointFragment());
        } else {
            fragments.add(VipFragment.newInstance(chargeInfos));
            binding.tabLayout.setVisibility(View.GONE);
        }
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        binding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive while the user switches
        // between them.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Example: index 1 with only the VIP page gives a size of 1, which is not greater than 1,
        // so page 0 is selected instead.
        if (fragments.size() > initialPageIndex) {
            binding.viewPager.setCurrentItem(initialPageIndex);
            selectTab(initialPageIndex);
        } else {
            binding.viewPager.setCurrentItem(0);
            selectTab(0);
        }
    }

    /**
     * Index 0 highlights the VIP tab and index 1 the points tab; any other index leaves both
     * unhighlighted. It also moves the pager, so tab clicks and swipes both go through here.
     */
    private void selectTab(int index) {
        binding.vipTab.setBackgroundResource(index == 0 ? R.drawable.rect_blue_10 : 0);
        binding.vipTab.setTextColor(getResources().getColor(index == 0 ? R.color.white : R.color.title_color));
        binding.pointTab.setBackgroundResource(index == 1 ? R.drawable.rect_blue_10 : 0);
        binding.pointTab.setTextColor(getResources().getColor(index == 1 ? R.color.white : R.color.title_color));
        binding.viewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    // Leaves directly once a coupon was handled; otherwise tries to offer one first
    private void handleBack() {
        // Once a coupon is handled the screen closes directly. With charging enabled it also
        // closes directly; otherwise a coupon offer is fetched and the activity stays open.
        if (couponUsed) finish();
        else {
            if (!ChargeManager.getInstance().isChargeEnabled()) {
                fetchCoupon();
            } else {
                finish();
            }
        }
    }

    /**
     * Requests coupons for the "default" scene. A dialog is shown only when the response has at
     * least one coupon and a product list is loaded; it pairs the first coupon with the first
     * product. In every other case, including failures, back has no visible effect.
     */
    private void fetchCoupon() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("scene", "default");
        String content = RequestParams.buildTokenCommandJson("GetCouponInfo", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService()
                .getCouponInfo(AppConfig.getAppName(), System.currentTimeMillis() / 1000 + "", body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                Data data = (Data) responseBean.data;
                if (data.coupo != null && data.coupo.size() > 0) {
                    if (chargeInfos != null && chargeInfos.size() > 0) {
                        coupon = data.coupo.get(0);
                        CouponDialog dialog = new CouponDialog(ChargeActivity.this);
                        dialog.setCoupon(coupon);
                        dialog.setChargeInfo(chargeInfos.get(0));
                        dialog.setListener(new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int position) {
                                // Either answer marks the coupon as handled before the cache is
                                // re-read. Position 1 broadcasts "coupon_pay" and position 0
                                // broadcasts "coupon_cancle".
                                couponUsed = true;
                                loadCouponFromCache();
                                if (position == 1) {
                                    RxBus.get().post("refresh", new CouponEntry("coupon_pay"));
                                }
                                if (position == 0) {
                                    RxBus.get().post("refresh", new CouponEntry("coupon_cancle"));
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }

            @Override
            public void onFailure(String exception) {

            }

            @Override
            public void onDefeat(String code, String errorMessage) {

            }
        });
    }

    // Restores a stored coupon if it has not expired, otherwise drops it
    private void loadCouponFromCache() {
        // Coupons apply only when charging is disabled, so the cache is ignored otherwise.
        if (ChargeManager.getInstance().isChargeEnabled()) return;
        String cachedCouponJson = (String) SPUtils.get("vip_coupon", "");
        if (StringUtils.isEmpty(cachedCouponJson)) {
            couponUsed = false;
        } else {
            coupon = new Gson().fromJson(cachedCouponJson, CouponInfos.class);
            if (coupon == null) {
                couponUsed = false;
                SPUtils.remove("vip_coupon");
                return;
            }
            // A missing end time becomes "0", which is always in the past, so the cached coupon is
            // removed. A non-numeric value makes Long.parseLong throw NumberFormatException.
            if (StringUtils.isEmpty(coupon.end_time)) coupon.end_time = "0";
            // end_time is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. Example: an end time 60000 ms after now gives 60000, which is not
            // below 0, so the coupon is kept and broadcast.
            long end_time = Long.parseLong(coupon.end_time) - System.currentTimeMillis();
            if (end_time < 0) {
                couponUsed = false;
                SPUtils.remove("vip_coupon");
            } else {
                couponUsed = true;
                CouponEntry couponEntry = new CouponEntry("get_coupon");
                couponEntry.setCoupon(coupon);
                RxBus.get().post("refresh", couponEntry);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The view IDs are those of the title bar's back button and the VIP and points tabs; any
        // other view only gets tracked.
        if (view.getId() == R.id.m_back_iv) {
            handleBack();
        } else if (view.getId() == R.id.m_vip_tv) {
            selectTab(0);
        } else if (view.getId() == R.id.m_point_tv) {
            selectTab(1);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any pending message 1000 so the handler cannot touch the views after destruction.
        handler.removeCallbacksAndMessages(null);
        RxBus.get().unregister(this);
    }

}
