package com.ixleno.talk.api2;

import com.ixleno.talk.config.AppConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the /aien family (a and t as query parameters). Its answers report success
 * in "status" and errors in "descinfo" (NetworkRequests.loadDataByStatus and loadStatusMap).
 */
public class ApiClient {

    public static ApiService getService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new DataEncryptInterceptor())
                .build();
        return new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(AppConfig.url("https://gateway.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
