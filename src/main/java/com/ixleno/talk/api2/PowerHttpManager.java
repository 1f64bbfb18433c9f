/*
 * Builds a Retrofit ApiService for the power base URL. Each getApiService call first runs
 * createRetrofit, which makes a fresh OkHttpClient and Retrofit. Only then does it create the
 * service, since retrofit is null until createRetrofit has run.
 */
package com.ixleno.talk.api2;

import com.ixleno.talk.config.AppConfig;

import core.log.util.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class PowerHttpManager {
    private static Retrofit retrofit;
    private static volatile ApiService apiService;

    public static ApiService getApiService() {
        createRetrofit();
        apiService = retrofit.create(ApiService.class);
        return apiService;
    }

    public static void createRetrofit() {

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {


                Logger.debug("PowerHttpManager:   " + message);
            }

        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Interceptors run in the order added: headers, then body encryption, then logging. The
        // BODY-level log therefore shows requests that are already encrypted.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())

                .addInterceptor(new DataEncryptInterceptor())//兼容新格式的数据加密解密
                .addInterceptor(loggingInterceptor)
                .build();


        // Calls return RxJava2 types, and bodies are parsed by Gson.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(AppConfig.url("https://power.example/"))
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();
    }
}
