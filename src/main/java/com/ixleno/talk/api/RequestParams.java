/*
 * Builds request bodies for server commands, each a Gson-serialized map of "cmd", "base" and
 * "param". The three builders differ only in their "base" map: buildTokenParams adds the stored
 * access token, buildBaseParams sends user, device and ad identifiers, and buildHeaderParams takes
 * most values from DeviceInfo. Each base builder first calls DeviceInfo.init() when a field it
 * needs is empty. The token and base builders share the ad tracker id cached in
 * AppConfig.sAdTrackerId.
 */
package com.ixleno.talk.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fenvero.common.util.StringUtils;
import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.config.AppConfig;
import com.ixleno.talk.config.DeviceInfo;
import com.ixleno.talk.manager.UserInfoStore;
import com.ixleno.talk.network.bean.UserInfo;
import com.ixleno.talk.utils.AdUtils;
import com.ixleno.talk.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

import core.log.util.Logger;

public class RequestParams {
  public Context appContext;


  public RequestParams() {

  }

  /**
   * 一般接口，baseparam
   *
   *
   */
  public static String buildTokenCommandJson(String command, Map<String, ?> param) {
    // For example, command "write" gives {"cmd":"write","base":{...,"token":...},"param":{...}}.
    // The base map comes from buildTokenParams, so this is the only envelope that carries the
    // access token.
    HashMap<String, Object> json = new HashMap<String, Object>();

    json.put("cmd", command);
    json.put("base", buildTokenParams());
    json.put("param", param);

    Gson gson = new Gson();
    return gson.toJson(json);
  }

  /**
   * Uses the same envelope as buildTokenCommandJson, with buildBaseParams as "base", so no token
   * is sent.
   */
  public static String buildCommandJson(String command, Map<String, ?> param) {
    HashMap<String, Object> json = new HashMap<String, Object>();

    json.put("cmd", command);
    json.put("base", buildBaseParams());
    json.put("param", param);

    Gson gson = new Gson();
    return gson.toJson(json);
  }


  /**
   * Delegates to buildCommandJson unchanged.
   */
  public static String build(String command, Map<String, ?> param) {
    return buildCommandJson(command, param);
  }

  /**
   * Uses buildHeaderParams as "base", so the body carries the DeviceInfo secret and deviceId
   * rather than the short OAID.
   */
  public static String buildStringCommandJson(String command, Map<String, ?> param) {
    HashMap<String, Object> json = new HashMap<String, Object>();

    json.put("cmd", command);
    json.put("base", buildHeaderParams());
    json.put("param", param);

    Gson gson = new Gson();
    return gson.toJson(json);
  }

  /**
   * DeviceInfo is re-initialised when either the secret or the deviceId is empty. Unlike the other
   * two base builders, this method has no try/catch, so any exception raised while collecting
   * values reaches the caller. Note that it uses the key "appId", while the others use "appid".
   */
  public static HashMap<String, String> buildHeaderParams() {
    HashMap<String, String> base = new HashMap<>();
    if (TextUtils.isEmpty(DeviceInfo.getInstance().secret) || TextUtils.isEmpty(DeviceInfo.getInstance().deviceId)) {
      DeviceInfo.getInstance().init();
    }

    UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
    base.put("sha1", DeviceInfo.getInstance().secret);

    base.put("deviceid", DeviceInfo.getInstance().deviceId);
    base.put("osid", DeviceInfo.getInstance().platform);
    base.put("userid", userInfo.userid);

    // The session id is always sent empty here; "ap" and "apiVersion" are fixed values.
    base.put("sid", "");
    base.put("lg", DeviceInfo.getInstance().language);
    base.put("df", DeviceInfo.getInstance().channel);

    base.put("version", DeviceInfo.getInstance().appVersion);
    base.put("ua", DeviceInfo.getInstance().deviceDesc);
    base.put("appId", AppConfig.getAppName());
    base.put("ap", "wifi");
    base.put("apiVersion", "1");
    base.put("thirduid", BaseApplication.getInstance().getGravityClientId());
    base.put("installfrom", BaseApplication.getInstance().getInstallerPackageName());

    return base;
  }


  /**
   * Any exception is swallowed, and the map is returned with only the entries put before the
   * failure. DeviceInfo.init() runs only when deviceDesc is empty.
   */
  public static Map<String, String> buildBaseParams() {
    Map<String, String> base = new HashMap<>();
    try {

      if (StringUtils.isEmpty(DeviceInfo.getInstance().deviceDesc)) {
        DeviceInfo.getInstance().init();
      }

      UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();
      base.put("df", AppConfig.sChannel);
      base.put("userid", userInfo.userid);
      base.put("sid", userInfo.sid);
      // The device id is the short OAID from BaseApplication, not DeviceInfo.deviceId as in
      // buildHeaderParams.
      base.put("deviceid", BaseApplication.getShortOaid());
      base.put("osid", "and");
      base.put("lg", "zh_hans");
      base.put("version", DeviceInfo.getInstance().appVersion);
      base.put("ua", DeviceInfo.getInstance().deviceDesc);

      base.put("ap", "wifi");
      base.put("appid", AppConfig.getAppName());

      // The tracker id is fetched once and cached in AppConfig.sAdTrackerId. While it stays empty,
      // every call fetches it again and sends "0".
      if (StringUtils.isEmpty(AppConfig.sAdTrackerId)) {
        AppConfig.sAdTrackerId = AdUtils.getTrackId("com.drariro.voca");
      }

      if (StringUtils.isNotEmpty(AppConfig.sAdTrackerId)) {
        base.put("adtrackerid", AppConfig.sAdTrackerId);
      } else {
        base.put("adtrackerid", "0");
      }


      base.put("pid", "aien");
      // An empty OAID, union id or model is sent as "0", so the key is always present.
      base.put("oaid", TextUtils.isEmpty(BaseApplication.getInstance().getOaid()) ? "0" : BaseApplication.getInstance().getOaid());
      base.put("unionid", TextUtils.isEmpty(userInfo.authUnionid) ? "0" : userInfo.authUnionid);
      base.put("model", TextUtils.isEmpty(Build.MODEL) ? "0" : Build.MODEL);
      base.put("thirduid", BaseApplication.getInstance().getGravityClientId());
      base.put("installfrom", BaseApplication.getInstance().getInstallerPackageName());

    } catch (Exception e) {
    }
    return base;
  }
  /**
   * Sends the same keys as buildBaseParams plus "token". Failures are logged, and the partly
   * filled map is still returned.
   */
  public static Map<String, String> buildTokenParams() {

      Map<String, String> base = new HashMap<>();
      try {
          if (StringUtils.isEmpty(DeviceInfo.getInstance().deviceDesc)) {
              DeviceInfo.getInstance().init();
          }

          // Reads the token with an empty-string default, so a missing token is sent as "".
          String token = (String) SPUtils.get("access_token", "");
          // The token itself is never logged; only "***" marks that one is present.
          Logger.debug("getBaseV9  token==" + (TextUtils.isEmpty(token) ? "" : "***"));
          UserInfo userInfo = UserInfoStore.getInstance().getUserInfo();

          base.put("df", AppConfig.sChannel);
          // An empty user id becomes "0", whereas buildBaseParams passes it through as is.
          base.put("userid", StringUtils.isEmpty(userInfo.userid) ? "0" : userInfo.userid);
          base.put("deviceid", BaseApplication.getShortOaid());
          base.put("sid", userInfo.sid); // 使用 UserInfoStore 中的 sid
          base.put("osid", "and");
          base.put("lg", "zh_hans");
          base.put("version", DeviceInfo.getInstance().appVersion);
          base.put("ua", DeviceInfo.getInstance().deviceDesc);
          base.put("ap", "wifi");
          base.put("appid", AppConfig.getAppName());
          base.put("token", token);

          // Shares the AppConfig.sAdTrackerId cache with buildBaseParams, so a fetch done by
          // either builder serves both.
          if (StringUtils.isEmpty(AppConfig.sAdTrackerId)) {
              AppConfig.sAdTrackerId = AdUtils.getTrackId("com.drariro.voca");
          }

          if (StringUtils.isNotEmpty(AppConfig.sAdTrackerId)) {
              base.put("adtrackerid", AppConfig.sAdTrackerId);
          } else {
              base.put("adtrackerid", "0");
          }

          base.put("pid", "aien");
          base.put("oaid", TextUtils.isEmpty(BaseApplication.getInstance().getOaid()) ?
                  "0" : BaseApplication.getInstance().getOaid());
          base.put("unionid", TextUtils.isEmpty(userInfo.authUnionid) ?
                  "0" : userInfo.authUnionid);
          base.put("model", TextUtils.isEmpty(Build.MODEL) ? "0" : Build.MODEL);
          base.put("thirduid", BaseApplication.getInstance().getGravityClientId());
          base.put("installfrom", BaseApplication.getInstance().getInstallerPackageName());

      } catch (Exception e) {
          Logger.error("buildTokenParams failed", e);
      }
      return base;
  }

}
