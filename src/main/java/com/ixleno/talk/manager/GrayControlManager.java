/*
 * Keeps a string-to-string configuration map fetched from the server with the "GrayControl"
 * command and exposes it through getters that parse values and fall back to defaults. refresh
 * first reloads the map from a serialized file in the app's config directory, then replaces it
 * wholesale with the server response and writes that response back to the file. The constructor
 * runs one refresh, and when it finishes, whether it succeeded or failed, starts a Timer that
 * repeats refresh while the app is in the foreground. The getters read configMap directly, so
 * their results change whenever a load or refresh swaps the map.
 */
package com.ixleno.talk.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.fenvero.common.OaidManager;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api.callback.MapResultCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.utils.CommonConfig;
import com.ixleno.talk.utils.PermissionUtils;
import com.ixleno.talk.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 功能：网络控制
 */
public class GrayControlManager {
    /**
     * Appended to CommonConfig.getConfPath() for both reading and writing, so the path is expected
     * to end with a separator.
     */
    final static String CONFIG_FILE = "graycontrol.data";
    private static GrayControlManager instance;
    private static int cacheVersion;
    private Context context;
    /**
     * Replaced as a whole rather than edited: loadFromFile and refresh assign new maps, and the
     * getters read whichever map is current.
     */
    HashMap<String, String> configMap;
    ConfigLoadedListener configListener;

    /**
     * The whole method holds the class lock, so the inner check repeats the outer one; the
     * instance is built with the application context.
     */
    public static GrayControlManager getInstance() {
        synchronized (GrayControlManager.class) {
            if (instance == null) {
                synchronized (GrayControlManager.class) {
                    if (instance == null) {
                        instance = new GrayControlManager(BaseApplication.appContext);
                    }
                }
            }
            return instance;
        }
    }

    /**
     * The timer's delay and period are read once, when the first refresh finishes, so a later
     * change to RefreshTime does not change the schedule; for example, RefreshTime "2" gives
     * 120000 ms.
     */
    public GrayControlManager(Context context) {
        this.context = context;
        configMap = new HashMap<>();
        refresh(new ConfigLoadedListener() {
            @Override
            public void finish() {
                Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Background ticks are skipped, so no requests are made while the app is
                        // not in the foreground.
                        if (BaseApplication.getInstance().isAppInForeground()) {
                            refresh(null);
                        }
                    }
                }, getRefreshTimeMs(), getRefreshTimeMs());
            }
        });
    }

    /**
     * Without the storage permission the current map is left as it is; past that check the map is
     * reset to empty, so a missing or rejected file leaves every getter on its default.
     */
    private boolean loadFromFile() {
        if (!PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            return false;
        }
        configMap = new HashMap<>();
        File configFile = new File(CommonConfig.getConfPath() + CONFIG_FILE);
        if (!configFile.exists()) {
            return false;
        }

        try (FileInputStream fis = new FileInputStream(configFile)) {
            // Only HashMap and String classes may be resolved; any other class in the stream
            // throws InvalidClassException, which the catch below turns into false.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name);
                    }
                    return super.resolveClass(desc);
                }
            };
            Object data = ois.readObject();
            fis.close();
            if (!(data instanceof HashMap)) {
                return false;
            }
            // Each key must be a String and each value a String or null; one bad entry returns
            // false with configMap still empty.
            for (Map.Entry<?, ?> entry : ((HashMap<?, ?>) data).entrySet()) {
                if (!(entry.getKey() instanceof String)
                        || (entry.getValue() != null && !(entry.getValue() instanceof String))) {
                    return false;
                }
            }
            configMap = (HashMap<String, String>) data;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the map as a Java-serialized object after deleting the old file; mkdir creates only
     * the last directory level, and an IOException is printed and dropped.
     */
    private void saveToFile(HashMap<String, String> config) {
        // 没有权限则返回
        if (!PermissionUtils.checkPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            return;
        }
        try {
            File f = new File(CommonConfig.getConfPath());
            if (!f.exists()) {
                f.mkdir();
            }
            File file = new File(CommonConfig.getConfPath() + CONFIG_FILE);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(CommonConfig.getConfPath() + CONFIG_FILE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(config);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A channel-specific key is tried first, then the generic one; for channel "abc" the lookup is
     * "abc_newversionurl" and then "newversionurl". Any exception, such as missing meta-data,
     * gives "".
     */
    public String getNewVersionUrl() {
        try {
            String channel = BaseApplication.getInstance().getPackageManager()
                    .getApplicationInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData
                    .getString("UMENG_CHANNEL");
            String channelUrl = channel + "_" + "newversionurl";
            String url = configMap.get(channelUrl);
            if (StringUtils.isNotEmpty(url)) {
                return url;
            }
            url = configMap.get("newversionurl");
            if (StringUtils.isEmpty(url)) {
                return "";
            }
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A present value goes through Integer.parseInt, so a non-integer value throws
     * NumberFormatException; 10 is used when the key is absent or empty.
     */
    public int getFreeReadWordNum() {
        String value = configMap.get("getFreeReadWordNum");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 10;
    }

    /**
     * The value is in minutes and converted to milliseconds: "1.5" gives 90000. A null map, an
     * empty value or one rejected by StringUtils.isNumeric gives 60000.
     */
    public int getRefreshTimeMs() {
        if (configMap == null) return 60000;
        String value = configMap.get("RefreshTime");
        if (StringUtils.isEmpty(value)) {
            return 60000;
        }
        if (!StringUtils.isNumeric(value)) {
            return 60000;
        }
        return (int) (Float.parseFloat(value) * 60 * 1000);
    }

    /**
     * Falls back to a fixed image URL when the key is absent or empty.
     */
    public String getEquityPicUrl() {
        String value = configMap.get("equityPicUrl");
        if (StringUtils.isEmpty(value)) {
            return "https://assets.example/images/vip_power3.png";
        }
        return value;
    }


    /**
     * 检查播音员版本信息是否有更新
     *
     * @return true如果主播版本信息有更新，否则为false
     */
    public boolean isAnchorVersionUpdated() {
        // Has a side effect: a server version above the stored one is written to preferences, so
        // only the first call after each increase returns true. With server "3" and stored 2, it
        // stores 3 and returns true, and the next call returns false.
        String value1 = configMap.get("getAnchorVersion");
        // 读取本地存储的播音员版本号，默认值为0
        int cacheVersion = (int) SPUtils.get("anchorVersion", 0);
        if (StringUtils.isEmpty(value1)) {
            value1 = "0";
        }
        if (Integer.parseInt(value1) > cacheVersion) {
            SPUtils.put("anchorVersion", Integer.parseInt(value1));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three is used when the key is absent or empty.
     */
    public int getWaterMarkNum() {
        String value = configMap.get("WaterMarkNum");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 3;
    }

    /**
     * The value has the form flag:list; only a flag of exactly "1" before the first colon enables
     * the service, so "1:a,b" is true and "0:a,b" is false.
     */
    public boolean isCustomerServiceEnabled() {
        String value = configMap.get("customerService");
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        String[] parts = value.split(":");
        if ("1".equals(parts[0])) {
            return true;
        }
        return false;
    }

    /**
     * Loading the file first lets the getters serve cached values until the network answers. The
     * listener's finish runs on both success and failure, which is what lets the constructor start
     * its timer even when the first request fails.
     */
    public void refresh(ConfigLoadedListener listener) {
        loadFromFile();
        HashMap<String, Object> hashMap = new HashMap<>();
        String commandJson = RequestParams.buildStringCommandJson("GrayControl", hashMap);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), commandJson);
        NetworkRequests.loadStatusMap(ApiClient.getService()
                .getGrayControl(AppConfig.getAppName(), CommonParams.getChannel(), body), new MapResultCallback() {
            @Override
            public void onResult(HashMap<String, String> val) {
                saveToFile(val);
                // The map is saved before it is assigned; the file load checks keys and values,
                // but this assignment uses the response as it is.
                configMap = val;
                try {
                    // Runs after configMap is replaced so getAdUrl reads the new value; any
                    // failure here is printed and does not stop the listener call.
                    OaidManager.getInstance().getConfig().setAdUrl(getAdUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.finish();
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.finish();
                }
            }
        });
    }

    /**
     * Returns the comma-separated part after the first colon, so "1:a,b" gives [a, b]; a missing
     * value or one with no colon gives null. Arrays.asList returns a fixed-size list.
     */
    public List<String> getCustomerServices() {
        String value = configMap.get("customerService");
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        String[] parts = value.split(":");
        if (parts.length > 1) {
            String[] serviceArr = parts[1].split(",");
            return Arrays.asList(serviceArr);
        }
        return null;
    }

    /**
     * Zero when absent or empty; other values go through Integer.parseInt.
     */
    public int getChargeVersion() {
        String value = configMap.get("charge_version");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * Only the exact value "1" counts as true; anything else, including empty, is false.
     */
    public boolean isDeWatermark() {
        String value = configMap.get("isDeWatermark");
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Falls back to a fixed endpoint when the key is absent or empty; refresh pushes this value
     * into OaidManager's config.
     */
    public String getAdUrl() {
        String value = configMap.get("getAdUrl");
        if (StringUtils.isEmpty(value)) {
            return "https://ads.example/bizad/allad/andevent";
        }
        return value;
    }

    /**
     * Read from the key "getCoupouTime" exactly as spelled; 2*60*60 = 7200 is returned when it is
     * absent or empty.
     */
    public int getCouponTime() {
        String value = configMap.get("getCoupouTime");
        if (StringUtils.isEmpty(value)) {
            return 2 * 60 * 60;
        }
        return (Integer.parseInt(value));
    }

    /**
     * Only "1" is true, and an empty value is false.
     */
    public boolean isShowCoupon() {
        String value = configMap.get("isShowCoupon");
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * An empty string means no description.
     */
    public String getNewVersionDesc() {
        String value = configMap.get("newversiondesc");
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    /**
     * "0" is returned when the key is absent or empty.
     */
    public String getNextReleaseVersion() {
        String value = configMap.get("NextReleaseVersion");
        if (StringUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }

    /**
     * Unlike most flags here, a missing value is true; only a present value other than "1" turns
     * it off.
     */
    public boolean isShowWechatPay() {
        String value = configMap.get("isShowWechatPay");
        if (StringUtils.isEmpty(value)) {
            return true;
        } else {
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returned as the raw string, or "0" when absent or empty.
     */
    public String getNewVersionCode() {
        String value = configMap.get("newversioncode");
        if (StringUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }

    /**
     * Kept as a string; no parsing happens here.
     */
    public String getTimestamp() {
        String value = configMap.get("timestamp");
        if (StringUtils.isEmpty(value)) {
            return "0";
        }
        return value;
    }

    /**
     * A missing value is true; only a present value other than "1" hides the watermark.
     */
    public boolean isShowWaterMark() {
        String value = configMap.get("isShowWaterMark");
        if (StringUtils.isEmpty(value)) {
            return true;
        } else {
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Only "1" is true, and an empty value is false.
     */
    public boolean isUpUseCoupon() {
        String value = configMap.get("isUpUseCoupon");
        if (StringUtils.isEmpty(value)) {
            return false;
        } else {
            if (value.equals("1")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Zero when absent or empty; other values go through Integer.parseInt.
     */
    public int getExpensesVersion() {
        String value = configMap.get("expenses_version");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    /**
     * 500 when the key is absent or empty.
     */
    public int getVipChatNum() {
        String value = configMap.get("getVipChatNum");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 500;
    }

    /**
     * Minutes are converted to milliseconds, so "0.5" gives 30000. The default is 10000 ms, and
     * unlike getRefreshTimeMs there is no isNumeric check before Float.parseFloat.
     */
    public int getSplashAdRefreshTime() {
        String value = configMap.get("SplashADRefreshTime");
        if (StringUtils.isEmpty(value)) {
            return 1000 * 10;
        }
        return (int) (Float.parseFloat(value) * 60 * 1000);
    }

    /**
     * Ten when the key is absent or empty.
     */
    public int getFreeChatNum() {
        String value = configMap.get("getFreeChatNum");
        if (StringUtils.isNotEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 10;
    }

    /**
     * Reads the entry stored under the empty key; any present value other than "0" gives true.
     */
    public boolean isEmptyKeyFlagSet() {
        String value = configMap.get("");
        if (StringUtils.isEmpty(value)) {
            return false;
        }
        if ("0".equals(value)) {
            return false;
        }
        return true;
    }

    /**
     * Called once per refresh call that passes it, after either a successful response or a
     * failure.
     */
    public interface ConfigLoadedListener {
        void finish();
    }
}
