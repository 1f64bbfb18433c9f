/*
 * Runs the About screen: initView fills the version line, picks the filing number and company text
 * from AppConfig.companyType, and routes clicks on the rows, the logo and the filing text back to
 * this activity. onClick dispatches by view id to other screens, to web pages shown through
 * HelpActivity, or to an update check, then reports the click to the tracking helper. Logo taps go
 * through checkRapidClicks, which keeps the times of the last three taps and shows the app channel
 * when all three land within a second. The static helpers test for an installed package and open a
 * market page, and openAppStore tries a fixed list of markets in order.
 */
package com.ixleno.talk.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.fenvero.common.view.MessageView;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.databinding.ActivityAboutBinding;
import com.ixleno.talk.manager.AppUpdater;
import com.ixleno.talk.ui.BaseActivity;
import com.ixleno.talk.ui.activity.personal.PersonalActivity;
import com.ixleno.talk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * clickTimes holds the uptime in milliseconds of the last three logo taps, oldest first, and its
 * length sets how many taps must fall inside the window.
 */
public class AboutActivity extends BaseActivity<ActivityAboutBinding> implements View.OnClickListener, MessageView {
    /**
     * 连续点击次数
     */
    final int clickThreshold = 3;
    /**
     * 最近几次点击的时刻
     */
    long[] clickTimes = new long[3];

    @Override
    protected View createContentView() {
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        binding.titleBar.titleText.setText(getString(R.string.关于));
        Utils.setStatusBar(this, binding.titleBar.titleLayout);
        binding.mVersionTv.setText(getString(R.string.版本号) + Utils.getVersionName());
        binding.titleBar.backButton.setOnClickListener(this);
        binding.mContactLl.setOnClickListener(this);
        binding.logo.setOnClickListener(this);
        binding.mVersionLl.setOnClickListener(this);
        binding.mEvaLl.setOnClickListener(this);
        binding.mFeedbackLl.setOnClickListener(this);
        binding.mLogLl.setOnClickListener(this);
        binding.mPublicityLl.setOnClickListener(this);
        binding.icpTv.setOnClickListener(this);
        binding.mPrivacyLl.setOnClickListener(this);
        binding.mUserStatementLl.setOnClickListener(this);
        binding.mShareSdkLl.setOnClickListener(this);
        binding.mPersonalLl.setOnClickListener(this);
        // The share SDK row gets a listener above but is hidden here, so its onClick branch runs
        // only if the row is made visible again.
        binding.mShareSdkLl.setVisibility(View.GONE);
        // companyType 2 selects the first filing number and company name; any other value selects
        // the second pair.
        if (AppConfig.companyType == 2) {
            binding.icpTv.setText("ICP备案号：皖ICP备2000000001号-1A");
            binding.companyTv.setText("示例网络软件集团");
        } else {
            binding.icpTv.setText("ICP备案号：浙ICP备2000000002号-2A");
            binding.companyTv.setText("范例数码服务集团");
        }
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case does nothing here and still reaches the tracking call below.
        switch (v.getId()) {
            case R.id.m_contact_ll:
                // 联系我们
                startActivity(new Intent(this, ContactActivity.class));
                break;
            case R.id.logo:
                // 连续点击显示渠道
                checkRapidClicks(3, 1000);
                break;
            case R.id.m_version_ll:
                // 版本: offers a newer version, or says this one is the latest
                new AppUpdater(this).checkUpdate(2);
                break;
            case R.id.m_eva_ll:
                // 评价我们
                startActivity(new Intent(this, EvaActivity.class));
                break;
            case R.id.m_feedback_ll:
                // 意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.m_log_ll:
                // 升级日志
                Intent intent = new Intent();
                intent.setClass(AboutActivity.this, LogActivity.class);
                startActivity(intent);
                break;
            case R.id.m_publicity_ll:
                // 公示
                startActivity(new Intent(this, PublicityActivity.class));
                break;
            case R.id.m_privacy_ll:
                // 隐私政策
                HelpActivity.start(this, getString(R.string.app_name) + getString(R.string.隐私政策), Utils.getPricacyUrl());
                break;
            case R.id.m_user_statement_ll:
                // 用户协议
                HelpActivity.start(this, getString(R.string.用户服务条款), Utils.getUserStatementUrl());
                break;
            case R.id.m_back_iv:
                finish();
                break;
            case R.id.m_share_sdk_ll:
                // 第三方共享清单
                HelpActivity.start(this, "第三方SDK共享清单", Utils.getThirdSdkUrl());
                break;
            case R.id.icp_tv:
                // 备案号
                HelpActivity.start(this, "ICP备案", "https://beian.miit.gov.cn/#");
                break;
            case R.id.m_personal_ll:
                // 个人信息收集清单
                startActivity(new Intent(this, PersonalActivity.class));
                break;
        }
        // Runs after every branch, including finish(), so each click is reported once whatever it
        // did.
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    }

    /**
     * 检测快速连续点击
     *
     *
     *
     */

    private void checkRapidClicks(int clickThreshold, long delayTime) {
        //将数组中的元素向左移动一位，即将数组中的第一个元素移除，并将最后一个元素设置为当前时刻
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        //将最后一个元素设置为当前时刻的毫秒数
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        //如果数组中的第一个元素（即最早的一次点击）在当前时刻的delayTime毫秒内
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - delayTime)) {
                    /*
                        你可以在这添加点击事件三次后的代码
                     */
            long[] mHits = new long[clickThreshold];
            // A fresh all-zero array means the next toast needs three new taps. With taps at
            // uptimes 5000, 5300 and 5800, the check at 5800 is 5000 >= 4800, so the toast shows
            // and the history clears. With taps at 5000, 5600 and 6200, it is 5000 >= 5200, which
            // is false.
            clickTimes = mHits;
            Toast.makeText(this, Utils.getAppChannel(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 判断手机是否安装了指定包名的应用
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 已安装返回true
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Copies the name of every installed package into a list, so the result is an exact string
        // match; a null package list leaves the list empty and returns false.
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String packName = packages.get(i).packageName;
                packageNames.add(packName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * 打开（跳转）应用市场
     *
     * @param context     上下文
     * @param packageName 要展示的应用包名
     * @param marketName  应用市场包名
     */
    public static void openMarket(Context context, String packageName, String marketName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A null or empty marketName leaves the intent open to any app that handles the market
            // link; otherwise only that store package may receive it.
            if (!TextUtils.isEmpty(marketName)) {
                intent.setPackage(marketName);
            }
            // NEW_TASK lets a context that is not an activity start the market screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the link, startActivity throws and the catch only prints the
            // trace, so nothing opens and the caller is not told.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转应用系统商店
     */
    private void openAppStore() {
        String AppPkgName = "com.mingyangtek.fye";
        // Stores are tried in the order below and only the first installed one is opened; each
        // check rescans the full package list, and if no listed store is installed the method does
        // nothing.
        if (isPackageInstalled(this, "com.tencent.android.qqdownloader")) {
            // 应用宝
            openMarket(this, AppPkgName, "com.tencent.android.qqdownloader");
        } else if (isPackageInstalled(this, "com.huawei.appmarket")) {
            // 华为商店
            openMarket(this, AppPkgName, "com.huawei.appmarket");
        } else if (isPackageInstalled(this, "com.bbk.appstore")) {
            // vivo手机商店
            openMarket(this, AppPkgName, "com.bbk.appstore");
        } else if (isPackageInstalled(this, "com.oppo.market")) {
            // OPPO手机商店
            openMarket(this, AppPkgName, "com.oppo.market");
        } else if (isPackageInstalled(this, "com.sec.android.app.samsungapps")) {
            // 三星应用商店
            openMarket(this, AppPkgName, "com.sec.android.app.samsungapps");
        } else if (isPackageInstalled(this, "com.xiaomi.market")) {
            // 小米应用商店
            openMarket(this, AppPkgName, "com.xiaomi.market");
        } else if (isPackageInstalled(this, "com.qihoo.appstore")) {
            // 360手机助手
            openMarket(this, AppPkgName, "com.qihoo.appstore");
        } else if (isPackageInstalled(this, "com.wandoujia.phoenix2")) {
            // 豌豆荚
            openMarket(this, AppPkgName, "com.wandoujia.phoenix2");
        } else if (isPackageInstalled(this, "com.taobao.appcenter")) {
            // 淘宝手机助手
            openMarket(this, AppPkgName, "com.taobao.appcenter");
        } else if (isPackageInstalled(this, "com.hiapk.marketpho")) {
            // 安卓市场
            openMarket(this, AppPkgName, "com.hiapk.marketpho");
        } else if (isPackageInstalled(this, "cn.goapk.market")) {
            // GO市场
            openMarket(this, AppPkgName, "cn.goapk.market");
        } else if (isPackageInstalled(this, "com.baidu.appsearch")) {
            // 百度手机助手
            openMarket(this, AppPkgName, "com.baidu.appsearch");
        }
    }
}
