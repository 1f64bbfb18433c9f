/*
 * Declares the app's HTTP POST endpoints as a Retrofit interface; Retrofit generates the
 * implementation and turns each method into an unstarted Call that sends nothing until the caller
 * executes or enqueues it. Every method takes the same two strings, a and t, plus a ready-made
 * request body. The methods differ only in the fixed c and v values in the URL, in whether a and t
 * go into the path or the query, and in the type the response is deserialized into. Every URL
 * starts with a slash, so it resolves against the host of the configured base URL and drops any
 * path that the base URL carries.
 */
package com.ixleno.talk.api2;

import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.network.bean.TranslateInfo;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service. The "speak", "biz" and "aiconver" endpoints take a and t as path
 * segments of the URL; the "aien" endpoints take them as query parameters.
 */
public interface ApiService {

    /**
     * Retrofit fills the braces with a and t, percent-encoding characters such as a slash so that
     * each value stays inside this one path segment. A null for either argument makes the request
     * fail with IllegalArgumentException instead of being sent. The converter maps the response
     * into a ResponseBean whose payload is a list of Datas.
     */
    @POST("/speak/api/c=18066&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getDictList(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    /**
     * The body is already an OkHttp RequestBody, so Retrofit sends it as it is, with the body's
     * own content type. The caller must build and encode it before calling this method.
     */
    @POST("/speak/api/c=18037&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> addWordBook(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * The ResponseBean payload here is read as a String rather than a structured object. The same
     * holds for each method declared as ResponseBean of String.
     */
    @POST("/speak/api/c=18063&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> cancelCollect(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18038&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> addWordDetail(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18035&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> collectPrompt(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    /**
     * The returned Call can be executed or enqueued only once. To repeat the request, the caller
     * must clone it or call this method again, which also picks up fresh a and t values.
     */
    @POST("/speak/api/c=18024&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> checkCollected(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18032&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> createStudyPlan(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18001&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> enTransZh(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18051&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getRoleList(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    /**
     * This URL belongs to the biz/base family rather than speak/api, but it is built the same way:
     * c and v are fixed, and a and t are substituted into the path.
     */
    @POST("/biz/base/c=10408&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestBase10408(@Path("a") String a, @Path("t") String t,
                                              @Body RequestBody body);

    @POST("/speak/api/c=18067&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> deleteStudyPlan(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18071&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getScene(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18007&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getRecordPage(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18072&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getResourcePage(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18011&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getScoreSummary(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/aien/api.php?c=1039&v=6.0")
    Call<ResponseBean<Data>> createQrCode(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    /**
     * The payload is a list of SortInfo, not the Datas or Data used by most list endpoints. The
     * converter must be able to map the response items onto that type.
     */
    @POST("/speak/api/c=18060&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<SortInfo>>> getPromptList(@Path("a") String a, @Path("t") String t,
                                                         @Body RequestBody body);

    @POST("/speak/api/c=18057&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getStudyPlan(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * The payload is a list of Data rather than Datas, so the result is not interchangeable with
     * the Datas lists returned by the speak endpoints.
     */
    @POST("/biz/base/c=10407&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Data>>> getSubscribeList(@Path("a") String a, @Path("t") String t,
                                                    @Body RequestBody body);

    @POST("/speak/api/c=18059&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getSentenceList(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18080&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getIelts(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18004&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getWordPage(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18053&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> translateWord(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * This method follows the same query-style pattern as the other aien methods, differing only
     * in the fixed c value.
     */
    @POST("/aien/api.php?c=1037&v=6.0")
    Call<ResponseBean<Data>> post(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/speak/api/c=18062&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> editPlan(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18065&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> removeWord(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18042&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> removeWordDetail(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * The biz/rights family also takes a and t in the path, and its responses are read into a
     * single Data payload.
     */
    @POST("/biz/rights/c=10006&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getUserRight(@Path("a") String a, @Path("t") String t,
                                                @Body RequestBody body);

    @POST("/aien/api.php?c=1041&v=6.0")
    Call<ResponseBean<Data>> unregister(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/aien/api.php?c=1092&v=6.0")
    Call<ResponseBean<Data>> postCommand(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/speak/api/c=18054&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> restartPlan(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18069&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> submitStudy(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    /**
     * As with every aien method, the v value here is 6.0, while the path-style families use 9.1.
     */
    @POST("/aien/api.php?c=1005&v=6.0")
    Call<ResponseBean<Data>> postJson(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    /**
     * This method has no ResponseBean envelope. The whole response body is deserialized straight
     * into a map from string keys to string values, so callers read top-level fields by key
     * instead of through a wrapper's payload.
     */
    @POST("/aien/api.php?c=1186&v=6.0")
    Call<HashMap<String, String>> requestAien1186(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    /**
     * The payload is a list of ChargeInfo, the only use of that type in this interface.
     */
    @POST("/biz/product/c=10201&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<ChargeInfo>>> getProductInfo(@Path("a") String a, @Path("t") String t,
                                                             @Body RequestBody body);

    @POST("/speak/api/c=18033&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> addScenePersonal(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/biz/base/c=10402&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> unsignSubscribe(@Path("a") String a, @Path("t") String t,
                                              @Body RequestBody body);

    @POST("/speak/api/c=18003&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> sentenceEval(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/aien/api.php?c=1042&v=6.0")
    Call<ResponseBean<Data>> postSubscribeOrder(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/aien/api.php?c=1112&v=6.0")
    Call<ResponseBean<Data>> sendAuthCode(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    /**
     * The speak/aiconver family uses the same path-style substitution of a and t as speak/api.
     * Only the prefix before c differs.
     */
    @POST("/speak/aiconver/api/c=18400&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> startChat(@Path("a") String a, @Path("t") String t,
                                                  @Body RequestBody body);

    @POST("/biz/base/c=10401&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> postUnifiedOrder(@Path("a") String a, @Path("t") String t,
                                              @Body RequestBody body);

    /**
     * This endpoint is query-style like the other aien entries, so a null a or t produces a URL
     * without that parameter rather than an error.
     */
    @POST("/aien/api.php?c=1030&v=6.0")
    Call<ResponseBean<Data>> thirdPartyLogin(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/aien/api.php?c=1057&v=6.0")
    Call<ResponseBean<Data>> updateUserInfo(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/speak/api/c=18009&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> switchPlan(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18010&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> talkPrompts(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18036&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> voiceTranse(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/aiconver/api/c=18401&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> endChat(@Path("a") String a, @Path("t") String t,
                                                  @Body RequestBody body);

    @POST("/speak/api/c=18064&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> wordEval(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * This is the only aien method whose ResponseBean payload is declared as a String rather than
     * Data.
     */
    @POST("/aien/api.php?c=1144&v=6.0")
    Call<ResponseBean<String>> requestAien1144(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/speak/aiconver/api/c=18402&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getRoomConfig(@Path("a") String a, @Path("t") String t,
                                                  @Body RequestBody body);

    @POST("/biz/rights/c=10083&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> expendUserRights(@Path("a") String a, @Path("t") String t,
                                                @Body RequestBody body);

    @POST("/speak/api/c=18027&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getSceneList(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * The payload is a single TranslateInfo object, which is neither Data nor a list.
     */
    @POST("/speak/api/c=18092&v=9.1&a={a}&t={t}")
    Call<ResponseBean<TranslateInfo>> pictureTranslate(@Path("a") String a, @Path("t") String t,
                                                        @Body RequestBody body);

    @POST("/speak/api/c=18034&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> editScenePersonal(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18029&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getWordDetail(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18044&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18044(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * This method posts like the other speak endpoints but receives a list of Datas rather than a
     * single Data.
     */
    @POST("/speak/api/c=18068&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> postWordDict(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18031&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18031(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * The biz/product family follows the same URL scheme as biz/base and biz/rights, with a and t
     * as path values.
     */
    @POST("/biz/product/c=10202&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getCouponInfo(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18020&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18020(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18055&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> removeScenePersonal(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18005&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18005(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    @POST("/speak/api/c=18058&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18058(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * This aien endpoint is named after its fixed c value. Changing that value in the annotation
     * changes the endpoint without any change to the method name.
     */
    @POST("/aien/api.php?c=1090&v=6.0")
    Call<ResponseBean<Data>> requestAien1090(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    @POST("/speak/api/c=18056&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18056(@Path("a") String a, @Path("t") String t,
                                                 @Body RequestBody body);

    @POST("/speak/api/c=18028&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> reviewPlan(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/biz/rights/c=10093&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> getUserRightRecord(@Path("a") String a, @Path("t") String t,
                                                @Body RequestBody body);

    @POST("/speak/api/c=18045&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18045(@Path("a") String a, @Path("t") String t,
                                               @Body RequestBody body);

    /**
     * Like requestAien1186, this method skips the ResponseBean wrapper and maps the response into
     * a string-to-string HashMap.
     */
    @POST("/aien/api.php?c=1145&v=6.0")
    Call<HashMap<String, String>> getGrayControl(@Query("a") String a, @Query("t") String t, @Body RequestBody body);

    /**
     * The payload is a list of Datas, the same shape returned by getDictList, getSentenceList and
     * the other list endpoints of the speak family.
     */
    @POST("/speak/api/c=18039&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> startPlan(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    @POST("/speak/api/c=18052&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> getDictType(@Path("a") String a, @Path("t") String t,
                                                      @Body RequestBody body);

    /**
     * This endpoint puts a and t in the query, appended after c=1159 and v=6.0, and reads the
     * response into a single Data payload.
     */
    @POST("/aien/api.php?c=1159&v=6.0")
    Call<ResponseBean<Data>> requestAien1159(@Query("a") String a, @Query("t") String t, @Body RequestBody body);
}
