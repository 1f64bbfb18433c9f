/*
 * Runs an Alipay purchase in four stages. One of the two request methods posts an order command
 * while a progress dialog is shown. OrderCallback turns the reply into an order string. pay runs
 * the Alipay SDK on a worker thread, and its result is handled back on the main looper. The one
 * shared instance keeps only the context and payType of the latest request, and payMember reads
 * them when the payment returns.
 */
package com.ixleno.talk.manager.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Alipay payment, the counterpart of WxPayManager: it asks the server for an order, hands the
 * order to Alipay, and on a completed payment (resultStatus 9000) refreshes the user's rights.
 * payType 0 is membership, anything else points.
 */
public class PayManager {
    /**
     * Alipay resultStatus for a completed payment; any other status counts as not completed.
     */
    private static final String PAY_SUCCESS = "9000";
    private static PayManager instance;
    private Context context;
    private int payType = 0;
    /**
     * Bound to the main looper so that the result produced on the worker thread is handled on the
     * UI thread, where the Toast is shown.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PayManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily, once. The context given on later calls is ignored here, and
     * each request method replaces the stored one with its own.
     */
    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        return instance;
    }

    public void requestOrder(int payType, double fee, String productName, String couponsId, String productId, Context context) {
        // This context must be an Activity: it hosts the progress dialog, and pay later casts it
        // for PayTask.
        this.context = context;
        this.payType = payType;
        ProgressDialog progressDialog = ProgressDialog.show(context, null, "获取订单中...");
        HashMap<String, Object> orderInfo = new HashMap<>();
        // The order is identified by product id. coupoid is added only when couponsId is
        // non-empty; a null or empty value leaves it out.
        orderInfo.put("paycode", "ALI_APP");
        orderInfo.put("productid", productId);
        if (!TextUtils.isEmpty(couponsId)) {
            orderInfo.put("coupoid", couponsId);
        }
        String json = RequestParams.buildTokenCommandJson("AliUnifiedOrder", orderInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDataWithMessage(PowerHttpManager.getApiService().postUnifiedOrder(AppConfig.getAppName(), CommonParams.getCommonParam(), body),
                new OrderCallback(progressDialog, productName, fee));
    }

    public void requestSubscribeOrder(int payType, double fee, String productName, String couponsId, String productId, Context context) {
        this.context = context;
        this.payType = payType;
        ProgressDialog progressDialog = ProgressDialog.show(context, null, "获取订单中...");
        HashMap<String, Object> orderInfo = new HashMap<>();
        orderInfo.put("type", payType + "");
        // fee passes through Utils.setFormat with the pattern #.## and is sent as text, and type
        // is sent as a string as well.
        orderInfo.put("fee", Utils.setFormat("#.##", fee + ""));
        orderInfo.put("productName", productId);
        if (!TextUtils.isEmpty(couponsId)) {
            orderInfo.put("coupoid", couponsId);
        }
        String json = RequestParams.buildStringCommandJson("AliSubscribeOrder", orderInfo);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        NetworkRequests.loadDataByStatus(ApiClient.getService().postSubscribeOrder(AppConfig.getAppName(), CommonParams.getCommonParam(), body),
                new OrderCallback(progressDialog, productName, fee));
    }

    /**
     * Shared by both request methods. It holds the dialog to dismiss and the subject and amount
     * for the Alipay order string, while the trade number and signature come from the reply.
     */
    private class OrderCallback implements ApiCallback<Data> {
        private final ProgressDialog progressDialog;
        private final String productName;
        private final double fee;

        OrderCallback(ProgressDialog progressDialog, String productName, double fee) {
            this.progressDialog = progressDialog;
            this.productName = productName;
            this.fee = fee;
        }

        @Override
        public void onSuccess(ResponseBean<Data> responseBean) {
            progressDialog.dismiss();
            Data data = responseBean.data;
            // When data is present, its outtradeno and sign are used; otherwise the top-level
            // out_trade_no and sign of the response.
            String tradeNo = data != null ? data.outtradeno : responseBean.out_trade_no;
            String sign = data != null ? data.sign : responseBean.sign;
            // Example: for tradeNo T1, productName VIP, fee 30.0 and sign S, the string is
            // out_trade_no=T1&subject=VIP&total_amount=30.0&sign=S. fee is appended as a double,
            // so 30 becomes 30.0.
            pay("out_trade_no=" + tradeNo + "&subject=" + productName + "&total_amount=" + fee + "&sign=" + sign);
        }

        @Override
        public void onDefeat(String code, String msg) {
            progressDialog.dismiss();
            showMessage(msg);
        }

        /**
         * A failed request only closes the dialog; no message is shown.
         */
        @Override
        public void onFailure(String msg) {
            progressDialog.dismiss();
        }
    }

    /**
     * Alipay blocks while the user pays, so it runs off the main thread; its answer comes back to it.
     */
    private void pay(String orderInfo) {
        // The cast happens before the thread starts, so a context that is not an Activity throws
        // ClassCastException on the calling thread.
        Activity activity = (Activity) context;
        new Thread(() -> {
            // payV2 blocks until Alipay returns, and true asks the SDK to show its loading
            // indicator.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            mainHandler.post(() -> {
                // A missing resultStatus does not equal 9000, so it takes the not-completed
                // branch.
                if (PAY_SUCCESS.equals(result.get("resultStatus"))) {
                    payMember();
                } else {
                    showMessage("支付未完成");
                }
            });
        }).start();
    }

    private void payMember() {
        // A membership purchase resets the stored consume count to 0 and then refreshes rights
        // with payVip. Any other payType refreshes with payPoint only.
        if (payType == 0) {
            PreferenceStore.getInstance().setConsumeNum(0);
            VipManager.getInstance(context).fetchUserRights("payVip", null);
        } else {
            VipManager.getInstance(context).fetchUserRights("payPoint", null);
        }
    }

    private void showMessage(String msg) {
        // Null or empty text is skipped, so an onDefeat with no message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
