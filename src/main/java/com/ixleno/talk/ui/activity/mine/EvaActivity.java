/*
 * Collects a star rating and optional text advice, then submits them as a feedback command. A text
 * watcher and a rating listener keep adviceText and rating up to date as the user edits. The
 * submit click requires a rating and a logged-in user, then shows a progress dialog and calls
 * submitFeedback. Its callback dismisses the dialog and finishes the activity on success, or shows
 * a failure toast and stays open so the user can retry.
 */
package com.ixleno.talk.ui.activity.mine;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.R;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.databinding.EvaBinding;

import java.util.HashMap;

public class EvaActivity extends BaseActivity<EvaBinding> implements View.OnClickListener {


    /**
     * Both stay null until the first edit or rating change.
     */
    String adviceText, rating;

    @Override
    protected View createContentView() {
        binding = EvaBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText(getString(R.string.满意度测评));
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.adviceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adviceText = binding.adviceInput.getText().toString();
                // The counter shows the current length over 200; nothing in this method stops
                // longer text.
                binding.wordCount.setText(adviceText.length() + "/" + 200);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.ratingBar.setOnRatingBarChangeListener(new SimpleRatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
                // Stores the float as text, for example 3.5f becomes "3.5". It is updated on every
                // change, whether or not the user made it.
                EvaActivity.this.rating = rating + "";
            }
        });

        binding.titleBar.backButton.setOnClickListener(this);
        binding.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.m_back_iv) {
            finish();
        } else if (view.getId() == R.id.m_eva_tv) {
            // Without any rating the user is only prompted; the advice text is optional.
            if (StringUtils.isEmpty(rating)) showToast(getString(R.string.满意度打分));
            else {
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(this);
                    // Tracks the click before the early return, so the redirect to login is still
                    // counted.
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                showDialog(getString(R.string.提交中));
                submitFeedback();
            }
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    private void submitFeedback() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", "满意度测评");
        map.put("type", "满意度");
        // Rating and text are joined with "|", for example "4.0|good". If no text was ever typed,
        // adviceText is null and Java string concatenation gives "4.0|null".
        map.put("advice", rating + "|" + adviceText);
        map.put("contact", "");
        map.put("url", "");
        String content = RequestParams.buildStringCommandJson("SendAdvice", map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), content);
        NetworkRequests.loadDataByStatus(ApiClient.getService()
                .post(AppConfig.getAppName(), CommonParams.getTimestamp(), body), new ApiCallback() {
            @Override
            public void onSuccess(ResponseBean responseBean) {
                // The dialog is dismissed on every outcome. Only success closes the screen; defeat
                // and failure keep the input so the user can submit again.
                dismissDialog();
                showToast(getString(R.string.满意度已提交));
                finish();
            }

            @Override
            public void onDefeat(String code, String errorMessage) {
                showToast(getString(R.string.满意度提交失败));
                dismissDialog();
            }

            @Override
            public void onFailure(String exception) {
                showToast(getString(R.string.满意度提交失败));
                dismissDialog();
            }
        });
    }

}
