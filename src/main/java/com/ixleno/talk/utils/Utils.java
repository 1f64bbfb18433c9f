/*
 * Static helpers shared across the app: SDK setup, tip and loading dialogs, screen and unit
 * conversion, device identity, file and gallery saving, DES string encoding, word-score coloring,
 * and navigation to the charge, login, permission and customer-service screens. Several methods
 * share static state: confirmDialog holds the tip dialog that showTip, showUpTip and closeTip
 * replace or dismiss; saveProgressDialog does the same for showLoading and dissmissLoading; dm and
 * deviceWidthHeight cache display sizes after the first query. getEachPhonetic, getEachWord and
 * getFollowWord join scored words with spaces, use getIndices to find where each word ends, and
 * span each word with a color chosen from its score. goService and unicornLogOut call each other
 * and pass an attempt counter that ends the cycle once it exceeds 3. Many methods cast their
 * Context to Activity, so callers must pass an Activity there.
 */
package com.ixleno.talk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.listener.ItemsClickListener;
import com.fenvero.common.util.AudioFileHelper;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.JsonUtils;
import com.fenvero.common.util.SplitHelper;
import com.fenvero.common.util.StringUtils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixleno.talk.api.callback.ErrorListener;
import com.ixleno.talk.api.callback.HttpCall;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.R;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.manager.ChargeManager;
import com.ixleno.talk.manager.GrayControlManager;
import com.ixleno.talk.manager.RightsConsumer;
import com.ixleno.talk.manager.SpeechTranslator;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.manager.VoiceRecorder;
import com.ixleno.talk.manager.AudioRecorder;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.KFBean;
import com.ixleno.talk.network.bean.SpeakEvaInfo;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.PermissionActivity;
import com.ixleno.talk.ui.activity.mine.ChargeActivity;
import com.ixleno.talk.ui.activity.mine.LoginActivity;
import com.ixleno.talk.ui.activity.mine.PreLoginActivity;
import com.ixleno.talk.ui.dialog.ConfirmDialog;
import com.ixleno.talk.ui.dialog.LoadingDialog2;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * All members are static. The dialog helpers read and write shared static fields without
 * synchronization and create views, so they expect to be called on the main thread.
 */
public class Utils {


    /**
     * Matches one character in U+4E00 to U+9FA5, the common CJK ideograph block. isChinese tests a
     * single char at a time against it, so the pattern must match exactly one character.
     */
    private static final String CHINESE_REGEX = "[\\u4e00-\\u9fa5]";
    /**
     * The tip dialog currently tracked by showTip and showUpTip. Each of them dismisses the
     * previous one before creating a new one, and closeTip dismisses and clears it, so at most one
     * such tip is tracked at a time.
     */
    private static ConfirmDialog confirmDialog;
    /**
     * Sentinel for getAppChannel: while it still equals "umeng", the manifest channel has not been
     * read yet.
     */
    private static String APP_CHANNEL = "umeng"; // 默认渠道

    /**
     * Display metrics filled by getScreenSize on its first call and reused by every later call
     * with any context; nothing in this class refreshes them.
     */
    public static DisplayMetrics dm;

    /**
     * Loading dialog from showLoading; each showLoading replaces it and dissmissLoading clears it.
     */
    private static LoadingDialog2 saveProgressDialog;
    /**
     * Screen width and height in pixels cached by getDeviceInfo, where two zeros mean not yet
     * measured. The array itself is returned to callers, so writing into the returned array
     * changes the cache.
     */
    private static int[] deviceWidthHeight = new int[2];
    /**
     * The 62 letters and digits that randomDeviceId picks from.
     */
    private static final char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    /**
     * Initializes the Umeng SDK once per process, guarded by UMConfigure.isInit. IMSI, IMEI and
     * ICCID collection are switched off and the policy grant is submitted before init. WeChat
     * sharing is then configured, with a file provider authority chosen by AppConfig.APP_TYPE: 2
     * selects the talk package authority and any other value the voca one. The channel passed to
     * init comes from getAppChannel.
     */
    public static void UMInit(Context context) {
        if (!UMConfigure.isInit) {
            UMConfigure.enableImsiCollection(false);
            UMConfigure.enableImeiCollection(false);
            UMConfigure.enableIccidCollection(false);
            UMConfigure.submitPolicyGrantResult(context, true);
            UMConfigure.init(context, AppConfig.getUmengKey(), getAppChannel(), UMConfigure.DEVICE_TYPE_PHONE, "");
            PlatformConfig.setWeixin(AppConfig.getWxAppId(), "");
            if (AppConfig.APP_TYPE == 2) {
                PlatformConfig.setWXFileProvider("com.ixleno.talk.fileprovider");
            } else {
                PlatformConfig.setWXFileProvider("com.drariro.voca.fileprovider");
            }
            UMConfigure.setLogEnabled(true);
        }

    }

    /**
     * 将图片保持到本地，依然是保持到项目文件所在的文件夹
     */
    public static boolean base64StrToImage(String imgStr) {

        // The output path is fixed, so each call overwrites the previous trans.png. The old file
        // is deleted first so that a failed decode cannot leave a stale image behind that would
        // pass the length check below.
        String path = CommonConfig.getImagePath() + "trans.png";
        AudioFileHelper.deleteFile(path);

        // Strips a PNG data URI prefix; a bare Base64 string passes through unchanged.
        imgStr = imgStr.replaceAll("data:image/png;base64,", "");

        try {
            byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image. saveBitmapFile then
            // throws on the null bitmap, and the catch below turns that into false. Invalid Base64
            // throws from decode and ends the same way.
            Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            saveBitmapFile(bm, path);
            // Success means that a non-empty file now exists at the path. saveBitmapFile prints
            // IOExceptions instead of throwing them, so the file size is the only signal that the
            // write worked.
            return new File(path).length() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 判断EditText是否可以垂直滚动
     */
    public static boolean canVerticalScroll(EditText editText) {
        // Requires a laid-out EditText, because getLayout is dereferenced. The scroll range is the
        // layout height minus the view height without its compound padding.
        int scrollY = editText.getScrollY();
        // 内容高度减去可见区域高度即可滚动的范围
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        // Zero means the content exactly fills the visible area. A negative range (content shorter
        // than the view) falls through and yields false below, unless the view is already
        // scrolled.
        if (scrollRange == 0) {
            return false;
        }
        // True when the view is scrolled past the top, or is more than one pixel short of the
        // bottom. Example: layout 500 px and visible 300 px give a range of 200; at scrollY 0 the
        // test 0 < 199 is true, and at scrollY 199 both tests are false.
        return scrollY > 0 || scrollY < scrollRange - 1;
    }


    /**
     * 关闭软键盘
     */
    public static void closeSoftKeyBoard(Activity activity, View view) {
        // Hides the keyboard for the window that owns the given view, which the view's window
        // token identifies. The view should therefore be attached to a window.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Dismisses and forgets the tracked tip. It does nothing when no tip is tracked, so it can be
     * called repeatedly.
     */
    public static void closeTip() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    /**
     * 检测String是否包含中文
     *
     * @param name
     * @return
     */
    public static boolean containsChinese(String name) {
        // Returns at the first character that isChinese accepts. An empty name returns false, and
        // a null name throws at length().
        int length = name.length();
        for (int i = 0; i < length; i++) {
            if (isChinese(name.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 创建文件夹
     */
    public static void createCacheDirectory() {
        // Creates the voice data and recording directories from CommonConfig when they are
        // missing. mkdirs also creates missing parents, but its result is not checked, so a
        // failure shows only later, when files are written there.
        File voiceDir = new File(CommonConfig.getVoiceDataPath());
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        File tmpFile = new File(CommonConfig.getRecordPath());
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
    }

    /**
     * 创建文件夹
     */
    public static void createDirectory() {
        // CommonConfig.initRootPath runs before the conf, log and tmp paths are read. Each of
        // those directories is created only when it is missing, and the mkdirs results are
        // ignored.
        CommonConfig.initRootPath();
        File conf = new File(CommonConfig.getConfPath());
        if (!conf.exists()) {
            conf.mkdirs();
        }
        File logFile = new File(CommonConfig.getLogPath());
        if (!logFile.exists()) {
            logFile.mkdirs();
        }
        File tmpFile = new File(CommonConfig.getTmpPath());
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
    }

    /**
     * 字符串 DES解密
     *
     * @param code
     * @return
     */
    public static String customDecrypt(String code, String deskey) {
        // Reverses customEncrypt: it Base64-decodes the text, then decrypts it with the provider's
        // default "DES" transformation under the given key. Any failure, such as a wrong key, bad
        // padding, invalid Base64 or a null argument, returns null instead of throwing, so callers
        // must check for null.
        try {
            // Keys longer than 8 bytes are cut to their first 8, so two keys that share those 8
            // bytes decrypt alike.
            DESKeySpec dks = new DESKeySpec(java.util.Arrays.copyOf(deskey.getBytes(), 8)); // a short key is padded with zero bytes to DES's 8

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] bytes = cipher.doFinal(Base64.decode(code, Base64.DEFAULT));

            // Decodes the bytes with the platform default charset, the same charset customEncrypt
            // used for code.getBytes(), so a round trip gives back the original text.
            return new String(bytes);
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 字符串 DES加密
     *
     * @param code
     * @return
     */
    public static String customEncrypt(String code, String deskey) {
        // Encrypts the platform-charset bytes of code with "DES" under the first 8 bytes of
        // deskey, padded with zeros if shorter, and returns one-line Base64 that customDecrypt
        // accepts. Any exception, including a null code or key, returns null.
        try {
            IvParameterSpec zeroIv = new IvParameterSpec("12345678".getBytes());

            DESKeySpec dks = new DESKeySpec(java.util.Arrays.copyOf(deskey.getBytes(), 8)); // a short key is padded with zero bytes to DES's 8

            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.ENCRYPT_MODE, key);

            byte[] bytes = cipher.doFinal(code.getBytes());

            // NO_WRAP keeps the result on a single line; the Base64.DEFAULT decoding in
            // customDecrypt reads it fine.
            return new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Multiplies by the display density and adds 0.5 so that the int cast rounds positive values
     * to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Dismisses the dialog from showLoading and clears the reference, so a second call does
     * nothing.
     */
    public static void dissmissLoading() {
        if (saveProgressDialog != null) {
            saveProgressDialog.dismissLoading();
            saveProgressDialog = null;
        }
    }

    /**
     * 提供(相对)精确的除法运算
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精确范围
     * @return 两个参数的商
     */
    public static float div(String v1, String v2, int scale) {

        // A negative scale is rejected before any parsing. Both arguments are decimal strings: a
        // non-number throws NumberFormatException and a zero divisor throws ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        // Rounds half up to scale places, then converts to float, so the float may not hold the
        // rounded decimal exactly. Example: div("90", "60", 2) gives 1.50 and div("100", "60", 2)
        // gives 1.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    /**
     * 过滤控制字符
     * @param str
     * @return
     */
    public static String filter(String str) {
        //str是否为null或是""
        if (str != null && str.length() > 0) {
            // Replaces each ASCII control character (code below 32, or DEL 127), tabs and newlines
            // included, with a space. The length stays the same. Null or empty input yields an
            // empty string.
            char[] c = str.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] < 32 || c[i] == 127) {//为控制字符
                    c[i] = ' ';
                }
            }
            return new String(c);
        }
        return "";
    }

    /**
     * Chooses the agreement page parameters by app flavor. APP_TYPE 2 takes the first parameter
     * set; otherwise DEFAULT_APP_TYPE 2 takes the second set; every other case falls back to the
     * first set. getAutoCostUrl, getPricacyUrl, getThirdSdkUrl and getUserStatementUrl make the
     * same three-way choice for their own page paths.
     */
    public static String getAgreementUrl() {
        if (2 == AppConfig.APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/agreement/agreement?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        } else if (2 == AppConfig.DEFAULT_APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/agreement/agreement?app=" + "VocaAI" + "&c=" + "示例乙企业" + "&type=ky&abb=示例乙&appid=andvocaai";
        } else {
            return "https://web.example/newapp/default/#/pages/agreement/agreement?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        }
    }

    /**
     * Reads the Android id through the Umeng DeviceConfig when AppConfig.sAndroidId is empty and
     * caches it there. An empty result is stored too, so the next call reads it again.
     */
    public static String getAndroidId() {
        if (StringUtils.isEmpty(AppConfig.sAndroidId))
            AppConfig.sAndroidId = DeviceConfig.getAndroidID(BaseApplication.getInstance());
        return AppConfig.sAndroidId;
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data only while APP_CHANNEL still holds the "umeng"
     * sentinel, and then caches what it read. If the package lookup fails, the sentinel stays and
     * is returned, and the next call tries again.
     */
    public static String getAppChannel() {
        if ("umeng".equals(APP_CHANNEL)) {
            try {
                ApplicationInfo appInfo = null;
                appInfo = BaseApplication.getInstance().getPackageManager()
                        .getApplicationInfo(BaseApplication.getInstance().getPackageName(),
                                PackageManager.GET_META_DATA);
                APP_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return APP_CHANNEL;
    }

    /**
     * Same flavor choice as getAgreementUrl, for the automatic-renewal page.
     */
    public static String getAutoCostUrl() {
        if (2 == AppConfig.APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/autoCost/andord?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        } else if (2 == AppConfig.DEFAULT_APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/autoCost/andord?app=" + "VocaAI" + "&c=" + "示例乙企业" + "&type=ky&abb=示例乙&appid=andvocaai";
        } else {
            return "https://web.example/newapp/default/#/pages/autoCost/andord?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        }
    }

    /**
     * Maps a teacher name to its circular avatar by exact, case-sensitive match. Null and unknown
     * names get the sophia image, which is also the image for Sophia.
     */
    public static int getCircleTeacherImg(String teacherName) {
        if ("William".equals(teacherName)) {
            return R.mipmap.cirlce_william;
        } else if ("Mark".equals(teacherName)) {
            return R.mipmap.circle_mark;
        } else if ("Ava".equals(teacherName)) {
            return R.mipmap.circle_ava;
        } else if ("Evan".equals(teacherName)) {
            return R.mipmap.circle_evan;
        } else if ("Olivia".equals(teacherName)) {
            return R.mipmap.circle_olivia;
        } else {
            return R.mipmap.circle_sophia;
        }
    }

    /**
     * Builds the click span for one word. It draws the word in black without an underline. On
     * click it passes the TextView's current selection text and the word's index to the listener's
     * onError method, then records the click with GravityEngine. The index is the position of the
     * item in the caller's lstInfo, so the listener can look the word up there.
     */
    private static ClickableSpan getClickableSpan(int wordIndex, ErrorListener onEachWordListener) {
        return new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLACK);
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(View widget) {
                //获取当前TextView对象
                TextView tv = (TextView) widget;
                //获取选中字符
                String strSelected = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();

                onEachWordListener.onError(strSelected, wordIndex);
                GravityEngineAutoTrackHelper.trackViewOnClick(widget, "");
            }
        };
    }

    /**
     * Reads and parses the phonemes.json asset on every call, then scans phoneticList for an exact
     * phonetic match. It returns that entry's description, or an empty string when nothing
     * matches. Nothing is cached, so calling it in a loop parses the asset again each time.
     */
    public static String getDescByPhonic(Context context, String sPhonic) {
        String json = AudioFileHelper.readAssetFile(context, "phonemes.json");
        Gson gson = new Gson();
        Data dataBean = gson.fromJson(json, Data.class);

        for (int i = 0; i < dataBean.phoneticList.size(); i++) {
            if (dataBean.phoneticList.get(i).phonetic.equals(sPhonic)) {
                return dataBean.phoneticList.get(i).description;
            }
        }
        return "";
    }

    /**
     * Resolves the device id in this order. First comes the short OAID from BaseApplication, which
     * is also saved to preferences. Next comes the device_id preference. Next comes the id in the
     * file at CommonConfig.getDevicePath, which is copied into preferences. Last comes a new
     * random id from randomDeviceId, which writes it to both stores. Because of the file, an id
     * outlives cleared preferences for as long as the file exists.
     */
    public static String getDeviceId(Context context) {
        String shortOaid = BaseApplication.getInstance().getShortOaid();

        if (StringUtils.isEmpty(shortOaid)) {
            String device_id = (String) SPUtils.get("device_id", "");
            if (StringUtils.isEmpty(device_id)) {
                if (AudioFileHelper.exists(CommonConfig.getDevicePath())) {
                    device_id = AudioFileHelper.readFile(CommonConfig.getDevicePath());
                    SPUtils.put("device_id", device_id);

                } else {
                    device_id = randomDeviceId(context);
                }
                return device_id;
            } else {
                return device_id;
            }
        } else {
            SPUtils.put("device_id", shortOaid);
            return shortOaid;
        }
    }


    /**
     * Measures the screen once through the Activity's WindowManager and caches the result. The
     * context must be an Activity, or the cast throws ClassCastException. The returned array is
     * the cache itself.
     */
    public static int[] getDeviceInfo(Context context) {
        if (deviceWidthHeight[0] == 0 && deviceWidthHeight[1] == 0) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            deviceWidthHeight[0] = metrics.widthPixels;
            deviceWidthHeight[1] = metrics.heightPixels;
        }
        return deviceWidthHeight;
    }

    /**
     * Builds one line of phonetic spellings from lstInfo, each followed by a space. Every spelling
     * becomes clickable and is colored by its pronunciation score: above 84 gets #3D7EFF, and 84
     * or below gets #FF3661. Spans use the word ends from getIndices, so each spelling must be a
     * single token without spaces, giving one index per item.
     */
    public static void getEachPhonetic(TextView txtContent, List<SpeakEvaInfo> lstInfo, ErrorListener onEachWordListener) {
        StringBuilder stringBuilder = new StringBuilder();

        List<String> lstColor = new ArrayList<String>();

        // An empty list leaves the TextView as it was; it is not cleared.
        if (lstInfo.size() == 0)
            return;

        for (int a = 0; a < lstInfo.size(); a++) {
            stringBuilder.append(lstInfo.get(a).spell + " ");

            // pronunciation must be an integer string, or parseInt throws NumberFormatException.
            // Flag "1" marks scores above 84 and flag "2" marks the rest.
            if (Integer.parseInt(lstInfo.get(a).pronunciation) > 84) {
                lstColor.add("1");
            } else {
                lstColor.add("2");
            }
        }

        final String text = stringBuilder.toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        // Each entry is the end offset of one word. The loop below starts each word one past the
        // previous end, which skips the separating space.
        List<Integer> lstIndex = getIndices(text); //indices 单词分割位置数组


        // Example: the spellings "ab" and "c" give the text "ab c " with ends 2 and 4, so the
        // spans cover offsets 0 to 2 and 3 to 4.
        for (int mark = 0, j = 0; j < lstIndex.size(); j++) {
            //高亮时，textView必须setMovementMethod
            ClickableSpan cs = getClickableSpan(j, onEachWordListener);
            int end;
            if (j < lstIndex.size()) {
                end = lstIndex.get(j);
            } else {
                end = text.length();
            }
            ss.setSpan(cs, mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (lstColor.get(j).equals("1")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3D7EFF")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3661")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            mark = end + 1;
        }
        // Without a movement method the ClickableSpans never receive touches.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(ss);
    }

    /**
     * Built the same way as getEachPhonetic, but joins each item's word instead of its spelling.
     * Both score bands map to #FFFFFF, so every word shows white; the score must still parse as an
     * integer.
     */
    public static void getEachWord(TextView txtContent, List<SpeakEvaInfo> lstInfo, ErrorListener onEachWordListener) {
        StringBuilder stringBuilder = new StringBuilder();

        List<String> lstColor = new ArrayList<String>();

        if (lstInfo.size() == 0)
            return;

        for (int a = 0; a < lstInfo.size(); a++) {
            stringBuilder.append(lstInfo.get(a).word + " ");

            if (Integer.parseInt(lstInfo.get(a).pronunciation) > 84) {
                lstColor.add("1");
            } else {
                lstColor.add("2");
            }
        }

        final String text = stringBuilder.toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        List<Integer> lstIndex = getIndices(text); //indices 单词分割位置数组


        for (int mark = 0, j = 0; j < lstIndex.size(); j++) {
            //高亮时，textView必须setMovementMethod
            ClickableSpan cs = getClickableSpan(j, onEachWordListener);
            int end;
            if (j < lstIndex.size()) {
                end = lstIndex.get(j);
            } else {
                end = text.length();
            }
            ss.setSpan(cs, mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (lstColor.get(j).equals("1")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            mark = end + 1;
        }
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(ss);
    }


    /**
     * Colors words in three bands and adds no click spans. Items with readType "0" are graded by
     * scores.pronunciation: above 84 gets #3D7EFF, 61 to 84 gets #4CC75F, and 60 or below gets
     * #FA5555. Example: a readType "0" score of 70 falls in the middle band and shows green.
     */
    public static void getFollowWord(TextView txtContent, List<SpeakEvaInfo> lstInfo) {
        StringBuilder stringBuilder = new StringBuilder();


        if (lstInfo.size() == 0)
            return;

        List<String> lstColor = new ArrayList<String>();
        for (int a = 0; a < lstInfo.size(); a++) {
            stringBuilder.append(lstInfo.get(a).word + " ");
            // Any readType other than "0" goes straight to the lowest band, and its scores object
            // is never read, so it may be null.
            if (lstInfo.get(a).readType.equals("0")) {
                if (Integer.parseInt(lstInfo.get(a).scores.pronunciation) > 84) {
                    lstColor.add("1");
                } else if (Integer.parseInt(lstInfo.get(a).scores.pronunciation) > 60) {
                    lstColor.add("2");
                } else {
                    lstColor.add("3");
                }
            } else {
                lstColor.add("3");
            }
        }

        final String text = stringBuilder.toString();
        SpannableStringBuilder ss = new SpannableStringBuilder(text);

        List<Integer> lstIndex = getIndices(text); //indices 单词分割位置数组


        for (int mark = 0, j = 0; j < lstIndex.size(); j++) {
            //高亮时，textView必须setMovementMethod

            int end;
            if (j < lstIndex.size()) {
                end = lstIndex.get(j);
            } else {
                end = text.length();
            }

            if (lstColor.get(j).equals("1")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#3D7EFF")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (lstColor.get(j).equals("2")) {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4CC75F")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5555")), mark, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mark = end + 1;
        }
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
        txtContent.setText(ss);
    }


    /**
     * For each space-separated token, returns the offset just past its last character in text,
     * assuming a single space between tokens. The first end is the first token's length, and each
     * later end adds one for the space plus the token's length. Example: "ab cd e" gives 2, 5 and
     * 7.
     */
    public static List<Integer> getIndices(String text) {
        String[] words = SplitHelper.split(text, " ");
        int count = words[0].length();
        List<Integer> list = new ArrayList<>();
        list.add(count);
        for (int i = 1; i < words.length; i++) {
            count += words[i].length() + 1;
            list.add(count);
        }

        return list;
    }

    /**
     * Same flavor choice as getAgreementUrl, for the privacy page.
     */
    public static String getPricacyUrl() {
        if (2 == AppConfig.APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/privacy/ky/privacy?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        } else if (2 == AppConfig.DEFAULT_APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/privacy/ky/privacy?app=" + "VocaAI" + "&c=" + "示例乙企业" + "&type=ky&abb=示例乙&appid=andvocaai";
        } else {
            return "https://web.example/newapp/default/#/pages/privacy/ky/privacy?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        }
    }


    /**
     * 获得屏幕的高度
     *
     * @param context
     * @return
     */
    public static int getScreenH(Context context) {
        // Height in pixels from the shared dm cache; see getScreenSize.
        return getScreenSize(context, false);
    }

    /**
     * 获取屏幕宽/高
     *
     * @param context
     * @param isWidth true:W,else:H
     * @return 屏幕宽或高
     */
    private static int getScreenSize(Context context, boolean isWidth) {
        // Fills the shared dm from the default display on the first call and answers width or
        // height from it. Every later call, whatever its context, reuses that first measurement,
        // including after a rotation.
        if (dm == null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

        }

        return isWidth ? dm.widthPixels : dm.heightPixels;
    }

    /**
     * 获得屏幕的宽度
     *
     * @param context
     * @return
     */
    public static int getScreenW(Context context) {
        return getScreenSize(context, true);
    }

    /**
     * Looks up the framework's status_bar_height dimension by name. getIdentifier returns 0 when
     * the resource is not found, and then the method returns -1.
     */
    public static int getStatusBarHeight(Context context) {
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Same name matching as getCircleTeacherImg, but returns the anchor icon. Null and unmatched
     * names fall back to the sophia icon.
     */
    public static int getTeacherImg(String teacherName) {
        if ("William".equals(teacherName)) {
            return R.mipmap.icon_anchor_william;
        } else if ("Mark".equals(teacherName)) {
            return R.mipmap.icon_anchor_mark;
        } else if ("Ava".equals(teacherName)) {
            return R.mipmap.icon_anchor_ava;
        } else if ("Evan".equals(teacherName)) {
            return R.mipmap.icon_anchor_evan;
        } else if ("Olivia".equals(teacherName)) {
            return R.mipmap.icon_anchor_olivia;
        } else {
            return R.mipmap.icon_anchor_sophia;
        }
    }

    /**
     * Same flavor choice as getAgreementUrl, for the third-party SDK list page.
     */
    public static String getThirdSdkUrl() {
        if (2 == AppConfig.APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/thirdParty/ky?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        } else if (2 == AppConfig.DEFAULT_APP_TYPE) {
            return "https://web.example/newapp/default/#/pages/thirdParty/ky?app=" + "VocaAI" + "&c=" + "示例乙企业" + "&type=ky&abb=示例乙&appid=andvocaai";
        } else {
            return "https://web.example/newapp/default/#/pages/thirdParty/ky?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        }
    }

    /**
     * Same flavor choice as getAgreementUrl, for the site's root page.
     */
    public static String getUserStatementUrl() {
        if (2 == AppConfig.APP_TYPE) {
            return "https://web.example/newapp/default/#/?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        } else if (2 == AppConfig.DEFAULT_APP_TYPE) {
            return "https://web.example/newapp/default/#/?app=" + "VocaAI" + "&c=" + "示例乙企业" + "&type=ky&abb=示例乙&appid=andvocaai";
        } else {
            return "https://web.example/newapp/default/#/?app=" + "TalkAI" + "&c=" + "示例甲企业" + "&type=ky&abb=示例甲&appid=andtalkai";
        }
    }

    /**
     * Builds MediaStore columns for registering an MP4 file. Title and display name come from the
     * file name, and path and size are read from the file at call time. The one timestamp is
     * stored as given in the taken, modified and added columns, so the caller chooses its unit.
     * The Audio MIME_TYPE constant names the same shared mime_type column as the Video one.
     */
    public static ContentValues getVideoContentValues(Context context, File file, long timestamp, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Audio.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, timestamp);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp);
        values.put(MediaStore.Video.Media.DATE_ADDED, timestamp);
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);

        return values;
    }

    /**
     * Snapshots the view through its drawing cache. createBitmap copies the cached bitmap before
     * the cache is turned off, because turning it off destroys the cached bitmap that the copy is
     * taken from.
     */
    public static Bitmap getViewBitmapNoBg(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * 跳转充值页
     */
    public static void goCharge(Activity activity) {
        // Runs on the UI thread, so it can be called from background callbacks. The left button
        // (index 0) finishes the activity. The right button (index 1) opens ChargeActivity and
        // then finishes the current activity.
        activity.
                runOnUiThread
                        (new Runnable() {
                             @Override
                             public void run() {
                                 showTip(activity,
                                         "温馨提示", "开通会员可继续使用该功能!",
                                         "取消",
                                         "开通",
                                         new ItemsClickListener() {
                                             @Override
                                             public void onItemsClick(int a) {
                                                 if (a == 0) {
                                                     activity.finish();
                                                 } else if (a == 1) {
                                                     activity.startActivity(new Intent(activity, ChargeActivity.class));
                                                     activity.finish();
                                                 }

                                             }
                                         });
                             }
                         }

                        );
    }

    /**
     * 跳转充值页
     */
    public static void goCharge2(Activity activity) {
        // Finishes the caller after starting ChargeActivity, so going back from the charge screen
        // does not return to it.
        activity.startActivity(new Intent(activity, ChargeActivity.class));
        activity.finish();
    }

    /**
     * 跳转充值页
     */
    public static void goCharge3(Activity activity) {
        // Starts ChargeActivity and leaves the caller on the back stack.
        activity.startActivity(new Intent(activity, ChargeActivity.class));
    }

    /**
     * 跳转充值页
     */
    public static void goCharge4(Activity activity, int chargeIndex) {
        // Passes chargeIndex to ChargeActivity as the "index" extra; the caller stays open.
        Intent intent = new Intent(activity, ChargeActivity.class);
        intent.putExtra("index", chargeIndex);
        activity.startActivity(intent);

    }

    public static void goLogin(Activity activity) {

        // The isWeixinInstalled preference, false when unset, chooses the pre-login screen over
        // the plain login screen. The flag is read from preferences; installed packages are not
        // checked here.
        boolean isWechatShow = (Boolean) SPUtils.get("isWeixinInstalled", false);
        if (isWechatShow) {
            PreLoginActivity.start(activity);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * 使用说明: 开启纯权限配置页面,传入需要申请的权限和申请权限的tip
     *
     * @param context
     * @param alTips
     * @param permissions
     */
    public static void goPermission(Context context, ArrayList<String> alTips, ArrayList<String> permissions) {
        // Starts PermissionActivity with the "tips" and "permissions" string-list extras. No
        // new-task flag is set on the intent, so callers should pass an Activity context.
        Intent intent = new Intent();
        intent.setClass(context, PermissionActivity.class);
        intent.putStringArrayListExtra("tips", alTips);
        intent.putStringArrayListExtra("permissions", permissions);
        context.startActivity(intent);
    }

    /**
     * Opens the customer-service chat after making sure the chat SDK's user matches the app user.
     * The UnicornId preference holds the id last set on the SDK, and "1" means none has been set.
     */
    public static void goService(int attempt, Context context) {
        // Each retry from unicornLogOut raises the attempt by one, so this check bounds the cycle;
        // once the attempt exceeds 3, the chat is not opened at all.
        if (attempt > 3) {
            return;
        }
        String userId = (String) SPUtils.get("UnicornId", "1");
        final UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
        // Stale SDK user: the app user is known, the stored SDK id is real, and the two differ, so
        // the SDK user is cleared first.
        if (!StringUtils.isEmpty(userInfo.userid)
                &&        !userId.equals( userInfo.userid)
                && !"1".equals(userId)) {

            unicornLogOut(attempt, context);
        }else {
            // No SDK user yet, or nobody logged in: a user is registered before the chat opens. A
            // guest gets a random UUID, and because the guest's userid stays empty, every call
            // registers a new id.
            if (userId.equals("1") || StringUtils.isEmpty(userInfo.userid)) {
                final YSFUserInfo userInfo1 = new YSFUserInfo();
                userInfo1.userId = StringUtils.isEmpty(userInfo.userid) ? UUID.randomUUID().toString() : userInfo.userid;
                userInfo1.authToken = "auth-token-from-user-server";
                List<KFBean> lstBeans = new ArrayList<KFBean>();
                lstBeans.add(new KFBean("real_name", context.getString(R.string.app_name) + "_Android"));
                lstBeans.add(new KFBean(0, "account", "账号", StringUtils.isEmpty(userInfo.userid) ? "未登录" : userInfo.userid));

                // Extra profile fields go to the SDK as a JSON array of KFBean entries: the app
                // name with an _Android suffix, and the account id or the not-logged-in label.
                userInfo1.data = JsonUtils.toJson(lstBeans);

                Unicorn.setUserInfo(userInfo1, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Stores the registered id, so a later call for the same logged-in user
                        // takes the direct-open branch.
                        SPUtils.put("UnicornId", userInfo1.userId);

                        ConsultSource source = new ConsultSource("来源页面的url", "来源页面标题", "来源扩展参数");
                        Unicorn.openServiceActivity(context, // 上下文
                                "智能客服", // 聊天窗口的标题
                                source
                        );
                    }

                    @Override
                    public void onException(Throwable exception) {
                        // Any failure to set the user falls back to clearing it and retrying with
                        // the next attempt number.
                        unicornLogOut(attempt, context);
                    }

                    @Override
                    public void onFailed(int code) {
                        unicornLogOut(attempt, context);
                    }
                });

            } else {
                // The SDK user already matches the app user, so the chat opens directly.
                ConsultSource source = new ConsultSource("来源页面的url", "来源页面标题", "来源扩展参数");
                Unicorn.openServiceActivity(context, // 上下文
                        "智能客服", // 聊天窗口的标题
                        source
                );
            }
        }
    }

    /**
     * Posts two events on the RxBus "refresh" tag, first init_sdcard and then userinfo; the
     * subscribers to that tag do the work.
     */
    public static void initSDCard() {
        RxBus.get().post("refresh", new CouponEntry("init_sdcard"));
        RxBus.get().post("refresh", new CouponEntry("userinfo"));
    }

    /**
     * When charging is enabled, reading is always allowed. Otherwise it is allowed while the
     * per-user readWordNum_<userid> counter is not zero. That counter defaults to
     * GrayControlManager's free count, and readWordNum decrements the same key.
     */
    public static boolean isCanReadWord() {
        if (ChargeManager.getInstance().isChargeEnabled()) {
            return true;
        }
        return (int) SPUtils.get("readWordNum_" + UserInfoStore.getInstance().getUserInfo().userid, GrayControlManager.getInstance().getFreeReadWordNum()) != 0;
    }

    /**
     * 根据Unicode编码判断中文汉字和符号
     *
     * @param c
     * @return
     */
    public static boolean isChinese(char c) {
        // The ideograph zero 〇 lies outside the regex range, so it is checked separately. Each
        // call builds a one-character string and runs a regex match on it.
        return '〇' == c || String.valueOf(c).matches(CHINESE_REGEX);
    }

    /**
     * Returns its argument unchanged.
     */
    public static boolean isCanSpeak(boolean isReadWord) {

        if (isReadWord) {
            return true;
        }
        return false;
    }

    /**
     * Time in milliseconds of the last isFastDoubleClick call. It is shared by all callers, so a
     * tap on one control counts against the next tap anywhere.
     */
    public static long lastClickTime = 0;

    /**
     * Every call becomes the new last click, even one reported as fast, so steady tapping faster
     * than timespace keeps returning true. Example with timespace 500: calls at 1000 and 1300 ms
     * are 300 apart, so true; a call at 1900 is 600 after the previous one, so false. A negative
     * gap from a clock change returns false.
     */
    public static boolean isFastDoubleClick(int timespace) {

        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 <= timeD && timeD < timespace) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否有可用网络
     *
     * @param context
     * @return
     */
    public static boolean isHasNet(Context context) {
        // "Available" here means that connectivity is possible on the active network, not that a
        // connection is established or can reach a server.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断只有字母
     *
     * @param tempStr
     * @return
     */
    public static boolean isLetter(String tempStr) {
        // True only when the whole string is one run of ASCII letters, apostrophes and hyphens.
        // matches requires a full match, so any space, including a newline turned into a space,
        // gives false. Example: "don't" and "well-known" pass, and "two words" fails.
        return tempStr.replaceAll("\n", " ").replaceAll("\r\n", " ").matches("\\b[A-Za-z'-]+\\b");
    }


    /**
     * 判断EditText是否垂直滚动到底部
     *
     * @param editText
     * @return 是否滚动到底部
     */
    public static boolean isScrolledToBottom(EditText editText) {
        // Uses the full view height, padding included, unlike canVerticalScroll, which subtracts
        // the compound padding.
        Layout layout = editText.getLayout();
        if (layout == null) {
            return true; // 没有layout信息时，默认为滚动到底部
        }
        int contentHeight = layout.getHeight();
        int editTextHeight = editText.getHeight();
        // Example: content 800 px, view 300 px and scrollY 500 give 500 + 300 >= 800, so the view
        // is at the bottom.
        int scrollY = editText.getScrollY();
        // 可见区域的底部不小于contentHeight时，表示EditText已经滚动到底部
        return scrollY + editTextHeight >= contentHeight;
    }

    public static void onSaveBitmap(Bitmap bitmap, Activity activity, ItemsClickListener itemsClickListener) {

        // Writes the bitmap as a quality-100 JPEG into andtalkai/img on external storage, named
        // invite_ plus the current Unix second, so two saves within one second share a file name.
        // The listener gets index 0 after the write attempt, whether or not the write succeeded.
        File path = new File(Environment.getExternalStorageDirectory(), "andtalkai" + "/img/");
        if (!path.exists()) {
            path.mkdirs();
        }
        String fileName = "invite_" + System.currentTimeMillis() / 1000L + ".jpg";

        File file = new File(path, fileName);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            // Closing again in finally is harmless, because closing a FileOutputStream that is
            // already closed has no effect.
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        itemsClickListener.onItemsClick(0);
        // Above Q the gallery gets its own PNG copy through MediaStore, separate from the JPEG
        // written above. At Q and below, a media-scan broadcast makes the JPEG itself visible.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            saveImageToGallery(activity, bitmap);
        } else {
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
        }
    }

    /**
     * @param pxValue 像素值
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px, with the same +0.5 rounding. Example: 28 px at density 2.75 gives
        // 10.18 + 0.5, which casts to 10 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the user's font size setting is included. The result is a float with
     * 0.5 added and no truncation: 30 px at scaledDensity 3 returns 10.5, and callers round as
     * they need.
     */
    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale + 0.5f);
    }

    /**
     * Builds a 32-character id from legalChars with java.util.Random. It stores the id in the
     * device_id preference and writes it to the device file (append false, so the file is
     * replaced), so getDeviceId finds it later in either store.
     */
    private static String randomDeviceId(Context context) {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            stringBuilder.append(legalChars[random.nextInt(legalChars.length)]);
        }
        SPUtils.put("device_id", stringBuilder.toString());
        AudioFileHelper.writeFile(CommonConfig.getDevicePath(), stringBuilder.toString(), false);

        return stringBuilder.toString();
    }

    /**
     * Returns a value from 0 to 99998, because nextInt excludes its bound. No check against ids
     * already in use is made here.
     */
    public static int randomRoomId() {
        Random rand = new Random();
        return rand.nextInt(99999);
    }

    /**
     * Does nothing while charging is enabled. Otherwise it decrements the current user's
     * readWordNum_<userid> counter and stores it, starting from GrayControlManager's free count
     * when the key is unset.
     */
    public static void readWordNum() {
        if (!ChargeManager.getInstance().isChargeEnabled()) {
            UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
            int readWordNum = (int) SPUtils.get("readWordNum_" + userInfo.userid, GrayControlManager.getInstance().getFreeReadWordNum());
            readWordNum--;
            SPUtils.put("readWordNum_" + userInfo.userid, readWordNum);
        }

    }

    /**
     * After setting the text, scrolls so that the last line is visible: when lineCount times
     * lineHeight exceeds the view height, it scrolls by the overflow. Example: 6 lines of 40 px in
     * a 200 px view scroll to 40.
     */
    public static void refreshSpeakText(TextView txtContent, String text) {
        txtContent.setText(text);
        int offset = txtContent.getLineCount() * txtContent.getLineHeight();

        if (offset > txtContent.getHeight()) {
            txtContent.scrollTo(0, offset - txtContent.getHeight());
        }
    }

    /**
     * Writes the bitmap as a quality-100 PNG to filePath, creating or replacing the file.
     * IOExceptions are printed, not thrown, so callers can detect a failure only by checking the
     * file, as base64StrToImage does.
     */
    public static void saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inserts a pending PNG row into MediaStore under Pictures/winetalk, writes the bytes, then
     * clears IS_PENDING and DATE_EXPIRES to publish it. On an IOException the row is deleted.
     * RELATIVE_PATH and IS_PENDING exist only from API 29 on, and onSaveBitmap calls this method
     * only above Q.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        //保存为PNG可保留透明部分，写JPEG会把透明部分保存为黑色
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;

        String mimeType = "image/png";
        Long ts = System.currentTimeMillis();
        // The name carries the time to the second, so two saves within the same second ask for the
        // same display name.
        String fileName = String.format("winetalk_%s.png", CommonParams.format(ts + "", "yyyyMMdd-HHmmss"));
        ContentValues values = new ContentValues();

//save image info
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "winetalk");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, ts / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, ts / 1000);
        // A pending row gets an expiry one day ahead, which lets the system remove it if it is
        // never published.
        values.put(MediaStore.Images.ImageColumns.DATE_EXPIRES, (ts + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        try {
            // First, write the actual data for our screenshot
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (!bmp.compress(format, 100, out)) {
                    throw new IOException("Failed to compress");
                }
            }

// Everything went well above, publish it!
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            // Clearing DATE_EXPIRES keeps the published image from expiring the way the pending
            // row would have.
            values.putNull(MediaStore.Images.ImageColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the half-written pending row, so no empty entry stays in the gallery.
            resolver.delete(uri, null, null);
        }
    }

    /**
     * Formats the decimal string v with the DecimalFormat pattern s, rounding half up. Example:
     * pattern "0.0" with "1.25" gives "1.3". A non-numeric v throws NumberFormatException.
     */
    public static String setFormat(String s, String v) {
        DecimalFormat df = new DecimalFormat(s);//格式化小数

        df.setRoundingMode(RoundingMode.HALF_UP);


        return df.format(Double.parseDouble(v));//返回的是String类型

    }

    public static void setLanguage(Context applicationContext, String s) {
        s.equals("en");
    }

    /**
     * 设置下拉刷新
     */
    public static void setRefreshHeaderAndFooter() {

        //全局设置默认的下拉刷新Header和上拉加载Footer
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            // Global default creator: every SmartRefreshLayout built after this registration gets
            // a MaterialHeader without the bezier wave, tinted with the backgroud and
            // txt_refresh_color colors. Layouts that already exist are not affected.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.backgroud, R.color.txt_refresh_color);//全局设置主题颜色
                return new MaterialHeader(context).setShowBezierWave(false);

            }
        });
        // Default footer: a ClassicsFooter in Translate style, which moves with the content, with
        // the same two theme colors.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.backgroud, R.color.txt_refresh_color);//全局设置主题颜色
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    /**
     * Pads the top of the view by the status bar height so that its content clears a transparent
     * status bar such as the one setStatusBarFullTransparent sets up.
     */
    public static void setStatusBar(Context context, View view) {
        view.setPadding(0, getStatusBarHeight(context), 0, 0);
    }

    /**
     * From Lollipop on, removes the translucent flag, lays the content out under the status bar,
     * and paints the bar transparent. On KitKat only translucent bars are possible, so both the
     * status bar and the navigation bar are made translucent. Older versions are left unchanged.
     */
    public static void setStatusBarFullTransparent(Activity activity) {
        // 透明状态栏
        int sdk = android.os.Build.VERSION.SDK_INT;
        if (sdk >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (sdk >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    /**
     * Shows the time-used-up tip with the default title, then stops translation and AudioRecorder
     * recording right away, without waiting for the user's choice. Choosing charge calls goCharge,
     * whose membership tip replaces this one in confirmDialog. Cancel finishes the activity.
     */
    public static void showChargeTip(Activity activity, float needPrice, int type, String rightId) {
        showTip(activity, activity.getString(R.string.时长已用完), activity.getString(R.string.取消), activity.getString(R.string.去充值), new ItemsClickListener() {
            @Override
            public void onItemsClick(int a) {
                if (a == 1) {
                    Utils.goCharge(activity);
                } else {
                    activity.finish();
                }
            }
        });

        SpeechTranslator.getInstance().finishTranslate();
        AudioRecorder.getInstance().stopRecording();
    }

    /**
     * The context must be an Activity, and a finishing one gets no dialog. A dialog from an
     * earlier call is dismissed first, so only one is tracked. Its confirm and back callbacks do
     * nothing.
     */
    public static void showLoading(Context context, String msg) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (saveProgressDialog != null) {
            saveProgressDialog.dismissLoading();
            saveProgressDialog = null;
        }
        saveProgressDialog = new LoadingDialog2(context, msg, new LoadingDialog2.DialogActionListener() {
            @Override
            public void onDialogConfirm() {

            }

            @Override
            public void onBackClick() {

            }
        });
        saveProgressDialog.showLoading();
    }

    /**
     * 使用说明: 微信和支付宝使用弹窗
     *
     * @param activity
     * @param type     1=微信 2=支付宝
     */
    public static void showPayTip(Activity activity, int type, ItemsClickListener onCallBackListener) {
        // Requires a one-time privacy consent per payment type before paying. Type 1 uses the
        // wechat_pay_tip flag, and any other value uses alipay_pay_tip. While the flag is unset,
        // the consent tip is shown: agreeing stores the flag and reports 1, and declining reports
        // 0 without storing it. Once the flag is true, 1 is reported at once. If the activity is
        // finishing, showTip shows nothing and the callback is never called.
        if (type == 1) {
            boolean isWechatShow = (Boolean) SPUtils.get("wechat_pay_tip", false);
            if (!isWechatShow) {
                showTip(activity, "为实现让用户在" + activity.getString(R.string.app_name) + "应用中使用微信支付功能，微信会收集用户发起支付时" +
                                activity.getString(R.string.app_name) + "应用生成的微信支付订单标识并向微信APP传输，并在用户进行支付操作后向" + activity.getString(R.string.app_name) + "应用传输本次支付是否成功的状态信息。请注意，微信支付功能由财付通支付科技有限公司（下称“财付通公司”）提供服务。如需进一步了解微信支付功能的隐私政策，请在浏览器打开以下链接进行查看：\n" +
                                " https://posts.tenpay.com/posts/18ed0968618e3db204d4931651708953.html ",
                        "不同意", "同意", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int a) {
                                if (a == 1) {//同意
                                    SPUtils.put("wechat_pay_tip", true);
                                    onCallBackListener.onItemsClick(1);
                                } else {
                                    onCallBackListener.onItemsClick(0);
                                }
                            }
                        });
            } else {
                onCallBackListener.onItemsClick(1);
            }
        } else {
            boolean isZFBShow = (Boolean) SPUtils.get("alipay_pay_tip", false);
            if (!isZFBShow) {
                showTip(activity, activity.getString(R.string.app_name) + "应用中使用支付宝支付功能，为了保障您的账户和资金安全以及支付服务的安全稳定运行，同时为了履行反洗钱、反恐怖融资、反电信网络诈骗等法定义务，支付宝需要收集和使用您的下列个人信息：不可变更设备唯一标识、可变更设备唯一标识、基本设备信息、软件安装列表以及网络信息。为实现网络链路的选择和优化，以提升用户体验，支付宝需要收集和使用网络信息。如需进一步了解支付宝支付功能的隐私政策，请在浏览器打开以下链接进行查看：\n" +
                        " https://opendocs.alipay.com/common/02kiq3",
                        "不同意", "同意", new ItemsClickListener() {
                            @Override
                            public void onItemsClick(int a) {
                                if (a == 1) {//同意
                                    SPUtils.put("alipay_pay_tip", true);
                                    onCallBackListener.onItemsClick(1);
                                } else {
                                    onCallBackListener.onItemsClick(0);
                                }
                            }
                        });
            } else {
                onCallBackListener.onItemsClick(1);
            }
        }
    }

    public static void showRequestPermission(Context context, String content, String permissionName, HttpCall onCallBackListener) {
        // Uses its own ConfirmDialog instead of the shared confirmDialog, so it neither replaces
        // showTip's dialog nor is closed by closeTip.
        ConfirmDialog confirmDialog2 = new ConfirmDialog(context);


        confirmDialog2.setTitleText("使用提示");
        confirmDialog2.setMessage(content);
        confirmDialog2.setCanceledOnTouchOutside(false);
        confirmDialog2.setNegativeButton("不同意",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining stores true under the key named by permissionName; agreeing
                        // calls onCallBackListener.cancel() instead.
                        SPUtils.put(permissionName, true);
                        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
        confirmDialog2.setPositiveButton("同意", 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onCallBackListener.cancel();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");

            }
        });
        confirmDialog2.show();
    }

    /**
     * Shows the tracked tip with the default title. The context must be an Activity, and nothing
     * is shown if it is finishing. The previous tracked tip is dismissed first. The left button
     * reports 0 and the right button reports 1 to the listener, which may be null, and each button
     * then dismisses this dialog.
     */
    public static void showTip(Context context, String content, String left, String right, ItemsClickListener listener) {

        if (((Activity) context).isFinishing()) {
            return;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog(context);

        // tipDialog captures this instance, so the buttons dismiss the dialog they belong to even
        // after a later showTip has replaced confirmDialog.
        final ConfirmDialog tipDialog = confirmDialog;
        confirmDialog.setTitleText(context.getString(R.string.温馨提示));
        confirmDialog.setMessage(content);
        confirmDialog.setNegativeButton(left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onItemsClick(0);
                        }
                        tipDialog.dismiss();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
                    }
                });
        confirmDialog.setPositiveButton(right, R.drawable.bg_tip_left, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemsClick(1);
                }
                tipDialog.dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");

            }
        });
        confirmDialog.show();
    }

    /**
     * Same as the overload without a title, but uses the title the caller passes in.
     */
    public static void showTip(Context context, String title, String content, String left, String right, ItemsClickListener listener) {

        if (((Activity) context).isFinishing()) {
            return;
        }

        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        confirmDialog = new ConfirmDialog(context);

        final ConfirmDialog tipDialog = confirmDialog;
        confirmDialog.setTitleText(title);
        confirmDialog.setMessage(content);
        confirmDialog.setNegativeButton(left,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onItemsClick(0);
                        }
                        tipDialog.dismiss();
                        GravityEngineAutoTrackHelper.trackViewOnClick(v,"");

                    }
                });
        confirmDialog.setPositiveButton(right, R.drawable.bg_tip_left, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onItemsClick(1);
                }
                tipDialog.dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");

            }
        });
        confirmDialog.show();
    }

    /**
     * Shows an upgrade notice with a single button. Unlike showTip, it dismisses the old tip
     * before the null and finishing checks, so a call with a null or finishing context still
     * closes the current tip.
     */
    public static void showUpTip(Context context) {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        if (context == null) {
            return;
        }
        if (((Activity) context).isFinishing()) {
            return;
        }
        confirmDialog = new ConfirmDialog(context);

        confirmDialog.setTitleText(context.getString(R.string.温馨提示));
        confirmDialog.setMessage(context.getString(R.string.请升级版本));
        confirmDialog.setPositiveButton(context.getString(R.string.当前版本不可用), R.drawable.bg_tip, R.color.white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmDialog.dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v,"");
            }
        });
        confirmDialog.show();
    }

    /**
     * Converts in the opposite direction to px2sp, with the same unrounded +0.5: 10 sp at
     * scaledDensity 3 returns 30.5.
     */
    public static float sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (spValue * fontScale + 0.5f);
    }


    /**
     * Plays a visible Lottie view from the start when it is not already running. Null, hidden or
     * running views are left alone, so repeated calls do not restart the animation.
     */
    public static void startAnima(LottieAnimationView actStatus) {
        if (actStatus != null && actStatus.getVisibility() == View.VISIBLE) {
            if (!actStatus.isAnimating()) {
                actStatus.setProgress(0f);
                actStatus.playAnimation();
            }
        }
    }

    /**
     * Puts the frame animation on recordView and starts it, on the UI thread because it touches
     * views. A null drawable clears the image and starts nothing.
     */
    public static void startRecordAnim(Activity activity, ImageView recordView, AnimationDrawable drawable) {
        activity.
                runOnUiThread
                        (new Runnable() {
                             @Override
                             public void run() {
                                 if (recordView != null) {
                                     // 除了背景，ImageView此时也能设置动画播放
                                     recordView.setImageDrawable(drawable);
                                     if (drawable != null) {
                                         drawable.start();//此时开始动画效果

                                     }

                                 }
                             }
                         }

                        );
    }

    /**
     * Cancels a running animation and hides the view with GONE. A view that is not visible is
     * skipped, and startAnima will not play it again until it is made visible.
     */
    public static void stopAnima(LottieAnimationView actStatus) {
        if (actStatus != null && actStatus.getVisibility() == View.VISIBLE) {
            if (actStatus.isAnimating()) {
                actStatus.cancelAnimation();
            }
            actStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse of startRecordAnim: stops the frame animation and shows the static resource id
     * instead, on the UI thread.
     */
    public static void stopRecordAnim(Activity activity, ImageView recordView, AnimationDrawable drawable, int id) {
        activity.
                runOnUiThread
                        (new Runnable() {
                             @Override
                             public void run() {
                                 if (recordView != null) {

                                     if (drawable != null) {
                                         drawable.stop();
                                     }
                                     recordView.setImageResource(id);

                                 }
                             }
                         }

                        );
    }

    /**
     * Charges for the session by the minute, then always asks for a top-up. Example: 90 seconds at
     * price_minute 2 gives div("90", "60", 2) = 1.5 minutes, so "3.0" is passed to RightsConsumer
     * with rightId. Choosing charge opens ChargeActivity with index 1, and cancel finishes the
     * activity. Translation and VoiceRecorder recording stop right away.
     */
    public static void translateFinish(Activity activity, float price_minute, int duration, String rightId) {
        float totalPrice = Utils.div(duration + "", "60", 2) * price_minute;

        RightsConsumer.getInstance().consume(totalPrice + "", rightId);

        Utils.showTip(activity, "积分已用完，请充值积分加油包!",
                activity.getString(R.string.取消),
                activity.getString(R.string.去充值),
                new ItemsClickListener() {
                    @Override
                    public void onItemsClick(int a) {
                        if (a == 1) {
                            Utils.goCharge4(activity, 1);
                        } else {
                            activity.finish();
                        }
                    }
                });

        SpeechTranslator.getInstance().finishTranslate();
        VoiceRecorder.getInstance().stopRecording();
    }

    /**
     * Clears the chat SDK user by setting null. On success the stored UnicornId goes back to "1"
     * and goService retries with attempt + 1. On an exception or failure nothing more happens, and
     * the chat is not opened for that call.
     */
    private static void unicornLogOut(final int attempt, final Context context) {
        Unicorn.setUserInfo(null, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                SPUtils.put("UnicornId", "1");
                goService(attempt + 1, context);
            }

            @Override
            public void onException(Throwable exception) {
            }

            @Override
            public void onFailed(int code) {
            }
        });
    }

    /**
     * Fixed version code returned as written; it is not read from the package.
     */
    public static int getVersionCode() {
        return 2;
    }

    /**
     * Fixed version name returned as written; it is not read from the package.
     */
    public static String getVersionName() {
        return "1.0.2";
    }

}
