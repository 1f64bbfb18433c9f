package com.ixleno.talk.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.ixleno.talk.BaseApplication;
import com.ixleno.talk.api2.ApiCallback;
import com.ixleno.talk.api.callback.MapResultCallback;
import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.network.bean.TranslateInfo;
import com.ixleno.talk.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * Static helpers that run a Retrofit call asynchronously and turn the server envelope into
 * ApiCallback or MapResultCallback events. The helpers differ in which field marks success ("code"
 * or "status") and which field carries the error text, so pick the one that matches the endpoint's
 * response shape.
 */
public class NetworkRequests {

    /**
     * Success means a "code" of exactly the string "0". Any other value goes to onDefeat.
     */
    public static void loadDataList(Call<ResponseBean<List<Data>>> call, final ApiCallback callback) {
        // When offline the call is never enqueued and onFailure fires synchronously, before this
        // method returns. Callers must not rely on state they set up after calling this.
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<List<Data>>>() {
                @Override
                public void onResponse(Call<ResponseBean<List<Data>>> call, Response<ResponseBean<List<Data>>> response) {
                    // Retrofit leaves body() null for non-2xx HTTP responses, with the payload in
                    // errorBody(). In that case none of the callbacks is invoked, so a caller
                    // waiting for one gets no signal.
                    if (response.body() != null) {
                        // The body must carry a non-null code, since equals is called on it
                        // directly.
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<List<Data>>> call, Throwable t) {
                    // This covers transport errors such as timeouts, I/O failures or a body the
                    // converter could not parse. It reports a fixed message, and t is not passed
                    // on.
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }

    /**
     * For endpoints whose envelope reports errors in code and message rather than status and
     * descinfo.
     */
    public static void requestString(Call<ResponseBean<String>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<String>>() {
                @Override
                public void onResponse(Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<String>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * Single-object variant. Success is keyed on code, and the error text comes from message.
     */
    public static void loadData(Call<ResponseBean<Data>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * For endpoints that answer with a flat JSON object instead of a ResponseBean. On success the
     * whole map is handed to onResult unchanged.
     */
    public static void loadStatusMap(Call<HashMap<String, String>> call, final MapResultCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<HashMap<String, String>>() {
                @Override
                public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                    if (response.body() != null) {
                        HashMap<String, String> map = response.body();
                        // The map must contain "status", because a missing key yields null here.
                        // The error text comes from "descinfo" and is null when that key is
                        // absent.
                        if (map.get("status").equals("0")) {
                            callback.onResult(map);
                        } else {
                            callback.onFailure(map.get("descinfo"));
                        }
                    }
                }

                @Override
                public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                    callback.onFailure("访问异常!");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * Same shape as loadData, but success is keyed on "status" and the error text is "descinfo".
     */
    public static void loadDataByStatus(Call<ResponseBean<Data>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        if (response.body().status.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * Like loadData, except the error text comes from the msg field.
     */
    public static void loadDataWithMessage(Call<ResponseBean<Data>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * Success is keyed on "status" rather than code.
     */
    public static void checkVersion(Call<ResponseBean<String>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<String>>() {
                @Override
                public void onResponse(Call<ResponseBean<String>> call, Response<ResponseBean<String>> response) {
                    if (response.body() != null) {
                        if (response.body().status.equals("0")) {
                            callback.onSuccess(response.body());
                        } else if (response.body().status.equals("100027")) {
                            callback.onDefeat(response.body().status, "请检查权限或升级版本");
                        } else {
                            callback.onDefeat(response.body().status, response.body().descinfo);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<String>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    public static void loadChargeList(Call<ResponseBean<List<ChargeInfo>>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<List<ChargeInfo>>>() {
                @Override
                public void onResponse(Call<ResponseBean<List<ChargeInfo>>> call, Response<ResponseBean<List<ChargeInfo>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<List<ChargeInfo>>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }


    /**
     * Skips the success check. Any non-null body goes to onSuccess, including one that carries an
     * error code, so the caller must inspect code or status itself.
     */
    public static void loadDataDirect(Call<ResponseBean<Data>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<Data>>() {
                @Override
                public void onResponse(Call<ResponseBean<Data>> call, Response<ResponseBean<Data>> response) {
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<Data>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }



    /**
     * Same handling as loadData, applied to a TranslateInfo payload.
     */
    public static void loadTranslation(Call<ResponseBean<TranslateInfo>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<TranslateInfo>>() {
                @Override
                public void onResponse(Call<ResponseBean<TranslateInfo>> call, Response<ResponseBean<TranslateInfo>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<TranslateInfo>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }



    /**
     * Same handling as loadData, applied to a list of Datas.
     */
    public static void loadDatasList(Call<ResponseBean<List<Datas>>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<List<Datas>>>() {
                @Override
                public void onResponse(Call<ResponseBean<List<Datas>>> call, Response<ResponseBean<List<Datas>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<List<Datas>>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }



    /**
     * Same handling as loadData, for any payload type.
     */
    public static <T> void request(Call<ResponseBean<T>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<T>>() {
                @Override
                public void onResponse(Call<ResponseBean<T>> call, Response<ResponseBean<T>> response) {
                    if (response.body() != null) {
                        if ("0".equals(response.body().code)) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<T>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }

    /**
     * The dictionary lists (getDictList) through request.
     */
    public static void requestDict(Call<ResponseBean<List<Datas>>> call, final ApiCallback callback) {
        request(call, callback);
    }

    /**
     * Same handling as loadData, applied to a list of SortInfo.
     */
    public static void loadSortList(Call<ResponseBean<List<SortInfo>>> call, final ApiCallback callback) {
        if (Utils.isHasNet(BaseApplication.appContext)) {
            call.enqueue(new Callback<ResponseBean<List<SortInfo>>>() {
                @Override
                public void onResponse(Call<ResponseBean<List<SortInfo>>> call, Response<ResponseBean<List<SortInfo>>> response) {
                    if (response.body() != null) {
                        if (response.body().code.equals("0")) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onDefeat(response.body().code, response.body().message);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBean<List<SortInfo>>> call, Throwable t) {
                    callback.onFailure("请求异常");
                }
            });
        } else {
            callback.onFailure("没有网络了，切换下网络试试");
        }
    }

}
