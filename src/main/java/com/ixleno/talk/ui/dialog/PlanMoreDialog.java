/*
 * Offers restart-or-switch and delete actions for one study plan, each behind a CommonDialog
 * confirmation. setType, setPlanId and setPlanNum must be called before showing: onCreate and
 * onClick call equals on type, and the requests send the id and plan number. Confirming clears
 * StudyWordManager, then sends the matching command JSON with the app name and token. On success a
 * "refresh_study_plan" CouponEntry is posted on the "refresh" RxBus tag and this dialog closes.
 * The failure and defeat callbacks do nothing, so the dialog stays open.
 */
package com.ixleno.talk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.util.CommonParams;
import com.ixleno.talk.R;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.SpeakHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.StudyWordManager;
import com.ixleno.talk.network.bean.ResponseBean;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PlanMoreDialog extends Dialog implements View.OnClickListener {
    ImageView closeIv;
    Context context;
    TextView retryTv;
    TextView deleteTv;
    String planId;
    String planNum;

    /**
     * "switch" turns the retry button into a switch action; any other non-null value makes it a
     * restart.
     */
    String type;

    public PlanMoreDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
    }

    private void restartPlan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", planId);
        params.put("plannum", planNum);
        // Restart and delete both send id and plannum; switchPlan below sends only id.
        String text = RequestParams.buildCommandJson("restartPlan", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), text);
        // dismiss runs only from onSuccess, so after an error the sheet stays up and the word
        // cache has already been cleared.
        NetworkRequests.loadData(SpeakHttpManager.getApiService().restartPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean bean) {
                // Restart, delete and switch all post this same payload, so subscribers of the
                // "refresh" tag cannot tell which action ran.
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String result, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void deletePlan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", planId);
        params.put("plannum", planNum);
        String text = RequestParams.buildCommandJson("deleteStudyPlan", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), text);
        // Sent through requestString, whereas restart and switch go through loadData; the
        // callbacks behave the same as theirs.
        NetworkRequests.requestString(SpeakHttpManager.getApiService().deleteStudyPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean bean) {
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String result, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void switchPlan() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", planId);
        String text = RequestParams.buildCommandJson("switchPlan", params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), text);
        NetworkRequests.loadData(SpeakHttpManager.getApiService().switchPlan(AppConfig.getAppName(), CommonParams.getToken(), body), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean bean) {
                RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                dismiss();
            }

            @Override
            public void onDefeat(String result, String msg) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    // action: 1 restarts the plan, 2 deletes it, anything else switches to it
    private void showConfirmDialog(final int action, String msg) {
        // CommonDialog dismisses itself after running the positive listener, so the confirmation
        // closes at once while the request is still pending.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(msg);
        // A null listener makes the cancel button only close the confirmation.
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The study word cache is cleared before the request, whichever action runs and
                // whether or not it later succeeds.
                StudyWordManager.getInstance().clear();
                if (action == 1) {
                    restartPlan();
                } else if (action == 2) {
                    deletePlan();
                } else {
                    switchPlan();
                }
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
        dialog.show();
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_close_iv) {
            dismiss();
        } else if (v.getId() == R.id.m_delele_tv) {
            showConfirmDialog(2, "删除词书\n将会清除该词书的背诵记录,\n但标记收藏的单词将会保留");
        } else if (v.getId() == R.id.m_retry_tv) {
            if (type.equals("switch")) {
                // Passes 3, which showConfirmDialog treats like any value other than 1 or 2 and
                // routes to switchPlan.
                showConfirmDialog(3, "切换词书\n将会切换到该词书的学习计划,\n标记收藏的单词将会保留");
            } else {
                showConfirmDialog(1, "重新学习词书\n将会清除该词书的背诵记录,\n但标记收藏的单词将会保留");
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeIv = findViewById(R.id.m_close_iv);
        retryTv = findViewById(R.id.m_retry_tv);
        deleteTv = findViewById(R.id.m_delele_tv);
        // onClick repeats this type test, so the label and the action stay in step as long as type
        // is not changed after showing.
        if (type.equals("switch")) {
            retryTv.setText("切换词书");
        } else {
            retryTv.setText("重新学习");
        }
        closeIv.setOnClickListener(this);
        retryTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    public void setType(String type) {
        this.type = type;
    }
}
