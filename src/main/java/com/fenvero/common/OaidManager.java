/*
 * Holds process-wide state for an analytics SDK: the OAID, the SDK config, the Application and a
 * lazily built Snowplow tracker. Callers get the single instance, supply the Application and
 * config, then either request the OAID through Umeng, whose callback stores it and retries on
 * empty results, or call getService to build the tracker. getService needs both the config and the
 * Application set first. Once a tracker exists, later calls return it and ignore their arguments.
 * Scheduling calls are forwarded to DispatcherDefaults with this manager as the target.
 */
package com.fenvero.common;

import com.snowplowanalytics.snowplow.util.TimeMeasure;
import com.snowplowanalytics.snowplow.controller.TrackerController;
import com.snowplowanalytics.snowplow.configuration.SessionConfiguration;
import com.snowplowanalytics.snowplow.configuration.TrackerConfiguration;
import com.snowplowanalytics.snowplow.configuration.NetworkConfiguration;
import com.snowplowanalytics.snowplow.network.HttpMethod;
import com.snowplowanalytics.snowplow.tracker.LogLevel;

import android.app.Application;
import android.os.Handler;

import com.fenvero.common.config.SdkConfig;
import com.fenvero.common.util.JsonUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.concurrent.TimeUnit;

public class OaidManager implements com.fenvero.common.dispatch.Dispatcher{
	NetworkConfiguration endpointConfig = new NetworkConfiguration("https://trackers.example", HttpMethod.POST);
	private final int MAX_RETRY = 3;
	int oaidRetryCount = 0;
	TrackerConfiguration trackerConfig = null;
	SessionConfiguration sessionConfig = null;
	private TrackerController service = null;
	public final static String TAG = "MySdk";

	private volatile static OaidManager instance;


	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the second check inside the lock stops two threads from each creating one.
	 */
	public static OaidManager getInstance() {
		if (instance == null) {
			synchronized (OaidManager.class) {
				if (instance == null) {
					instance = new OaidManager();
				}
			}
		}
		return instance;
	}
	private OaidManager(){

	}
	private  Application application;

	public static String oaid;

	public static String getOaid() {
		return oaid;
	}

	public static void setOaid(String oaid) {
		OaidManager.oaid = oaid;
	}

	private SdkConfig config;
	/**
	 * 设置oaid和配置
	 */
	public void setOaidAndConfig(String oaid, SdkConfig config) {
		// Writes the static oaid field through this, so the value is shared by all code reading
		// getOaid.
		this.oaid = oaid;
		this.config=config;
	}


	public void setApplication(Application application) {
		this.application = application;
	}

	public Application getApplication() {
		return application;
	}

	public TrackerController getService(String oaid, boolean showLog) {
		if (service==null){
			try {
				// A null config makes getConfig throw, which is rethrown below as a
				// RuntimeException; the serialized config JSON becomes the tracker's app id.
				String json= JsonUtils.toJson(OaidManager.getInstance().getConfig());
				trackerConfig = new TrackerConfiguration(json)
						.base64encoding(false)
						.sessionContext(true)
						.platformContext(true)
						.applicationContext(true)
						.screenContext(true)
						.screenViewAutotracking(true)
						.lifecycleAutotracking(true)
						.installAutotracking(true)
						.exceptionAutotracking(true)
						.diagnosticAutotracking(false);
				if (showLog){
					trackerConfig.logLevel(LogLevel.VERBOSE);
				}else {
					trackerConfig.logLevel(LogLevel.ERROR);
				}
			}catch (Exception e){
				throw new RuntimeException(e);
			}
			// Sessions time out after 30 seconds in both foreground and background, and
			// continueSessionOnRestart(false) begins a new session after an app restart.
			TimeMeasure foregroundTimeout = new TimeMeasure(30L, TimeUnit.SECONDS);
			TimeMeasure backgroundTimeout = new TimeMeasure(30L, TimeUnit.SECONDS);
			sessionConfig = new SessionConfiguration(foregroundTimeout, backgroundTimeout).continueSessionOnRestart(false);
			// The oaid argument becomes the tracker namespace, and getApplication() supplies the
			// context, so setApplication or requestOaid has to run first.
			service= com.snowplowanalytics.snowplow.Snowplow.createTracker(getApplication(),oaid,endpointConfig,trackerConfig,sessionConfig);

		}


		return service;
	}
	public void requestOaid(Application application, OnGetOaidListener listener) {
		this.application=application;
		UMConfigure.getOaid(application, new OaidCallback(this,listener,application));
	}

	public void setConfig(SdkConfig config) {
		this.config = config;
	}

	/**
	 * Throws a checked Exception rather than returning null; getAppConfig is the variant that
	 * returns null.
	 */
	public SdkConfig getConfig() throws Exception {
		if (config==null){
			throw new Exception("config is null");
		}
		return config;
	}

	/** The config as set, or null; for callers that handle a missing config themselves. */
	public SdkConfig getAppConfig() {
		return config;
	}

	@Override
	public void post(Runnable runnable) {
		com.fenvero.common.dispatch.DispatcherDefaults.post(this, runnable);
	}

	@Override
	public boolean postDelayed(Runnable runnable, long l) {
		return com.fenvero.common.dispatch.DispatcherDefaults.postDelayed(this, runnable, l);
	}

	@Override
	public boolean postAtFront(Runnable runnable) {
		return com.fenvero.common.dispatch.DispatcherDefaults.postAtFront(this, runnable);
	}

	@Override
	public boolean postAtTime(Runnable runnable, long l) {
		return com.fenvero.common.dispatch.DispatcherDefaults.postAtTime(this, runnable, l);
	}

	@Override
	public Handler getHandler() {
		return com.fenvero.common.dispatch.DispatcherDefaults.getHandler(this);
	}

	@Override
	public void quit() {
		com.fenvero.common.dispatch.DispatcherDefaults.quit(this);
	}
}
