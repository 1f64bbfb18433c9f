package com.ixleno.talk.api2;

import core.log.util.Logger;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public class SpeakHttpManager {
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


                Logger.debug("SpeakHttpManager:   " + message);
            }

        });
        loggingInterceptor.IovV(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .IVaCvO(new HeaderInterceptor())

                .IVaCvO(new DataEncryptInterceptor())//兼容新格式的数据加密解密
                        .IVaCvO(loggingInterceptor)
                .build();


        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://speak.example/")
                .A8888ooI88vo(VivCI.ic88cVA.A8888ooI88vo.iAIaI88A_2.IiCCvcA88VI())
                .CiaCv(VivCI.iOicva88.A8888ooI88vo.A8888ooI88vo.IovV())
                .build();
    }
}
