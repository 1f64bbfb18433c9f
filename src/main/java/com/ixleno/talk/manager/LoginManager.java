/*
 * Logs a user in through one server command, either with third-party credentials or with a phone
 * number from which the SMS credentials are derived. Each public login method stores the caller's
 * callback in a shared field and posts a message to its own Handler; the handler builds the
 * request map, turns it into ThirdPartyLogin command JSON and sends it. On success the stored
 * UserInfo is overwritten from the response and the sent credentials, saved, copied into
 * OaidManager, a per-method login counter is bumped in preferences, refresh events go out on RxBus
 * and rights are fetched from VipManager. Both failure paths end in the callback's onFailed.
 */
package com.ixleno.talk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.hwangjr.rxbus.RxBus;
import com.fenvero.common.OaidManager;
import com.fenvero.common.util.CommonParams;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.api.NetworkRequests;
import com.ixleno.talk.api.RequestParams;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api2.ApiClient;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.event.CouponEntry;
import com.ixleno.talk.network.bean.ParamsInfos;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.ui.activity.personal.PersonalInfoStore;
import com.ixleno.talk.utils.SPUtils;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginManager {

    /**
     * Shared by both login flows and replaced on every call, so if a second login starts before
     * the first answers, the first result goes to the newer callback.
     */
    private LoginCallback callback;
    /**
     * Holds the Context from the very first getInstance call; contexts passed later are ignored.
     */
    private static LoginManager instance;
    private Context context;

    private LoginManager(Context context) {
        this.context = context;
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    @SuppressLint("HandlerLeak")
    Handler paramsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object must be a ParamsInfos, as loginWithParams supplies.
            final ParamsInfos params = (ParamsInfos) msg.obj;
            Map<String, String> authReq = new HashMap<>();
            authReq.put("authtype", params.authtype);
            authReq.put("authname", params.authname);
            authReq.put("authpassword", params.authpassword);
            authReq.put("isforcebindphone", "1");
            authReq.put("name", params.name);
            authReq.put("sex", params.sex);
            authReq.put("qq", "");
            authReq.put("telephone", "");
            authReq.put("weixin", "");
            authReq.put("email", "");
            authReq.put("photo", params.photo);
            authReq.put("authunionid", params.authunionid);
            // The map becomes ThirdPartyLogin command JSON, sent as an application/json body along
            // with the app name and common parameters.
            String json2 = RequestParams.buildStringCommandJson("ThirdPartyLogin", authReq);
            RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json"), json2);
            NetworkRequests.loadDataByStatus(ApiClient.getService().thirdPartyLogin(AppConfig.getAppName(), CommonParams.getParams(), requestBody2), new ApiCallback() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    // The stored UserInfo is updated in place and saved back, so any field not
                    // assigned below keeps its earlier value.
                    UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                    userInfo.userid = responseBean.userid;
                    userInfo.sid = responseBean.sid;
                    userInfo.name = responseBean.name;
                    userInfo.deviceId = Utils.getDeviceId(context);
                    // Sex is normalised to a number: null or empty gives 1, numeric text is parsed
                    // (e.g. "0" gives 0), "m" or "man" gives 0, and any other text such as
                    // "female" gives 1.
                    if (responseBean.sex == null || "".equals(responseBean.sex)) {
                        userInfo.sex = 1;
                    } else {
                        if (StringUtils.isNumeric(responseBean.sex)) {
                            userInfo.sex = Integer.parseInt(responseBean.sex);
                        } else {
                            if (responseBean.sex.equals("m") || responseBean.sex.equals("man")) {
                                userInfo.sex = 0;
                            } else {
                                userInfo.sex = 1;
                            }
                        }
                    }
                    userInfo.qq = responseBean.qq;
                    userInfo.weixin = responseBean.weixin;
                    userInfo.telephone = responseBean.telephone;
                    userInfo.email = responseBean.email;
                    userInfo.photo = responseBean.photo;
                    // The saved auth fields come from the request parameters, not from the
                    // response.
                    userInfo.authType = params.authtype;
                    userInfo.authName = params.authname;
                    userInfo.authPassword = params.authpassword;
                    userInfo.authUnionid = params.authunionid;
                    userInfo.isFirstLogin = responseBean.isFirstLogin;
                    userInfo.usersign = responseBean.usersign;
                    UserInfoStore.getInstance().saveUserInfo(userInfo);
                    // Failures here are only printed; the login still counts as successful.
                    try {
                        OaidManager.getInstance().getConfig().setUserId(userInfo.userid);
                        OaidManager.getInstance().getConfig().setSid(userInfo.sid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Counts third-party logins; with no stored value the default 0 makes the
                    // first success store 1.
                    int loginCount = ((int) SPUtils.get(PersonalInfoStore.THIRD_PARTY_KEY, 0)) + 1;
                    SPUtils.put(PersonalInfoStore.THIRD_PARTY_KEY, loginCount);
                    // The three refresh events go out before the caller's onSuccess runs.
                    RxBus.get().post("refresh", new CouponEntry("login"));
                    RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                    RxBus.get().post("refresh", new CouponEntry("switch_chat"));
                    callback.onSuccess();
                    // Rights are requested only after the caller has been told of success.
                    VipManager.getInstance(context).fetchUserRights("", null);
                }

                @Override
                public void onDefeat(String code, String msg) {
                    // The error code is dropped; the callback receives only the message.
                    callback.onFailed(msg);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
    };

    public void loginWithParams(final ParamsInfos params, LoginCallback callback) {
        // The callback must be set before the message is queued, because the handler's network
        // callbacks read this field.
        this.callback = callback;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = params;
        paramsLoginHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    Handler smsLoginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object must be the phone number as a String.
            final String phone = (String) msg.obj;
            Map<String, String> authReq = new HashMap<>();
            authReq.put("authtype", "SMS");
            authReq.put("authname", phone);
            // All SMS credentials derive from the phone alone: for phone "555", authname is "555",
            // authpassword is "555" followed by the app name, and authunionid is "555shutu".
            authReq.put("authpassword", phone + AppConfig.getAppName());
            authReq.put("isforcebindphone", "1");
            authReq.put("name", phone);
            authReq.put("sex", "");
            authReq.put("qq", "");
            authReq.put("telephone", phone);
            authReq.put("weixin", "");
            authReq.put("email", "");
            authReq.put("photo", "");
            authReq.put("authunionid", phone + "shutu");
            String json2 = RequestParams.buildStringCommandJson("ThirdPartyLogin", authReq);
            RequestBody requestBody2 = RequestBody.create(MediaType.parse("application/json"), json2);
            NetworkRequests.loadDataByStatus(ApiClient.getService().thirdPartyLogin(AppConfig.getAppName(), CommonParams.getParams(), requestBody2), new ApiCallback() {
                @Override
                public void onSuccess(ResponseBean responseBean) {
                    UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
                    userInfo.userid = responseBean.userid;
                    userInfo.sid = responseBean.sid;
                    userInfo.name = responseBean.name;
                    if (responseBean.sex == null || "".equals(responseBean.sex)) {
                        userInfo.sex = 1;
                    } else {
                        if (StringUtils.isNumeric(responseBean.sex)) {
                            userInfo.sex = Integer.parseInt(responseBean.sex);
                        } else {
                            if (responseBean.sex.equals("m") || responseBean.sex.equals("man")) {
                                userInfo.sex = 0;
                            } else {
                                userInfo.sex = 1;
                            }
                        }
                    }
                    userInfo.qq = responseBean.qq;
                    userInfo.weixin = responseBean.weixin;
                    // The telephone is taken from the number the user entered, not from the
                    // response.
                    userInfo.telephone = phone;
                    userInfo.email = responseBean.email;
                    userInfo.photo = responseBean.photo;
                    userInfo.authType = "SMS";
                    userInfo.authName = phone;
                    // Rebuilds the same derived credentials that were sent, so the saved values
                    // match the request.
                    userInfo.authPassword = phone + AppConfig.getAppName();
                    userInfo.authUnionid = phone + "shutu";
                    userInfo.usersign = responseBean.usersign;
                    userInfo.isFirstLogin = responseBean.isFirstLogin;
                    UserInfoStore.getInstance().saveUserInfo(userInfo);
                    try {
                        OaidManager.getInstance().getConfig().setUserId(userInfo.userid);
                        OaidManager.getInstance().getConfig().setSid(userInfo.sid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike the third-party flow, the callback hears of success before the
                    // counter, rights request and refresh events.
                    callback.onSuccess();
                    // A counter separate from the third-party one, bumped the same way from a
                    // default of 0.
                    int loginCount = ((int) SPUtils.get(PersonalInfoStore.PHONE_KEY, 0)) + 1;
                    SPUtils.put(PersonalInfoStore.PHONE_KEY, loginCount);
                    RxBus.get().post("refresh", new CouponEntry("login"));
                    VipManager.getInstance(context).fetchUserRights("", null);
                    RxBus.get().post("refresh", new CouponEntry("refresh_study_plan"));
                    RxBus.get().post("refresh", new CouponEntry("switch_chat"));
                }

                @Override
                public void onDefeat(String code, String msg) {
                    callback.onFailed(msg);
                }

                @Override
                public void onFailure(String msg) {
                    callback.onFailed(msg);
                }
            });
        }
    };

    public void loginWithSms(String phone, LoginCallback callback) {
        // Queues the request and returns at once; the result arrives later through the callback.
        this.callback = callback;
        Message msg = new Message();
        msg.what = 0;
        msg.obj = phone;
        smsLoginHandler.sendMessage(msg);
    }

    /**
     * Failure gives only a message string, whether the server refused the login or the request
     * itself failed.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailed(String error);

    }
}
