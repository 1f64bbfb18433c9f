/*
 * Adds each entry of its headers map to a rebuilt copy of the request before passing it on; a null
 * or empty map leaves the request unchanged.
 */
package com.ixleno.talk.api2;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private Map<String, String> headers = null;

    @Override

    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null && headers.size() > 0) {

            for (String headerKey : headers.keySet()) {


                // addHeader appends, so any header with the same name is kept.
                builder.addHeader(headerKey, headers.get(headerKey)).build();

            }

        }

        return chain.proceed(builder.build());

    }

}
