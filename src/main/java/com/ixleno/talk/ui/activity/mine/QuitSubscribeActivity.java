/*
 * Displays the auto-renewal state of a subscription passed in the launching intent and lets the
 * user cancel it or go to purchase. initView reads the Data extra, picks the opened or closed
 * layout from its status, and derives the days left until the deduct date. The subscribe button
 * either confirms and calls cancelSubscribe, which posts a PaymentSubscribeUnsign command and
 * closes the page on success, or opens charging through Utils.goCharge3.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.graphics.Typeface;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.QuitSubscribeBinding;
import com.ixleno.talk.R;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;

import java.util.Collections;
import java.util.HashMap;

public class QuitSubscribeActivity extends BaseActivity<QuitSubscribeBinding> implements View.OnClickListener {

    /**
     * Set once in initView from the "subscribe" extra and read again on each click and in
     * cancelSubscribe.
     */
    Data subscribeData;

    @Override
    protected View createContentView() {
        binding = QuitSubscribeBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleInclude.titleLayout.setBackgroundResource(R.color.transparent);
        Utils.setStatusBar(this, binding.titleInclude.titleLayout);
        binding.titleInclude.titleText.setText("自动续费设置");
        binding.titleInclude.titleText.setTypeface(Typeface.DEFAULT_BOLD);

        // The intent must carry a Data under "subscribe"; status is compared as the string "1",
        // and any other value renders the closed state.
        subscribeData = (Data) getIntent().getSerializableExtra("subscribe");
        if (subscribeData.status.equals("1")) {// 已开启
            binding.vipIv.setImageResource(R.mipmap.icon_vip_red);
            binding.statusTv.setText("自动续费状态：已开启");
            binding.subscribeTv.setText("取消自动续费");
            binding.closedLayout.setVisibility(View.GONE);
            binding.openedLayout.setVisibility(View.VISIBLE);
        } else {
            binding.vipIv.setImageResource(R.mipmap.icon_vip_gray);
            binding.statusTv.setText("自动续费状态：已关闭");
            binding.subscribeTv.setText("开通会员");
            binding.closedLayout.setVisibility(View.VISIBLE);
            binding.openedLayout.setVisibility(View.GONE);
        }
        binding.deductTimeTv.setText("会员续费预计扣费时间：" + subscribeData.deducttime);
        // deducttime is expected as yyyy-MM-dd; CommonParams converts it to a seconds timestamp
        // string, so it is compared against the current time divided by 1000.
        long deducttS = Long.parseLong(CommonParams.dateToTimestamp(subscribeData.deducttime, "yyyy-MM-dd"));
        // A deduct date of today also lands here, because its timestamp refers to the start of
        // that day and now is later, so it shows 0 days.
        if (deducttS < System.currentTimeMillis() / 1000) {
            binding.remainDaysTv.setText("续费剩余时间：" + 0 + "天");
        } else {
            // today's date at midnight, in seconds
            String todayS = CommonParams.timestampToDate("" + System.currentTimeMillis() / 1000, "yyyy-MM-dd");
            todayS = CommonParams.dateToTimestamp(todayS, "yyyy-MM-dd");

            long todayL = Long.parseLong(todayS);
            // Both values are day starts, so the difference is a whole number of days: a deduct
            // date three days ahead gives 259200 / 86400 = 3.
            int remainDays = (int) ((deducttS - todayL) / (3600 * 24));
            binding.remainDaysTv.setText("续费剩余时间：" + remainDays + "天");
        }

        binding.subscribeTv.setOnClickListener(this);
        binding.titleInclude.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_subscribe_tv:
                if (subscribeData.status.equals("1")) {
                    Utils.showTip(this, "确定要取消自动续费功能?", "取消", "确认", new ItemsClickListener() {
                        @Override
                        public void onItemsClick(int position) {
                            // Only position 1 starts the cancellation; any other position does
                            // nothing here.
                            if (position == 1) {
                                cancelSubscribe();
                            }
                        }
                    });
                } else {
                    Utils.goCharge3(this);
                }
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    private void cancelSubscribe() {// PaymentSubscribeUnsign 取消订阅
        HashMap<String, Object> mapParams = new HashMap<>();

        // The request fixes the platform code to "ALI" and sends ids as a one-element list holding
        // this subscription's id.
        mapParams.put("platformcode", "ALI");

        mapParams.put("ids", Collections.singletonList(subscribeData.id));

        String json = RequestParams.buildTokenCommandJson("PaymentSubscribeUnsign", mapParams);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);

        // The app name and the current time in seconds go alongside the JSON body; only the
        // success callback acts, showing a toast and finishing, while a rejected or failed request
        // leaves the page as it is.
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService()
                .unsignSubscribe(AppConfig.getAppName(), "" + System.currentTimeMillis() / 1000, body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean respBean) {
                QuitSubscribeActivity.this.showToast("订阅已取消");
                QuitSubscribeActivity.this.finish();
            }

            @Override
            public void onDefeat(String resultCode, String errMsg) {
            }

            @Override
            public void onFailure(String message) {
            }

        });

    }

}
