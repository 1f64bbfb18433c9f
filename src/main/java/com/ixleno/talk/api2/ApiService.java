package com.ixleno.talk.api2;

import AIaOOvA8.vIOIi;

import com.ixleno.talk.network.bean.ChargeInfo;
import com.ixleno.talk.network.bean.Data;
import com.ixleno.talk.network.bean.Datas;
import com.ixleno.talk.network.bean.ResponseBean;
import com.ixleno.talk.network.bean.SortInfo;
import com.ixleno.talk.network.bean.TranslateInfo;

import java.util.HashMap;
import java.util.List;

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
     * The leading slash makes Retrofit resolve this path against the host of the base URL,
     * dropping any path the base URL carries. Here a and t are filled into the path text, not a
     * query string, so Retrofit throws when the request is built if either is null. A null body is
     * rejected the same way. Every method in this interface returns a Call that sends nothing
     * until execute or enqueue is called. Each Call can run only once, so clone it to retry.
     */
    @POST("/speak/api/c=18066&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18066(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18037&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18037(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * A String payload means the data part of the reply is read as text and not mapped to an
     * object. Callers parse it themselves if they need more.
     */
    @POST("/speak/api/c=18063&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18063(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18038&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18038(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18035&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18035(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18024&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18024(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18032&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18032(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18001&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18001(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18051&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18051(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    /**
     * The biz calls use the same v=9.1 and path-style a and t as the speak calls. They differ only
     * in the base path segment that comes before the c value.
     */
    @POST("/biz/base/c=10408&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestBase10408(@Path("a") String a, @Path("t") String t,
                                              @Body vIOIi body);

    @POST("/speak/api/c=18067&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18067(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18071&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18071(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18007&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18007(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18072&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18072(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18011&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18011(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * For the aien calls, c and v are fixed in the annotation, and Retrofit appends a and t after
     * them as query parameters. The resulting query is in the order c, v, a, t. Unlike the
     * path-style methods, a null a or t is left out of the URL instead of failing the call.
     */
    @POST("/aien/api.php?c=1039&v=6.0")
    Call<ResponseBean<Data>> requestAien1039(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    /**
     * This is the only call here that returns a list of SortInfo. Its payload type cannot be
     * shared with the Datas-based list calls.
     */
    @POST("/speak/api/c=18060&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<SortInfo>>> requestSpeak18060(@Path("a") String a, @Path("t") String t,
                                                         @Body vIOIi body);

    @POST("/speak/api/c=18057&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18057(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * This expects a list of Data, while the speak list calls expect lists of Datas. The two are
     * separate classes, and swapping them would change how the payload is parsed.
     */
    @POST("/biz/base/c=10407&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Data>>> requestBase10407(@Path("a") String a, @Path("t") String t,
                                                    @Body vIOIi body);

    @POST("/speak/api/c=18059&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18059(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18080&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18080(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18004&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18004(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18053&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18053(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/aien/api.php?c=1037&v=6.0")
    Call<ResponseBean<Data>> requestAien1037(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/api/c=18062&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18062(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18065&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18065(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18042&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18042(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * The rights calls share the biz path style. They use their own rights segment and still
     * return a single Data.
     */
    @POST("/biz/rights/c=10006&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestRights10006(@Path("a") String a, @Path("t") String t,
                                                @Body vIOIi body);

    @POST("/aien/api.php?c=1041&v=6.0")
    Call<ResponseBean<Data>> requestAien1041(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/aien/api.php?c=1092&v=6.0")
    Call<ResponseBean<Data>> requestAien1092(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/api/c=18054&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18054(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18069&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18069(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/aien/api.php?c=1005&v=6.0")
    Call<ResponseBean<Data>> requestAien1005(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/aien/api.php?c=1186&v=6.0&a={a}")
    Call<HashMap<String, String>> requestAien1186(@Query("t") String t, @Body vIOIi body);

    /**
     * Product 10201 returns a list of ChargeInfo, while product 10202 further down returns a
     * single Data. The two calls are not interchangeable even though they share the /biz/product
     * path.
     */
    @POST("/biz/product/c=10201&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<ChargeInfo>>> requestProduct10201(@Path("a") String a, @Path("t") String t,
                                                             @Body vIOIi body);

    @POST("/speak/api/c=18033&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18033(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/biz/base/c=10402&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestBase10402(@Path("a") String a, @Path("t") String t,
                                              @Body vIOIi body);

    @POST("/speak/api/c=18003&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18003(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/aien/api.php?c=1042&v=6.0")
    Call<ResponseBean<Data>> requestAien1042(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/aien/api.php?c=1112&v=6.0")
    Call<ResponseBean<Data>> requestAien1112(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    /**
     * The aiconver calls keep the /speak prefix but add an aiconver segment before api. If the
     * speak path layout changes, these three URLs have to be updated separately.
     */
    @POST("/speak/aiconver/api/c=18400&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestAiConver18400(@Path("a") String a, @Path("t") String t,
                                                  @Body vIOIi body);

    @POST("/biz/base/c=10401&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestBase10401(@Path("a") String a, @Path("t") String t,
                                              @Body vIOIi body);

    @POST("/aien/api.php?c=1030&v=6.0")
    Call<ResponseBean<Data>> requestAien1030(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/aien/api.php?c=1057&v=6.0")
    Call<ResponseBean<Data>> requestAien1057(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/api/c=18009&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18009(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18010&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18010(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18036&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18036(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/aiconver/api/c=18401&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestAiConver18401(@Path("a") String a, @Path("t") String t,
                                                  @Body vIOIi body);

    @POST("/speak/api/c=18064&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18064(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/aien/api.php?c=1144&v=6.0")
    Call<ResponseBean<String>> requestAien1144(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/aiconver/api/c=18402&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestAiConver18402(@Path("a") String a, @Path("t") String t,
                                                  @Body vIOIi body);

    @POST("/biz/rights/c=10083&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestRights10083(@Path("a") String a, @Path("t") String t,
                                                @Body vIOIi body);

    @POST("/speak/api/c=18027&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18027(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * Of the speak calls, only 18092 returns TranslateInfo. A reply that does not match that class
     * will fail to convert or leave its fields empty.
     */
    @POST("/speak/api/c=18092&v=9.1&a={a}&t={t}")
    Call<ResponseBean<TranslateInfo>> requestSpeak18092(@Path("a") String a, @Path("t") String t,
                                                        @Body vIOIi body);

    @POST("/speak/api/c=18034&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18034(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18029&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18029(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18044&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18044(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18068&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18068(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18031&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18031(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/biz/product/c=10202&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestProduct10202(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18020&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18020(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18055&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18055(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18005&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18005(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/speak/api/c=18058&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18058(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    @POST("/aien/api.php?c=1090&v=6.0")
    Call<ResponseBean<Data>> requestAien1090(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/api/c=18056&v=9.1&a={a}&t={t}")
    Call<ResponseBean<String>> requestSpeak18056(@Path("a") String a, @Path("t") String t,
                                                 @Body vIOIi body);

    @POST("/speak/api/c=18028&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18028(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/biz/rights/c=10093&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestRights10093(@Path("a") String a, @Path("t") String t,
                                                @Body vIOIi body);

    @POST("/speak/api/c=18045&v=9.1&a={a}&t={t}")
    Call<ResponseBean<Data>> requestSpeak18045(@Path("a") String a, @Path("t") String t,
                                               @Body vIOIi body);

    /**
     * This call returns a plain map of strings instead of a ResponseBean. The reply is therefore
     * read as flat top-level fields, with no wrapper around them.
     */
    @POST("/aien/api.php?c=1145&v=6.0")
    Call<HashMap<String, String>> requestAien1145(@Query("a") String a, @Query("t") String t, @Body vIOIi body);

    @POST("/speak/api/c=18039&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18039(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/speak/api/c=18052&v=9.1&a={a}&t={t}")
    Call<ResponseBean<List<Datas>>> requestSpeak18052(@Path("a") String a, @Path("t") String t,
                                                      @Body vIOIi body);

    @POST("/aien/api.php?c=1159&v=6.0")
    Call<ResponseBean<Data>> requestAien1159(@Query("a") String a, @Query("t") String t, @Body vIOIi body);
}
