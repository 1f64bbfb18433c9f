/*
 * Sets up the app's SDKs and tracks its activities. onCreate stores the static context and
 * channel. initAppComponents then registers the lifecycle callbacks, starts storage and the Umeng,
 * recorder and Unicorn SDKs, and calls initAnalytics. initAnalytics builds an SdkConfig and asks
 * OaidManager for the OAID. When the OAID arrives, the listener stores and records it and calls
 * reportDeviceInfo, which waits for the Android ID and then pushes both IDs into the tracker
 * config, Gravity Engine and the ByteDance conversion SDK. Activity start and stop callbacks keep
 * a list of live activities and a started count, which the foreground check and restartApp use.
 */
package com.ixleno.talk;

import com.snowplowanalytics.snowplow.Snowplow;
import com.socks.library.KLog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.fenvero.common.OaidManager;
import com.fenvero.common.config.SdkConfig;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.Md5Util;
import com.fenvero.common.util.StringUtils;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.event.EventProcessFactory;
import com.qiyukf.unicorn.api.event.SDKEvents;
import com.qiyukf.unicorn.api.event.UnicornEventBase;
import com.ixleno.talk.api.callback.HandlerHelper;
import com.ixleno.talk.api.callback.MainThreadPoster;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DeviceInfo;
import com.ixleno.talk.config.UnicornCustomEvent;
import com.ixleno.talk.crash.CrashHandler;
import com.ixleno.talk.db.AppDatabase;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.PersonalInfo;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.SplashActivity;
import com.ixleno.talk.ui.activity.personal.PersonalInfoStore;
import com.ixleno.talk.utils.AdUtils;
import com.ixleno.talk.utils.GlideImageLoader;
import com.ixleno.talk.utils.GravityEngineHelper;
import com.ixleno.talk.utils.HookUtil;
import com.ixleno.talk.utils.Utils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import tech.oom.idealrecorder.IdealRecorder;

public class BaseApplication extends Application implements Application.ActivityLifecycleCallbacks, MainThreadPoster {
	/**
	 * Set in onCreate, so it is null before then; initAppComponents passes it to Hawk and Umeng,
	 * so onCreate must run first.
	 */
	public static Context appContext;
	/**
	 * Assigned by the constructor, so the application object the framework creates becomes the one
	 * getInstance returns.
	 */
	private static BaseApplication instance;
	public static Activity currentActivity;
	/**
	 * Created in initAppComponents before the lifecycle callbacks are registered. It holds each
	 * started activity once until that activity is destroyed.
	 */
	private List<Activity> activities;
	/**
	 * Goes up on every start and down on every stop, never below zero; a value above zero means
	 * the app is in the foreground.
	 */
	private int startedActivityCount = 0;

	/**
	 * Set only by saveOaidRecord and only for a non-empty OAID, so it stays null until then.
	 */
	private static String shortOaid;
	/**
	 * Cancelled and set to null on the first activity start, and nothing in this class creates it
	 * again.
	 */
	private Timer timer = new Timer();

	/**
	 * Written by the OAID listener. The ByteDance OAID callback reads this field each time it is
	 * called, so it sees the latest value.
	 */
	private static String oaid;
	private final int maxRetryCount = 3;
	private int restartCount = 0;

	public static String getOaid() {
		return oaid;
	}

	/**
	 * Appends one history entry to the list stored under OAID_KEY and saves the whole list back.
	 * It then derives shortOaid: an OAID longer than 50 characters becomes its 32-character MD5
	 * hex digest, and a shorter one is kept as is.
	 */
	private void saveOaidRecord() {
		List<PersonalInfo> list = PersonalInfoStore.getInstance().getPersonalInfoList(PersonalInfoStore.OAID_KEY);
		PersonalInfo info=new PersonalInfo();
		// formatTime is given epoch seconds as a string, while timestamp below keeps milliseconds,
		// so the two fields use different units.
		info.time= CommonParams.formatTime(System.currentTimeMillis()/1000+"","yyyy年MM月dd日  HH:mm:ss");
		info.content=oaid;
		info.timestamp= System.currentTimeMillis()+"";
		list.add(info);
		PersonalInfoStore.getInstance().savePersonalInfo(PersonalInfoStore.OAID_KEY,list);
		if(!StringUtils.isEmpty(oaid)){
			if(oaid.length()>50){
				shortOaid= Md5Util.md5Hex(oaid);
			}else{
				shortOaid=oaid;
			}
		}
	}

	public BaseApplication() {
		instance = this;
	}

	/**
	 * The null branch runs only if no BaseApplication has been constructed yet.
	 */
	public static BaseApplication getInstance() {
		if (instance == null) {
			instance = new BaseApplication();
		}
		return instance;
	}

	public static String getShortOaid() {
		return shortOaid;
	}

	/**
	 * Uses a default status bar notification config and an event factory that builds a
	 * UnicornCustomEvent for event type 5. Every other type gets null.
	 */
	private YSFOptions createUnicornOptions() {
		YSFOptions options = new YSFOptions();
		//监听云信通知栏消息配置
		options.statusBarNotificationConfig = new StatusBarNotificationConfig();

		SDKEvents sdkEvents = new SDKEvents();
		sdkEvents.eventProcessFactory = new EventProcessFactory() {
			@Override
			public UnicornEventBase eventOf(int eventType) {
				UnicornEventBase unicornEventBase = null;
				switch (eventType) {
					case 5:
						unicornEventBase = new UnicornCustomEvent(BaseApplication.getInstance());
						break;
					default:
						break;
				}

				return unicornEventBase;
			}
		};
		options.sdkEvents = sdkEvents;

		return options;
	}

	private void initSdk() {
		// 异常处理
		// 注册crashHandler
		CrashHandler.getInstance().init(this);
	}

	/**
	 * Counts the delayed retries of reportDeviceInfo. It is never reset, so the limit of 10
	 * applies once per process.
	 */
	int retryCount = 0;

	/**
	 * While the Android ID is empty, the method reschedules itself 1000 ms later, up to 10 times
	 * (about 10 s). After that it goes on even with an empty ID. For example, if the ID is empty
	 * on the first three calls, retryCount reaches 3 and the fourth call proceeds.
	 */
	private void reportDeviceInfo() {
		String androidId = Utils.getAndroidId();
		// Android ID 尚未就绪时最多重试 10 次
		if (StringUtils.isEmpty(androidId) && retryCount < 10) {
			retryCount++;
			postDelayed(() -> reportDeviceInfo(), 1000);
			return;
		}
		// The SDK updates run as a task posted through HandlerHelper, not directly in the caller.
		post(() -> {
			try {
				// The config always takes the Android ID, even when empty; the MD5 is set only for
				// a non-empty ID, so an empty ID leaves any earlier MD5 in place.
				OaidManager.getInstance().getConfig().setAndroidId(androidId);
				if (StringUtils.isNotEmpty(androidId)) {
					OaidManager.getInstance().getConfig().setAndroidIdMd5(Md5Util.md5Hex(androidId));
				}
				// The tracker named appTracker may not exist yet; then only a warning is logged
				// and the user config is not updated.
				if (Snowplow.getTracker("appTracker") != null) {
					Snowplow.getTracker("appTracker").updateUserConfig(JsonUtils.toJson(OaidManager.getInstance().getConfig()));
				} else {
					KLog.w("Snowplow.getTracker(AppConfig.APP_TRACKER) is null");
				}

				GravityEngineHelper.initDeviceId(androidId);
			} catch (Exception e) {
				// Rethrown as unchecked inside the posted task, so the ByteDance setup below is
				// not reached.
				throw new RuntimeException(e);
			}

			com.bytedance.ads.convert.config.BDConvertConfig trackConfig = new com.bytedance.ads.convert.config.BDConvertConfig();

			trackConfig.setAutoStart(true);
			trackConfig.setEnableLog(false);
			trackConfig.setEnablePlay(true);
			trackConfig.setAutoTrackEnabled(true);

			//填写前置获取设备的OAID
			trackConfig.setCustomOaidCallback(() -> {
				KLog.e("setCustomOaidCallback oaid = " + oaid);
				return oaid;
			});
			//填写前置获取设备的安卓ID

			trackConfig.setCustomAndroidIdCallback(new AndroidIdCallback(androidId));
			com.bytedance.ads.convert.BDConvert.INSTANCE.init(getInstance(), trackConfig);
		});
	}

	/**
	 * On API 30 and above it reports the initiating package from InstallSourceInfo; below that it
	 * uses the older PackageManager call. On any exception the exception's message is returned, so
	 * the result is not always a package name.
	 */
	public String getInstallerPackageName() {
		try {
			PackageManager packageManager = getInstance().getPackageManager();
			String packageName = getInstance().getPackageName();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				InstallSourceInfo installSourceInfo = packageManager.getInstallSourceInfo(packageName);
				return installSourceInfo.getInitiatingPackageName();
			} else {
				return packageManager.getInstallerPackageName(packageName);
			}
		} catch (Exception e) {
			return e.getMessage();
		}
	}

	public void finishAllActivities() {
		try {
			if (null != activities && activities.size() > 0) {
				for (Activity activity : activities) {
					activity.finishAffinity();
					activity.finish();
				}
			}
			activities.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unregisters the lifecycle callbacks first, so the activities finished below no longer change
	 * the list or the count. It then starts SplashActivity and ends the process.
	 * FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context, and
	 * System.exit only runs if killProcess returns.
	 */
	public void restartApp() {
		try {
			unregisterActivityLifecycleCallbacks(this);
			finishAllActivities();
			Intent intent = new Intent(this, SplashActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//初始化统计组件
	public void initAnalytics() {
		// UserInfoStore must return a non-null user, because its fields are read directly below.
		DeviceInfo.getInstance().init();
		UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
		SdkConfig sdkConfig = new SdkConfig();
		sdkConfig.setSecret(DeviceInfo.getInstance().secret);
		//渠道号
		sdkConfig.setChannel(AppConfig.sChannel);
		sdkConfig.setUserId(userInfo.userid);
		sdkConfig.setSid(userInfo.sid);
		//设备ID
		sdkConfig.setDeviceId(DeviceInfo.getInstance().deviceId);
		//平台
		sdkConfig.setPlatform(DeviceInfo.getInstance().platform);
		//系统语言
		sdkConfig.setLanguage(DeviceInfo.getInstance().language);
		//App 版本号
		sdkConfig.setAppVersion(DeviceInfo.getInstance().appVersion);
		//设备描述信息
		sdkConfig.setDeviceDesc(DeviceInfo.getInstance().deviceDesc);
		//网络类型
		sdkConfig.setNetworkType("wifi");
		//接入的app 名称
		sdkConfig.setAppName(AppConfig.getAppName());
		sdkConfig.setUserAgent(DeviceInfo.getInstance().userAgent);
		// IMEI, MAC and IDFA are always sent as empty strings.
		sdkConfig.setImei("");
		sdkConfig.setMac("");
		sdkConfig.setIdfa("");
		//是否是开发环境
		sdkConfig.setDebug(false);

		// The track ID is fetched only when AppConfig has none cached. If the fetch throws, the
		// error is logged and setTrackId is skipped.
		try {
			if (StringUtils.isEmpty(AppConfig.sAdTrackerId)) {
				AppConfig.sAdTrackerId = AdUtils.getTrackId("com.drariro.voca");
			}
			sdkConfig.setTrackId(AppConfig.sAdTrackerId);
		} catch (Exception e) {
			KLog.e(e.getMessage());
		}

		sdkConfig.setAdUrl(GrayControlManager.getInstance().getAdUrl());
		// The config is handed over and the OAID request started before the Android ID fields
		// below are set on the same object.
		OaidManager.getInstance().setOaidAndConfig("andtalkai", sdkConfig);
		OaidManager.getInstance().requestOaid(this, new OnGetOaidListener() {
			@Override
			public void onGetOaid(String oaid) {
				BaseApplication.oaid = oaid;
				AppConfig.sAppVersionName = BaseApplication.oaid;
				KLog.e("oaid:: " + oaid);
				// Only a non-empty OAID is written to the history, but reportDeviceInfo and
				// getService run either way.
				if(!StringUtils.isEmpty(oaid)) {
					saveOaidRecord();
				}
				reportDeviceInfo();
				OaidManager.getInstance().getService("appTracker", false);
			}
		});

		// Calls Utils.getAndroidId twice; the MD5 is computed even when the ID is empty.
		sdkConfig.setAndroidId(Utils.getAndroidId());
		sdkConfig.setAndroidIdMd5(Md5Util.md5Hex(Utils.getAndroidId()));
	}


	//初始化一些组件
	public void initAppComponents() {
		// The lifecycle callbacks are registered only after activities exists, so they never see a
		// null list.
		HookUtil.initProvider(this);
		UMConfigure.preInit(BaseApplication.this, AppConfig.getUmengKey(), Utils.getAppChannel());
		activities = new ArrayList<>();
		registerActivityLifecycleCallbacks(this);
		AppDatabase.init(this);

		Hawk.init(appContext)
				.build();

		Utils.UMInit(appContext);
		IdealRecorder.getInstance().init(this);


		Unicorn.init(BaseApplication.this, "YOUR_UNICORN_APP_KEY", this.createUnicornOptions(), new GlideImageLoader(BaseApplication.this));

		initAnalytics();
		try {
			// A null OaidManager config after initAnalytics, or any exception from the Gravity
			// Engine setup, triggers restartApp.
			if(OaidManager.getInstance().getConfig()==null){
				BaseApplication.getInstance().restartApp();
			}
			GravityEngineHelper.getInstance(true);
		} catch (Exception e) {
			BaseApplication.getInstance().restartApp();
		}
	}

	public boolean isAppInForeground() {
		// Check if any of the activities is started
		return startedActivityCount > 0;
	}

	/**
	 * Creates the Gravity Engine helper through getInstance(true) if needed before reading its
	 * client ID.
	 */
	public String getGravityClientId() {
		return GravityEngineHelper.getInstance(true).getGravityEngineSDK().getCurrentClientId();
	}

	@Override
	protected void attachBaseContext(Context base) {
		// HookUtil.attachContext runs before super.attachBaseContext; its failures are printed and
		// ignored, so the base context is still attached.
		try {
			HookUtil.attachContext();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.attachBaseContext(base);
	}

	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Removing an activity that is not in the list leaves the list unchanged.
		activities.remove(activity);
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Added on its first start only, so an activity that is started again appears once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
		// The count rises on every start, even for an activity already in the list.
		startedActivityCount++;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// The guard stops an unmatched stop from making the count negative.
		if (startedActivityCount > 0) {
			startedActivityCount--;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		OaidManager.getInstance().setApplication(this);
		MultiDex.install(this);

		//渠道号
		AppConfig.sChannel = Utils.getAppChannel();
		com.hjq.toast.Toaster.init(this);
		Utils.setRefreshHeaderAndFooter();
		KLog.init(false, "AILOG");
	}

	@Override
	public void removeCallbacks(Runnable runnable) {
		// Each MainThreadPoster method hands this application to HandlerHelper, so the
		// reportDeviceInfo retries and the posted SDK setup all go through HandlerHelper.
		HandlerHelper.removeCallbacks(this, runnable);
	}

	@Override
	public boolean postAtTime(Runnable runnable, long uptimeMillis) {
		return HandlerHelper.postAtTime(this, runnable, uptimeMillis);
	}

	@Override
	public boolean post(Runnable runnable) {
		return HandlerHelper.post(this, runnable);
	}

	@Override
	public boolean postDelayed(Runnable runnable, long delayMills) {
		return HandlerHelper.postDelayed(this, runnable, delayMills);
	}

	@Override
	public void removeAllCallbacks() {
		HandlerHelper.removeCallbacksAndMessages(this);
	}

	@Override
	public Handler getHandler() {
		return HandlerHelper.getHandler(this);
	}

}
