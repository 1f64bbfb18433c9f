/*
 * Starts WeChat app payments through one shared instance. That instance holds an IWXAPI built once
 * for the configured app id. Each request method posts an order command to the server, copies the
 * returned fields into a PayReq and hands it to the WeChat SDK. Both request paths store payType
 * and the latest Context in shared fields before their asynchronous callback runs. Server error
 * text reaches a Handler that shows it as a toast, and payMember later refreshes user rights
 * according to the stored payType.
 */
package com.ixleno.talk.manager.pay;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.manager.AnalyticsTracker;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.utils.Utils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WxPayManager {
    /**
     * Created lazily by getInstance. The IWXAPI is built with the first Context passed in, and
     * later calls reuse it.
     */
    private static WxPayManager instance;
    /**
     * Each request method replaces this, so toasts and VIP refreshes use the Context of the most
     * recent request.
     */
    private Context context;
    private IWXAPI wxApi;
    String title; // 标题
    String description; // 描述
    private PayReq payReq;
    /**
     * 0 selects the VIP branch in payMember and any other value selects the points branch; both
     * request methods set it.
     */
    private int payType = 0;
    private double originalPrice;
    private double fee;

    private WxPayManager(Context context) {
        this.context = context;
        this.wxApi = WXAPIFactory.createWXAPI(context, AppConfig.getWxAppId());
    }

    public static synchronized WxPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WxPayManager(context);
        }
        return instance;
    }

    /**
     * Shows msg.obj as a long toast only when it is a non-empty String; both onDefeat callbacks
     * send server error text here.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!StringUtils.isEmpty((String) msg.obj)) {
                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Run after payment, this uses the payType of the last request. For 0 it resets the stored
     * consume count to 0 and fetches "payVip" rights; otherwise it fetches "payPoint" rights.
     */
    public void payMember() {
        if (payType == 0) {
            PreferenceStore.getInstance().setConsumeNum(0);
            VipManager.getInstance(context).fetchUserRights("payVip", null);
        } else {
            VipManager.getInstance(context).fetchUserRights("payPoint", null);
        }
    }


    /**
     * Posts a WXSubscribeOrder command with type, formatted fee and originPrice, and the product
     * name. On success it launches WeChat pay with the partner id, prepay id, nonce, timestamp,
     * package and sign copied directly from the reply.
     */
    public void requestSubscribeOrder(String productId, double fee, int payType, Context context) {
        this.context = context;
        this.fee = fee;
        this.payType = payType;

        ProgressDialog progressDialog = ProgressDialog.show(context, null, "获取订单中...");
        HashMap fileInfo = new HashMap<>();
        fileInfo.put("type", payType + "");
        fileInfo.put("fee", Utils.setFormat("#.##", fee + ""));
        fileInfo.put("originPrice", Utils.setFormat("#.##", originalPrice + ""));
        fileInfo.put("neednotifyadd", "1");
        fileInfo.put("productName", productId);

        String fileJson = RequestParams.buildStringCommandJson("WXSubscribeOrder", fileInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), fileJson);
        NetworkRequests.loadDataByStatus(ApiClient.getService().postSubscribeOrder(AppConfig.getAppName(), CommonParams.getCommonParam(), requestBody), new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean data) {
                // The server's out_trade_no is recorded for tracking before the payment screen is
                // launched.
                AnalyticsTracker.getInstance().trackOrder(data.out_trade_no);
                payReq = new PayReq();
                payReq.appId = AppConfig.getWxAppId();
                payReq.partnerId = data.partnerid;
                payReq.prepayId = data.prepayid;
                payReq.nonceStr = data.noncestr;
                payReq.timeStamp = data.timestamp;
                payReq.packageValue = data.packagevalue;
                payReq.sign = data.sign;
                payReq.extData = "app data";
                Log.d("PAY_GET", "PayReq end");
                // 注册应用到微信并发起支付请求
                wxApi.registerApp(AppConfig.getWxAppId());
                // registerApp, called just above, runs before every sendReq, so the app id is
                // registered with WeChat even on the first payment.
                wxApi.sendReq(payReq);
                progressDialog.dismiss();
            }

            @Override
            public void onDefeat(String code, String msg) {
                // The server's message becomes msg.obj; a null or empty message shows no toast.
                progressDialog.dismiss();
                Message msg2 = new Message();
                msg2.obj = msg;
                messageHandler.sendMessage(msg2);
            }

            @Override
            public void onFailure(String code) {

            }
        });
    }


    /**
     * Posts a token-bearing WxUnifiedOrder command for one product id with paycode WX_APP, adding
     * coupoid only when couponsId is non-empty. Unlike the subscription path, fee and productName
     * are not sent and fee is not stored.
     */
    public void requestWxUnifiedOrder(int payType, String productName, double fee, String couponsId, String productId, Context context) {
        this.context = context;
        this.payType = payType;

        ProgressDialog progressDialog = ProgressDialog.show(context, null, "获取订单中...");
        HashMap<String, Object> fileInfo = new HashMap<>();
        fileInfo.put("paycode", "WX_APP");
        fileInfo.put("productid", productId);
        if (!TextUtils.isEmpty(couponsId)) {
            fileInfo.put("coupoid", couponsId);
        }

        String fileJson = RequestParams.buildTokenCommandJson("WxUnifiedOrder", fileInfo);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), fileJson);
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().postUnifiedOrder(AppConfig.getAppName(), CommonParams.getCommonParam(), requestBody), new ApiCallback<ResponseBean>() {
            @Override
            public void onSuccess(ResponseBean data) {
                // 从响应中获取 outtradeno
                Data responseData = (Data) data.data;
                // The pay fields sit in the reply's data object cast to Data; outtradeno goes to
                // tracking and mchId becomes the partner id.
                String applepayid = responseData.outtradeno;
                AnalyticsTracker.getInstance().trackOrder(applepayid);
                payReq = new PayReq();
                payReq.appId = AppConfig.getWxAppId();
                payReq.partnerId = responseData.mchId;
                // prepayId is taken from the nested paydata and stays unset when paydata is null;
                // the other fields come from the outer Data.
                if (responseData.paydata != null) {
                    payReq.prepayId = responseData.paydata.prepayId;
                }
                payReq.nonceStr = responseData.nonceStr;
                payReq.timeStamp = responseData.timestamp;
                // 固定参数
                payReq.packageValue = "Sign=WXPay"; // 固定值
                payReq.sign = responseData.sign;
                payReq.extData = "app data";
                Log.d("PAY_GET", "PayReq end");
                // 注册微信应用并发送支付请求
                wxApi.registerApp(AppConfig.getWxAppId());
                wxApi.sendReq(payReq);
                progressDialog.dismiss();
            }

            @Override
            public void onDefeat(String code, String msg) {
                progressDialog.dismiss();
                Message msg2 = new Message();
                msg2.obj = msg;
                messageHandler.sendMessage(msg2);
            }

            @Override
            public void onFailure(String code) {

            }
        });
    }


}
