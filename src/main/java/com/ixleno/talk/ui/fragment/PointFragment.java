/*
 * Shows a list of top-up packs fetched from the server, lets the user pick one and pay for it, and
 * shows the pack rules with tappable links. onCreateView inflates the binding and calls
 * setupViews, which wires the spans, the list and the buttons and starts loadProductInfo. The
 * network callback sorts the packs by price and posts message 1000 to handler, which fills the
 * adapter and selects the first pack. selectProduct copies the chosen pack's name, id and price
 * into fields that startPayment reads later. A pay tap goes ahead only for a logged-in user, and
 * the agreement dialog comes first until the agreement box is ticked.
 */
package com.ixleno.talk.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.pay.PayManager;
import com.ixleno.talk.manager.pay.WxPayManager;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.activity.mine.HelpActivity;
import com.ixleno.talk.ui.adapter.PointAdapter;
import com.ixleno.talk.ui.dialog.ConfirmDialog;
import com.ixleno.talk.ui.dialog.VipAgreementDialog;
import com.ixleno.talk.ui.dialog.PayDialog;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.FragmentPointBinding;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Description:点数
 */
public class PointFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView before setupViews runs; every view access in this class goes through it.
     */
    FragmentPointBinding binding;
    PointAdapter adapter;
    /**
     * Filled and sorted by the loadProductInfo callback and null until then, so selectProduct can
     * only run after the response arrives.
     */
    List<ChargeInfo> chargeInfos;
    /**
     * productName, price and productId are written only by selectProduct and read by startPayment,
     * which parses price with Double.parseDouble.
     */
    String productName;
    String price;
    String productId;
    /**
     * Starts false, so the first pay tap shows the agreement dialog; it is flipped by the agree
     * icon or set by the dialog callback.
     */
    boolean agreed;

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A response that arrives after the activity is gone or finishing is dropped, so no
            // view of a closing screen is updated.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            } else {
                switch (msg.what) {
                    case 1000:
                        //充值 列表信息
                        updateProductList();
                        break;

                }
            }
        }
    };

    /**
     * Needs chargeInfos to hold at least one pack, because it selects index 0; after the ascending
     * sort that is the cheapest pack.
     */
    private void updateProductList() {
        adapter.setCharges(chargeInfos);
        adapter.notifyDataSetChanged();
        selectProduct(0);
    }

    /**
     * Tapping this part of the tip text shows a one-button ConfirmDialog with no listener, then
     * reports the click to tracking.
     */
    ClickableSpan privacySpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {
            ConfirmDialog confirmDialog = new ConfirmDialog(PointFragment.this.getActivity());
            confirmDialog.setTitleText(PointFragment.this.getString(R.string.消费者权益保护法));
            confirmDialog.setMessage(PointFragment.this.getString(R.string.保护法内容));
            confirmDialog.setPositiveButton(PointFragment.this.getString(R.string.知道了), R.drawable.bg_tip, R.color.white, null);
            confirmDialog.show();
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }

    };

    /**
     * Opens HelpActivity with the agreement URL from Utils, then reports the click.
     */
    ClickableSpan membershipSpan = new ClickableSpan() {
        @Override
        public void onClick(View v) {

            HelpActivity.start(PointFragment.this.getActivity(), "会员协议", Utils.getAgreementUrl());
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }

    };


    private void setupViews() {
        //加油包说明
        SpannableStringBuilder tipText = new SpannableStringBuilder("1.必须开通VIP会员后才可以购买加油包，加油包购买后永久有效 \n" +
                "2.加油包在会员有效期内才可以使用，会员过期后无法使用 \n" +
                "3.加油包可重复购买，容量会叠加 \n" +
                "4.优先消耗会员积分，会员积分消耗完毕后再消耗加油包积分 \n" +
                "5.购买加油包后不支持退款(虚拟产品不支持退款详情请查看《消费者权益保护法》)");
        // 138 and 147 are character offsets into tipText, with the end excluded; the colour span
        // and the click span share this range, so editing the text means moving both.
        tipText.setSpan(new ForegroundColorSpan(Color.parseColor("#4E5FFF")),
                138, 147, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setSpan(privacySpan, 138, 147, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan, so the
        // link would be coloured but inert.
        binding.tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tipTv.setText(tipText);

        adapter = new PointAdapter(getActivity());
        binding.pointLv.setAdapter(adapter);
        binding.pointLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Tapping the pack that is already selected changes nothing; tracking still runs
                // on every tap.
                if (adapter.selectedIndex != position) {
                    adapter.selectedIndex = position;
                    adapter.notifyDataSetChanged();
                    //重新选择,定位
                    selectProduct(position);

                }
                GravityEngineAutoTrackHelper.trackListView(adapterView, view, position);
            }
        });

        //用户协议设置
        SpannableStringBuilder spannable = new SpannableStringBuilder("开通前请阅读《会员协议》");
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#5490FF"));
        // Offsets 6 to 12 cover 《会员协议》: the prefix 开通前请阅读 is 6 characters, and the bracketed title
        // adds 6 more, ending at the string length of 12.
        spannable.setSpan(membershipSpan, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.membershipAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        binding.membershipAgreementTv.setText(spannable);

        //加载加油包列表
        loadProductInfo();

        binding.payTv.setOnClickListener(this);
        binding.agreeIv.setOnClickListener(this);
    }

    /**
     * Payment takes two choices: PayDialog reports a channel in which, then Utils.showPayTip asks
     * again and reports witch.
     */
    private void startPayment() {
        PayDialog payDialog = new PayDialog(getActivity(), "0");
        payDialog.setListener(new ItemsClickListener() {
            @Override
            public void onItemsClick(int which) {
                Utils.showPayTip(getActivity(), which, new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int witch) {
                        // Nothing is ordered unless the second choice is 1; the first choice then
                        // picks the order call, 1 for WxPayManager and any other value for
                        // PayManager, and both receive the stored name, price and id.
                        if (witch == 1) {
                            if (which == 1) {
                                WxPayManager.getInstance(getActivity()).requestWxUnifiedOrder(1, productName, Double.parseDouble(price), "0", productId, getActivity());

                            } else {
                                PayManager.getInstance(getActivity()).requestSubscribeOrder(1, Double.parseDouble(price), productName, "0", productId, getActivity());
                            }
                        }

                    }
                });
            }
        });
        payDialog.show();
    }

    /**
     * @Description:加载充值列表信息
     */
    private void loadProductInfo() {
        // The request body is a token command JSON named GetProductInfo built from these two
        // parameters.
        HashMap<String, Object> bodyParams = new HashMap<>();
        bodyParams.put("apiversion", "0");
        bodyParams.put("producttype", "103");
        String json = RequestParams.buildTokenCommandJson("GetProductInfo", bodyParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The second argument is the time in whole seconds as a string; for example, 12345678 ms
        // becomes "12345".
        NetworkRequests.loadChargeList(PowerHttpManager.getApiService().getProductInfo(AppConfig.getAppName(), System.currentTimeMillis() / 1000 + "", body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean response) {
                // The cast is unchecked and assumes response.data holds ChargeInfo items.
                chargeInfos = (List<ChargeInfo>) response.data;
                //按实际价格升序排序
                Collections.sort(chargeInfos, new Comparator<ChargeInfo>() {
                    @Override
                    public int compare(ChargeInfo o1, ChargeInfo o2) {
                        // realprice is a string, so it is compared as a number: "6" sorts before
                        // "12", although a string comparison would put "12" first.
                        return Double.compare(Double.valueOf(o1.realprice), Double.valueOf(o2.realprice));
                    }
                });
                // The list is applied through handler instead of directly here, so adapter and
                // view updates happen on the handler's thread.
                handler.sendEmptyMessage(1000);
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onDefeat(String status, String message) {

            }
        });

    }

    /**
     * @Description:选中充值项，更新支付按钮上的价格
     */
    private void selectProduct(int position) {
        // All three fields come from the same position, so name, id and price always describe one
        // pack.
        productName = chargeInfos.get(position).productname;
        productId = chargeInfos.get(position).productid;
        price = chargeInfos.get(position).realprice;
        // The price string is placed into the 确认支付 format resource for the pay button.
        binding.payTv.setText(String.format(getString(R.string.确认支付), price));
    }


    @Override
    public void onClick(View v) {
        // Each tap on the agree icon flips agreed and swaps the icon to match.
        if (v.getId() == R.id.m_agree_iv) {
            if (agreed) {
                agreed = false;
                binding.agreeIv.setImageResource(R.mipmap.icon_unchoose);
            } else {
                binding.agreeIv.setImageResource(R.mipmap.icon_choice_blue);
                agreed = true;
            }
        } else if (v.getId() == R.id.m_pay_tv) {
            // Payment needs a logged-in user; otherwise the login prompt is shown instead.
            if (UserInfoStore.getInstance().isLoggedIn()) {
                if (!agreed) {
                    VipAgreementDialog dialog = new VipAgreementDialog(getActivity());
                    dialog.setAgreementType("0");
                    // The dialog's cancel callback counts as agreement: it ticks the box, sets
                    // agreed and starts payment straight away.
                    dialog.setListener(new HttpCall() {
                        @Override
                        public void cancel() {
                            binding.agreeIv.setImageResource(R.mipmap.icon_choice_blue);
                            agreed = true;
                            startPayment();
                        }
                    });
                    dialog.show();
                    // Tracking is called here because the return below skips the shared tracking
                    // call at the end of the method.
                    GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                    return;
                }
                startPayment();
            } else {
                // The login screen opens only when the prompt reports choice 1.
                Utils.showTip(getActivity(), getString(R.string.尚未登录), getString(R.string.取消),
                        getString(R.string.登录), new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int which) {
                                if (which == 1) {
                                    Utils.goLogin(getActivity());
                                }
                            }
                        });
            }

        }
        // Every path except the early return reaches this line, so each click is tracked exactly
        // once.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before setupViews, which uses it from its first line.
        binding = FragmentPointBinding.inflate(inflater, container, false);
        FrameLayout root = binding.getRoot();
        // Registers this fragment with the RxBus event bus.
        RxBus.get().register(this);
        setupViews();
        return root;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each lifecycle override calls super first and then reports the event to
        // FragmentTrackHelper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
