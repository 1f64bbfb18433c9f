/*
 * Shows the logged-in user's profile and membership state, and sends taps on its rows to other
 * screens. onCreateView inflates the binding, registers with RxBus and calls setupViews, which
 * wires the rows to onClick, schedules a delayed rights check and draws the profile through
 * refreshUserInfo. Login progress arrives as "refresh" bus events, and onRefresh turns each title
 * into a handler message posted one second later. The handler then shows or hides the loading
 * dialog and redraws the profile. onDestroy unregisters, cancels the countdown and clears pending
 * messages, so no delayed redraw runs after it.
 */
package com.ixleno.talk.ui.fragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.gravity.android.aop.FragmentTrackHelper;
import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.fenvero.common.OaidManager;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.view.DialogHelper;
import com.fenvero.common.view.MessageView;
import com.snowplowanalytics.snowplow.Snowplow;
import core.log.util.Logger;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.PowerHttpManager;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.PreferenceStore;
import com.ixleno.talk.R;
import com.ixleno.talk.databinding.FragmentMineBinding;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VipManager;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.mine.AboutActivity;
import com.ixleno.talk.ui.activity.mine.BillsActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.mine.FeedBackActivity;
import com.ixleno.talk.ui.activity.mine.FeedBackTypeActivity;
import com.ixleno.talk.ui.activity.mine.MyPointActivity;
import com.ixleno.talk.ui.activity.mine.ReportActivity;
import com.ixleno.talk.ui.activity.mine.SetActivity;
import com.ixleno.talk.ui.activity.mine.UserInfoActivity;
import com.ixleno.talk.ui.activity.mine.WeChatServiceActivity;
import com.ixleno.talk.ui.activity.word.WordBookActivity;
import com.ixleno.talk.ui.dialog.LoadingDialog;
import com.ixleno.talk.utils.CountdownTimerWrapper;
import com.ixleno.talk.utils.GravityEngineHelper;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;
import com.ixleno.talk.utils.glide.GlideLoader;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick serves every wired row by view id, and
 * MessageView by passing each message call to DialogHelper.
 */
public class MineFragment extends Fragment implements View.OnClickListener, MessageView {

    /**
     * Last membership status read from PreferenceStore by refreshUserInfo, where empty, "1" and
     * "0" lead to different texts.
     */
    String vipStatus;

    /**
     * Assigned in onCreateView; refreshUserInfo and the handler cases use it, so they must not run
     * before the view is inflated.
     */
    FragmentMineBinding binding;

    /**
     * Created lazily by MSG_SHOW_LOGIN_DIALOG and set to null whenever it is hidden or dismissed,
     * so the next show builds a fresh dialog.
     */
    LoadingDialog loadingDialog;

    private boolean loggingIn = false;
    /**
     * Message codes for the handler; the values only need to differ from each other.
     */
    private static final int MSG_UPDATE_USER = 2;
    private static final int MSG_CHECK_ACTIVE = 100;
    private static final int MSG_SHOW_LOGIN_DIALOG = 4;
    private static final int MSG_DISMISS_LOGIN_DIALOG = 5;
    private static final int MSG_HIDE_LOGIN_DIALOG = 6;
    /**
     * Created on the first refresh tap and reused by later taps. refreshUserInfo and onDestroy
     * cancel it.
     */
    CountdownTimerWrapper countdownTimer;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment; every case below touches views, which relies on that being the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by onRefresh for the "userinfo" event. If a dialog is showing, this case
                // dismisses it, resets loggingIn and drops the reference before redrawing.
                case MSG_UPDATE_USER:
                    Utils.createDirectory();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loggingIn = false;
                        loadingDialog = null;
                    }
                    refreshUserInfo();
                    break;
                // Posted once, ten seconds after setupViews. The request is sent only when the
                // stored "active_power" flag is already true, and the default of false skips it.
                case MSG_CHECK_ACTIVE:
                    Boolean active = (Boolean) SPUtils.get("active_power", false);
                    if (active) {
                        SPUtils.put("active_power", true);
                        requestUserRight();
                    }
                    break;
                // Reuses an existing dialog instead of stacking a second one, and blocks outside
                // taps so the user cannot close it while login runs.
                case MSG_SHOW_LOGIN_DIALOG:
                    loggingIn = true;
                    if (loadingDialog == null) {
                        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.登录中));
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    loadingDialog.showDialog();
                    break;
                // Used for "userinfo" and "login_complete": hides the dialog, then redraws the
                // profile from the stored user.
                case MSG_DISMISS_LOGIN_DIALOG:
                    if (loadingDialog != null) {
                        loadingDialog.hideDialog();
                        loadingDialog = null;
                    }
                    refreshUserInfo();
                    break;
                // Used for "login_cancle": only hides the dialog and leaves the profile as it was
                // drawn.
                case MSG_HIDE_LOGIN_DIALOG:
                    if (loadingDialog != null) {
                        loadingDialog.hideDialog();
                        loadingDialog = null;
                    }
                    break;
            }
        }
    };

    /**
     * Must run after binding is inflated, since each line uses it; the final refreshUserInfo gives
     * the first render.
     */
    private void setupViews() {
        binding.setLayout.setOnClickListener(this);
        binding.refreshLayout.setOnClickListener(this);
        binding.vipText.setOnClickListener(this);
        binding.wordBookLayout.setOnClickListener(this);
        binding.chatReportLayout.setOnClickListener(this);
        binding.billsLayout.setOnClickListener(this);
        binding.contactLayout.setOnClickListener(this);
        binding.aboutLayout.setOnClickListener(this);
        binding.feedbackLayout.setOnClickListener(this);
        binding.versionLayout.setOnClickListener(this);
        binding.vipLayout.setOnClickListener(this);
        binding.pointLayout.setOnClickListener(this);
        binding.userInfoLayout.setOnClickListener(this);

        // The feedback row is forced visible by the stored flag, or when the channel name contains
        // either substring; otherwise it keeps the visibility it was inflated with.
        if (PreferenceStore.getInstance().isShowFeedBack()) {
            binding.feedbackLayout.setVisibility(View.VISIBLE);
        } else if (AppConfig.sChannel.contains("oppo") || AppConfig.sChannel.contains("vivo")) {
            binding.feedbackLayout.setVisibility(View.VISIBLE);
        }
        // The delay is 10 * 1000 ms, which is ten seconds; onDestroy removes the message if the
        // fragment is destroyed first.
        handler.sendEmptyMessageDelayed(MSG_CHECK_ACTIVE, 10 * 1000);

        refreshUserInfo();
    }

    /**
     * Posts a token-authenticated GetUserRight command as a JSON body, passing the app name and
     * the current Unix time in seconds (milliseconds divided by 1000) as the other two arguments.
     */
    private void requestUserRight() {
        String method = "GetUserRight";
        String params = RequestParams.buildTokenCommandJson(method, new HashMap<>());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), params);
        NetworkRequests.loadData(PowerHttpManager.getApiService().getUserRight(AppConfig.getAppName(), System.currentTimeMillis() / 1000 + "", requestBody), new ApiCallback() {

            @Override
            public void onSuccess(ResponseBean model) {

            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onDefeat(String code, String msg) {
            }
        });
    }

    /**
     * Redraws the header from UserInfoStore and PreferenceStore. It first cancels the refresh
     * countdown, stops the spinning icon and re-enables the refresh row, so any redraw ends a
     * refresh in progress.
     */
    private void refreshUserInfo() {
        if (countdownTimer != null) {
            countdownTimer.cancelTimer();
        }
        binding.refreshImage.clearAnimation();
        binding.refreshImage.setAnimation(null);
        binding.refreshLayout.setClickable(true);
        boolean hasLogin = UserInfoStore.getInstance().isLoggedIn();
        if (hasLogin) {
            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
            // The analytics identity updates share one try, so a failure here, such as
            // JSONObject.put throwing, is logged and the view still draws.
            try {
                OaidManager.getInstance().getConfig().setUserId(userInfo.userid);
                OaidManager.getInstance().getConfig().setSessionId(userInfo.sid);
                if (Snowplow.getTracker("appTracker") != null) {
                    Snowplow.getTracker("appTracker").updateUserConfig(JsonUtils.toJson(OaidManager.getInstance().getConfig()));
                } else
                    Logger.warn("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
                JSONObject properties = new JSONObject();
                properties.put("userid", userInfo.userid);
                GravityEngineHelper.getInstance().getGravityEngineSDK().user_set(properties);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
            // The display name falls back from name (the literal "null" counts as missing) to
            // authName, then to telephone; if all three are empty, the previous text stays.
            if (StringUtils.isNotEmpty(userInfo.name) && !userInfo.name.equals("null")) {
                binding.nameText.setText(userInfo.name);
            } else if (StringUtils.isNotEmpty(userInfo.authName)) {
                binding.nameText.setText(userInfo.authName);
            } else if (StringUtils.isNotEmpty(userInfo.telephone)) {
                binding.nameText.setText(userInfo.telephone);
            }
            binding.userInfoText.setVisibility(View.VISIBLE);
            binding.userInfoText.setText(String.format("ID：%s", userInfo.userid));
            binding.refreshLayout.setVisibility(View.VISIBLE);
            // An empty status shows the promotional text and "1" shows the expiry. "0" and any
            // other value also show the promotional text, and "0" additionally turns on feedback.
            vipStatus = PreferenceStore.getInstance().getVipStatus();
            if (StringUtils.isEmpty(vipStatus)) {
                binding.vipTimeText.setText("开通会员尊享高级特权");
            } else if (vipStatus.equals("1")) {
                String vipEnd = PreferenceStore.getInstance().getVipEndTime();
                // Needs at least ten characters, because the first four are parsed as the year and
                // the first ten are shown; parseInt throws outside the try if the year is not
                // digits. With a shorter value, the text is left unchanged and the feedback flag
                // is not set.
                if (!StringUtils.isEmpty(vipEnd) && vipEnd.length() > 9) {
                    int year_end = Integer.parseInt(vipEnd.substring(0, 4));
                    int year_now = Integer.parseInt(CommonParams.formatTime(System.currentTimeMillis() / 1000 + "", "yyyy"));
                    // A gap of more than 30 years is shown as lifetime membership. An end year 31
                    // years past the current one takes this branch, while one 5 years past shows
                    // the date.
                    if (year_end - year_now > 30) {
                        binding.vipTimeText.setText("终身会员");
                    } else
                        binding.vipTimeText.setText("会员到期时间:" + vipEnd.substring(0, 10));
                    PreferenceStore.getInstance().setShowFeedBack(true);
                }
            } else {
                if (vipStatus.equals("0")) {
                    PreferenceStore.getInstance().setShowFeedBack(true);
                }
                binding.vipTimeText.setText("开通会员尊享高级特权");
            }
            String url = userInfo.photo;
            // The literal "null" counts as no photo, and in that case the head image keeps
            // whatever it last showed.
            if (url != null && !url.isEmpty() && !url.equals("null")) {
                GlideLoader.init(getActivity())
                        .applyDefault()
                        .load(url)
                        .into(binding.headImage);
            }
            binding.vipText.setVisibility(View.VISIBLE);
            // Checked again because the membership branches above may have just set the flag.
            if (PreferenceStore.getInstance().isShowFeedBack()) {
                binding.feedbackLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Clears the tracking user and session ids, then resets the header views to their
            // logged-out state, including the gray default head.
            try {
                OaidManager.getInstance().getConfig().setUserId("");
                OaidManager.getInstance().getConfig().setSessionId("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.refreshLayout.setVisibility(View.GONE);
            binding.nameText.setText(getString(R.string.请登录));
            binding.userInfoText.setVisibility(View.GONE);
            binding.vipText.setVisibility(View.GONE);
            binding.vipTimeText.setText("开通会员尊享高级特权");
            binding.headImage.setImageResource(R.mipmap.icon_head_gray);
        }
    }
    /**
     * Dispatches by view id. Branches that need a login call Utils.goLogin, record the click and
     * return, so the tracking call at the end never fires a second time for the same tap.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.m_bills_ll:
                intent.setClass(getActivity(), BillsActivity.class);
                startActivity(intent);
                break;
            case R.id.m_chat_report_ll:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                intent.setClass(getActivity(), ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.m_set_ll:
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.m_about_ll:
                intent.setClass(getActivity(), AboutActivity.class);
                startActivity(intent);

                break;
            case R.id.m_version_ll:
                showToast("当前版本为：" + Utils.getVersionName());
                break;

            case R.id.m_vip_tv:
            case R.id.m_vip_ll:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                intent.setClass(getActivity(), ChargeActivity.class);
                startActivity(intent);
                break;
            case R.id.m_point_ll:
                // 我的积分
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                intent.setClass(getActivity(), MyPointActivity.class);
                startActivity(intent);
                break;
            // The typed feedback screen opens only when both the feedback flag and charging are
            // enabled; otherwise the plain feedback screen opens.
            case R.id.m_feedback_ll:
                if (PreferenceStore.getInstance().isShowFeedBack() && ChargeManager.getInstance().isChargeEnabled() ) {
                    intent.setClass(getActivity(), FeedBackTypeActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(getActivity(), FeedBackActivity.class);
                    startActivity(intent);
                }
                break;
            // When the gray-control flag enables customer service, it opens without a login check;
            // otherwise the service screen requires a login.
            case R.id.m_contact_ll:
                if (GrayControlManager.getInstance().isCustomerServiceEnabled()) {
                    Utils.goService(0, requireActivity());
                } else {
                    if (UserInfoStore.getInstance().isLoggedIn()) {
                        startActivity(new Intent(requireActivity(), WeChatServiceActivity.class));
                    } else
                        Utils.goLogin(requireActivity());
                }
                break;
            case R.id.m_word_book_ll:
                if (!UserInfoStore.getInstance().isLoggedIn()) {
                    Utils.goLogin(getActivity());
                    GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
                    return;
                }
                intent.setClass(getActivity(), WordBookActivity.class);
                startActivity(intent);
                break;
            case R.id.m_userinfo_ll:
                if (UserInfoStore.getInstance().isLoggedIn()) {
                    intent.setClass(getActivity(), UserInfoActivity.class);
                    startActivity(intent);
                } else
                    Utils.goLogin(getActivity());
                break;
            // The row stays unclickable until the countdown ends or refreshUserInfo re-enables it,
            // so repeated taps cannot start overlapping timers. The timer is created once, with
            // 10000 and 1000, and reused.
            case R.id.m_refresh_ll:
                binding.refreshLayout.setClickable(false);
                if (countdownTimer == null) {
                    countdownTimer = new CountdownTimerWrapper(10000, 1000);
                }
                countdownTimer.startTimer(new CountdownTimerWrapper.CountdownListener() {
                    @Override
                    public void onProgress(long millisUntilFinished) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.load_animation);
                        animation.start();
                        binding.refreshImage.startAnimation(animation);
                    }

                    @Override
                    public void onCountdownEnd() {
                        binding.refreshLayout.setClickable(true);
                        binding.refreshImage.clearAnimation();
                    }
                },"refresh_vip");
                // Starts the rights fetch alongside the countdown; the countdown only drives the
                // icon and button state.
                VipManager.getInstance(requireActivity()).fetchUserRights("payVip", null);//刷新权益
                break;
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }

    /**
     * Registers with RxBus before setupViews so refresh events can reach onRefresh; the matching
     * unregister is in onDestroy.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentMineBinding.inflate(inflater, container, false);
        ScrollView root = binding.getRoot();
        RxBus.get().register(this);
        setupViews();
        return root;
    }

    /**
     * Removing all handler messages stops the ten-second check and any one-second login message
     * from running after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
        if (countdownTimer != null) {
            countdownTimer.cancelTimer();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Each known title posts one handler message one second later, or two for "userinfo"; unknown
     * titles are ignored.
     */
    @Subscribe(tags = {
            @Tag("refresh")
    }, thread = EventThread.MAIN_THREAD)
    public void onRefresh(CouponEntry couponEntry) {
        String title = couponEntry.title;
        if (title.equals("userinfo")) {
            // Both messages share the one-second delay, but the dismiss message is queued first,
            // so it runs first, hides and nulls the dialog, and redraws. The update message then
            // finds no dialog and redraws again after creating the directory.
            handler.sendEmptyMessageDelayed(MSG_DISMISS_LOGIN_DIALOG, 1 * 1000);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_USER, 1 * 1000);
        } else if (title.equals("logining")) {
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN_DIALOG, 1 * 1000);
        } else if (title.equals("login_cancle")) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_LOGIN_DIALOG, 1 * 1000);
        } else if (title.equals("login_complete")) {
            handler.sendEmptyMessageDelayed(MSG_DISMISS_LOGIN_DIALOG, 1 * 1000);
        }
    }

    /**
     * Each MessageView method delegates to DialogHelper with this fragment as the host.
     */
    @Override
    public void showMessageDelayed(Object message, long delayMillis) {
        DialogHelper.showMessageDelayed(this, message, delayMillis);
    }

    @Override
    public void showToastRes(int resId) {
        DialogHelper.showToastRes(this, resId);
    }

    @Override
    public void showToast(CharSequence text) {
        DialogHelper.showToast(this, text);
    }

    @Override
    public void showMessage(Object message) {
        DialogHelper.showMessage(this, message);
    }

    /**
     * The lifecycle and visibility callbacks below call super, then report the same event to
     * FragmentTrackHelper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void showLongToast(CharSequence text) {
        DialogHelper.showLongToast(this, text);
    }

}
