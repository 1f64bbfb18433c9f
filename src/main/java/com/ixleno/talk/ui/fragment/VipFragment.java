/*
 * Shows a horizontal list of membership products passed in through the arguments, keeps the chosen
 * item's price and ids in fields, and starts a WeChat or other payment for it. Creating the view
 * reads the list, checks billing history to decide whether first-week promotion pricing applies,
 * builds the tip text, and selects the first item. The selectItem method recomputes price, product
 * and agreement text, and it runs again whenever the selection, the first-week flag or the stored
 * coupon changes. RxBus events on the "refresh" tag drive coupon display, coupon payment and
 * payment success, so registration follows the view's creation and ends in onDestroy.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;
import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.VipFragmentBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.AnalyticsTracker;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.pay.PayManager;
import com.ixleno.talk.manager.pay.WxPayManager;
import com.ixleno.talk.network.bean.Bills;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.CouponInfos;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.ui.adapter.VipAdapter;
import com.ixleno.talk.ui.dialog.ConfirmDialog;
import com.ixleno.talk.ui.dialog.EquityDialog;
import com.ixleno.talk.ui.dialog.PayDialog;
import com.ixleno.talk.ui.dialog.VipAgreementDialog;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends Fragment implements View.OnClickListener {
    VipFragmentBinding binding;
    /**
     * Product list read from the "vips" argument; selectItem indexes into it by adapter position.
     */
    List<ChargeInfo> vipList;
    /**
     * Values copied from the selected item by selectItem and later sent with the order; price is
     * the amount actually charged and may differ from the item's real price.
     */
    String price,productName,productId,lifeProductId;
    /**
     * Starts from the stored "firstweek" preference, defaulting to true, and is cleared when
     * billing history or a successful payment shows a prior purchase.
     */
    boolean firstWeek;//首充
    boolean agreed;
    /**
     * "1" selects the direct payment path and the two-link agreement text; an empty value from the
     * item is normalised to "0".
     */
    String subscribeState;//是否连续订阅
    String realPrice,firstPromotePrice;
    /**
     * Coupon loaded from the "vip_coupon" preference or delivered by a get_coupon event; its
     * coupoid is sent only when the lifetime product is being bought.
     */
    CouponInfos coupon;
    boolean couponApplied = false;//是否使用了优惠券
    VipAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration with RxBus happens here and is undone in onDestroy, so coupon and payment
        // events can reach onRefresh only while the fragment exists.
        binding = VipFragmentBinding.inflate(inflater, container, false);
        View view = binding.getRoot();
        RxBus.get().register(this);
        // initViews must run before setupAdapter because it fills vipList from the arguments.
        initViews();
        setupAdapter();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister( this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Builds the adapter only for a non-empty list; the click listener ignores taps on the item
     * already selected, so selectItem runs once per actual change.
     */
    private void setupAdapter() {
        if(vipList.size()>0){
            adapter = new VipAdapter(getActivity());
            adapter.setCharges(vipList);
            adapter.setClickListener(new ItemsClickListener() {
                @Override
                public void onItemsClick(int position) {
                    if (adapter.selectedPosition != position) {
                        adapter.selectedPosition = position;
                        adapter.notifyDataSetChanged();
                        selectItem(position);
                    }
                }
            });
            binding.recyclerView.setAdapter(adapter);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
            // Selecting position 0 here fills price, productId and the agreement text before any
            // button can be pressed.
            selectItem(0);
        }
    }

    private void initViews() {
        if (getArguments() != null) {
            vipList = (List<ChargeInfo>) getArguments().getSerializable("vips");
        }
        // The preference defaults to true, so a fresh install is treated as first purchase until
        // checkFirstWeek finds a matching bill.
        firstWeek = (boolean) SPUtils.get("firstweek", true);
        if (firstWeek) {
            checkFirstWeek();
        }
        String str = new String(getString(R.string.充值提示));
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        // Span offsets depend on the length of the tip resource: text longer than 105 characters
        // uses one set of positions, shorter text uses the other.
        int start = str.length()>105 ? 2:7;
        int end = str.length()>105 ? 28:12;
        int startSpan = str.length()>105 ? 176:39;
        int endSpan = str.length()>105 ? 210:49;
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3661")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The bold, clickable and blue spans share one range, so the same words are highlighted
        // and open the consumer-rights dialog.
        ssb.setSpan(consumerRightsSpan, startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#5490FF")), startSpan, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for ClickableSpan taps inside the TextView to be delivered.
        binding.rechargeTip.setMovementMethod(LinkMovementMethod.getInstance());
        binding.rechargeTip.setText(ssb);
        binding.payButton.setOnClickListener(this);
        binding.agreeIv.setOnClickListener(this);
        binding.powerTv.setOnClickListener(this);
    }

    /**
     * Opens an information dialog whose confirm button has no listener, so tapping it only closes
     * the dialog.
     */
    ClickableSpan consumerRightsSpan=new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setTitleText(getString(R.string.消费者权益保护法));
            confirmDialog.setMessage(getString(R.string.保护法内容));
            confirmDialog.setPositiveButton(getString(R.string.知道了), R.drawable.bg_tip, R.color.white, null);
            confirmDialog.show();
            GravityEngineAutoTrackHelper.trackViewOnClick(widget,"");
        }
    };
    /**
     * Both link spans open HelpActivity with a title and a URL from Utils; selectItem attaches
     * them to the agreement text.
     */
    ClickableSpan membershipSpan=new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle(getActivity(), "会员协议", Utils.getAgreementUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget,"");
        }
    };
    ClickableSpan autoRenewSpan=new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            HelpActivity.startWithTitle(getActivity(), "续费协议", Utils.getAutoCostUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(widget,"");
        }
    };

    /**
     * Stores the list under "vips" as a Serializable, so the list implementation must itself be
     * serializable for the cast to succeed.
     */
    public static VipFragment newInstance(List<ChargeInfo> vipList) {
        VipFragment fragment = new VipFragment();

        Bundle args = new Bundle();
        args.putSerializable("vips", (Serializable) vipList);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * 查询是否首充值
     */
    private void checkFirstWeek() {
        // Sends a "GetBills" command with an empty parameter map as a JSON body; the response's
        // history decides whether first-week pricing is still offered.
        HashMap<String, Object> params = new HashMap<>();
        String commandJson = RequestParams.buildStringCommandJson("GetBills", params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), commandJson);
        NetworkRequests.loadDataByStatus(ApiClient.getService().postJson(AppConfig.getAppName(),
                CommonParams.getParams(), requestBody), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean data) {
                List<Bills> billList = data.history;
                if (billList != null && billList.size() >= 1) {
                    for (int i = 0; i < billList.size(); i++) {
                        // Any bill of type "12", "13" or "14" counts as a previous purchase; the
                        // first match persists the flag as false and returns, so later bills are
                        // not checked.
                        if (billList.get(i).type.equals("12") || billList.get(i).type.equals("13") || billList.get(i).type.equals("14")) {
                            SPUtils.put("firstweek", false);
                            firstWeek = false;
                            // The adapter is null when the product list was empty, in which case
                            // there is nothing to refresh or reprice.
                            if (adapter != null) {
                                adapter.refreshFirstWeek();
                                adapter.notifyDataSetChanged();
                                // Re-running selectItem on the current position switches a week
                                // product from its promotion price back to its real price.
                                selectItem(adapter.selectedPosition);
                            }
                            return;
                        }
                    }
                }
            }

            // Business errors and network failures leave firstWeek unchanged, so promotion pricing
            // stays in effect for this session.
            @Override
            public void onDefeat(String code, String msg) {
            }

            @Override
            public void onFailure(String errorInfo) {
            }

        });
    }

    /**
     * Derives price, product fields and subscription state for the item at position, then updates
     * the pay button and agreement text to match.
     */
    private void selectItem(int position) {
        /*
          真实价格 原价格
         */
        price = vipList.get(position).realprice;
        realPrice = price;
        firstPromotePrice = vipList.get(position).firstpromoteprice;//折后价
        productName = vipList.get(position).productname;
        productId = vipList.get(position).productid;
        subscribeState = vipList.get(position).issubscribe;
        if (StringUtils.isEmpty(vipList.get(position).issubscribe)) {
            subscribeState = "0";
        }else{
            subscribeState = vipList.get(position).issubscribe;
        }
        // Week products cost firstpromoteprice during the first week and realprice otherwise; for
        // other products the price stays realprice.
        if (firstWeek && vipList.get(position).productname.contains("week")) {
            price = vipList.get(position).firstpromoteprice;
        }
        if(!firstWeek && vipList.get(position).productname.contains("week")) {
            price = vipList.get(position).realprice;
        }
        // Scans the whole list on every call; if several names contain ".life", the last one wins
        // as lifeProductId.
        for(int i=0;i<vipList.size();i++){
            if(vipList.get(i).productname.contains(".life")){
                lifeProductId = vipList.get(i).productid;
            }
        }
        // Coupons apply only to products whose name contains "life" and only while ChargeManager
        // reports charging as disabled.
        if (productName.contains("life") && !ChargeManager.getInstance().isChargeEnabled()){
            String couponStr = (String) SPUtils.get("vip_coupon", "");
            if(StringUtils.isEmpty(couponStr)){
                coupon = null;
                couponApplied = false;
            }else {
                couponApplied = true;
                coupon = new JsonUtils().fromJson(couponStr, CouponInfos.class);
                // end_time is parsed as epoch milliseconds; an expired coupon is dropped from
                // memory and from preferences.
                Long endTime = Long.parseLong(coupon.end_time);
                if(endTime<System.currentTimeMillis()){
                    couponApplied=false;
                    coupon=null;
                    SPUtils.remove("vip_coupon");
                }
            }
            // The discount needs a price above 90, for example realprice 198 with a coupon price
            // of 30 gives price "168.0" through float arithmetic.
            if (Float.parseFloat(price)>90 && couponApplied) {
                price = "" + (Float.parseFloat(vipList.get(position).realprice) - Float.parseFloat(coupon.price));
            }
        }
        // The pay button shows price through the format resource, so any coupon or promotion
        // adjustment above is visible before paying.
        binding.payButton.setText(String.format(getString(R.string.确认支付), price));
        if("1".equals(subscribeState)){
            // Offsets 6 to 12 cover 《会员协议》 and 13 to 19 cover 《续费协议》 in this literal, so editing
            // the text requires moving the spans.
            SpannableStringBuilder ssb = new SpannableStringBuilder("开通前请阅读《会员协议》和《续费协议》");
            String color = "#5490FF";
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor(color));
            ssb.setSpan(membershipSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(autoRenewSpan, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan2, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementText.setText(ssb);
        }else{
            // Non-subscription products show only the membership agreement link, using the same 6
            // to 12 range.
            SpannableStringBuilder ssb = new SpannableStringBuilder("开通前请阅读《会员协议》");
            String color = "#5490FF";
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
            ssb.setSpan(membershipSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementText.setText(ssb);
        }
    }

    /**
     * Handles the agreement checkbox, the pay button and the equity link; tracking runs at the end
     * of every branch except the early return, which tracks before returning.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.m_agree_iv) {
            if (agreed) {
                agreed = false;
                binding.agreeIv.setImageResource(R.mipmap.icon_unchoose);
            } else {
                binding.agreeIv.setImageResource(R.mipmap.icon_choice_blue);
                agreed = true;
            }

        } else if (i == R.id.m_pay_tv) {
            if (UserInfoStore.getInstance().isLoggedIn()) {
                // Without agreement a dialog is shown; its cancel callback marks the box as agreed
                // and pays immediately, so accepting there counts as consent.
                if (!agreed) {
                    VipAgreementDialog vipAgreementDialog = new VipAgreementDialog(getActivity());
                    vipAgreementDialog.setAgreementType(subscribeState);
                    vipAgreementDialog.setListener(new HttpCall() {
                        @Override
                        public void cancel() {
                            binding.agreeIv.setImageResource(R.mipmap.icon_choice_blue);
                            agreed = true;
                            startPayment();
                        }
                    });
                    vipAgreementDialog.show();
                    GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
                    return;
                }
                startPayment();
            } else {
                // Logged-out users get a two-choice tip where index 1 opens login; no payment is
                // attempted.
                Utils.showTip(getActivity(), getString(R.string.尚未登录), getString(R.string.取消), getString(R.string.登录), new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int index) {
                        if (index == 1) {
                            Utils.goLogin(getActivity());
                        }
                    }
                });
            }
        } else if (i == R.id.m_power_tv) {
            // Tapping outside the equity dialog dismisses it.
            Dialog dialog = new EquityDialog(getActivity());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    /**
     * 去支付
     */
    private void startPayment() {
        // Subscription items ("1") go straight to requestCouponPay without a payment-method
        // choice; other items open PayDialog first.
        if (TextUtils.equals("1", String.valueOf(subscribeState))) {
            requestCouponPay();
        } else {
            // PayDialog is given the selected item's raw issubscribe value, not the normalised
            // subscribeState.
            PayDialog payDialog = new PayDialog(getActivity(),vipList.get(adapter.selectedPosition).issubscribe);
            payDialog.setListener(new ItemsClickListener() {
                @Override
                public void onItemsClick(int payType) {
                    Utils.showPayTip(getActivity(), payType, new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int index) {
                            // Index 1 of the confirmation tip is the confirm choice; any other
                            // index ends the flow without an order.
                            if (index == 1) {
                                String couponId="0";
                                // The coupon id is sent only when the selected product is the
                                // lifetime product and a coupon is held; otherwise "0" is sent.
                                if(productId.equals(lifeProductId)){
                                    if(coupon!=null){
                                       couponId = String.valueOf(coupon.coupoid);
                                    }
                                }
                                // payType 1 goes to WxPayManager; every other value goes to
                                // PayManager.
                                if (payType == 1) {
                                    WxPayManager.getInstance(getActivity()).requestWxUnifiedOrder(0, productName, Double.parseDouble(price),couponId,productId, getActivity());
                                } else {
                                    PayManager.getInstance(getActivity()).requestOrder(0, Double.parseDouble(price), productName, couponId,productId,getActivity());
                                }
                            }
                        }
                    });
                }
            });
            payDialog.show();
        }
    }

    /**
     * Places a PayManager order with the current price and coupon id, the same id rule as the
     * dialog path.
     */
    private void requestCouponPay() {
        String couponId = "0";
        if(productId.equals(lifeProductId)){
            if(coupon!=null){
                couponId = String.valueOf(coupon.coupoid);
            }
        }
        PayManager.getInstance(getActivity()).requestOrder(0,Double.parseDouble(price), productName, couponId, productId, getActivity());
    }

    /**
     * Receives RxBus events tagged "refresh" on the main thread and branches on the entry's title.
     */
    @Subscribe(tags = {@Tag("refresh")}, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry couponEntry) {
        String title = couponEntry.title;
        // Shows the coupon amount and a countdown to its end_time, with hours through milliseconds
        // visible and no days.
        if (title.equals("get_coupon")) {
            coupon = couponEntry.getCoupon();
            binding.couponLayout.setVisibility(View.VISIBLE);
            binding.couponPrice.setText(Utils.setFormat("#.#", coupon.price));
            DynamicConfig.Builder builder = new DynamicConfig.Builder();
            builder.setShowDay(false)
                    .setShowHour(true)
                    .setShowMinute(true)
                    .setShowSecond(true)
                    .setShowMillisecond(true);
            DynamicConfig configs = builder.build();
            binding.countdownView.dynamicShow(configs);
            // Remaining time is end_time minus now in milliseconds; the countdown's end callback
            // hides the coupon and reprices the selected item.
            long time = Long.parseLong(coupon.end_time) - System.currentTimeMillis();
            binding.countdownView.start(time);
            binding.countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    binding.couponLayout.setVisibility(View.GONE);
                    SPUtils.remove("vip_coupon");
                    // selectItem rereads the now-removed preference, which clears the coupon and
                    // restores the undiscounted price.
                    selectItem(adapter.selectedPosition);
                }
            });
        } else if (title.equals("coupon_pay")) {
            // Forces the first item, marks the agreement as accepted and pays, so a coupon
            // purchase never shows the agreement dialog.
            adapter.selectedPosition = 0;
            adapter.notifyDataSetChanged();
            binding.agreeIv.setImageResource(R.mipmap.icon_choice_blue);
            agreed = true;
            selectItem(0);
            startPayment();
        } else if (title.equals("coupon_cancle")) {
            // A cancelled coupon only reprices when the first item is selected, the item the
            // coupon_pay branch buys.
            if (adapter.selectedPosition == 0) {
                selectItem(0);
            }
        } else if (title.equals("pay_vip_success")) {//支付成功
            // The paid price is tracked and logged before the coupon and first-week state are
            // cleared and the item is repriced.
            AnalyticsTracker.getInstance().trackPayment(getActivity(), price);
            SPUtils.put("firstweek", false);
            firstWeek = false;
            // 清空优惠券状态
            coupon = null;
            MobclickAgent.onEvent(getActivity(),"pay_vip",UserInfoStore.getInstance().getUserInfo().userid+getString(R.string.支付了)+price+getString(R.string.元));
            SPUtils.remove("vip_coupon");
            binding.couponLayout.setVisibility(View.GONE);
            // refreshFirstWeek runs before notifyDataSetChanged so the list redraws with
            // non-promotion prices, and selectItem then updates price for the selected item.
            adapter.refreshFirstWeek();
            adapter.notifyDataSetChanged();
            selectItem(adapter.selectedPosition);
            binding.payButton.setText(String.format(getString(R.string.确认支付), price));
        }
    }

    /**
     * The remaining lifecycle overrides only forward hidden, pause, resume and visibility changes
     * to the analytics fragment tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


}
