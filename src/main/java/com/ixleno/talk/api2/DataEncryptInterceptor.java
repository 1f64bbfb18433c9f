/*
 * Encrypts every outgoing request body with AesCipherUtil, using the app name, command and
 * timestamp read from the URL's a, c and t parameters. intercept collects each value by preferring
 * the decoded query parameter. It falls back to the raw text after the marker in the URL, which
 * also covers values written in the path, and encryptRequest then swaps the body. Responses are
 * returned without decryption.
 */
package com.ixleno.talk.api2;

import core.log.util.Logger;

import com.fenvero.common.util.StringUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class DataEncryptInterceptor implements Interceptor {


    private static final String TAG = "DataEncryptInterceptorV9";

    /**
     * Returns the text before the first '&', so "18066&v=9.1" gives "18066". A null input lands in
     * the catch and gives the empty string.
     */
    public String firstSegment(String string) {
        try {
            String[] parts = string.split("&");
            return parts[0];
        } catch (Exception ex) {
            return "";
        }
    }

    @Override

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();
        String cmd = null;

        Logger.info("Url path: " + request.url());
        // split matches the marker anywhere in the URL text, so s1[1] is everything after its
        // first occurrence. When the marker is absent the array has one element and no command is
        // read.
        String[] s1 = url.split("c=");
        String[] s2 = url.split("v=");
        // url中有命令号 同时判断参数中是否包含 需要替换的参数

        if (s1.length > 1) {
            // 先判断query参数是否有命令号
            String c_cmd = request.url().queryParameter("c");
            // An empty or missing query value falls back to the raw URL segment. This is the case
            // when the command sits in the path, as in "/api/c=18066&v=9.1".
            if (StringUtils.isEmpty(c_cmd)) {
                // 取url命令号
                cmd = firstSegment(s1[1]);
            } else {
                // 取query参数命令号
                cmd = c_cmd;
            }
        }

        if (s2.length > 1) {
            // 先判断query参数中是否有值
            String v_id = request.url().queryParameter("v");
            if (StringUtils.isEmpty(v_id)) {
                // 取url中的值
                firstSegment(s2[1]);
            }
        }

        String appName = null;
        String command = null;
        String timestamp = null;

        String[] s3 = url.split("a=");
        String[] s4 = url.split("c=");
        String[] s5 = url.split("t=");
        if (s3.length > 1) {
            // 先判断query参数中是否有值
            String queryValue = request.url().queryParameter("a");
            if (StringUtils.isEmpty(queryValue)) {
                // 取url中的值
                appName = firstSegment(s3[1]);
            } else {
                // 取query参数值
                appName = queryValue;
            }
        }

        if (s4.length > 1) {
            // 先判断query参数中是否有值
            String queryValue = request.url().queryParameter("c");
            if (StringUtils.isEmpty(queryValue)) {
                // 取url中的值
                command = firstSegment(s4[1]);
            } else {
                // 取query参数值
                command = queryValue;
            }
        }

        if (s5.length > 1) {
            // 先判断query参数中是否有值
            String queryValue = request.url().queryParameter("t");
            if (StringUtils.isEmpty(queryValue)) {
                // 取url中的值
                timestamp = firstSegment(s5[1]);
            } else {
                // 取query参数值
                timestamp = queryValue;
            }
        }

        // encryptRequest runs even when a, c or t were not found. Those values then stay null, and
        // AesCipherUtil joins them as "null" when it builds the key and IV.
        Request newRequest = encryptRequest(request, appName, command, timestamp, cmd, s1[0]);
        Logger.debug("cmd: " + cmd + "----" + newRequest.url());
        Response response = chain.proceed(newRequest);

        response.body();
        return response;


    }

    private Request encryptRequest(Request request, String appName, String command, String timestamp, String cmd, String actionType) throws IOException {
        String encryptStr = "";
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = requestBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            String string = buffer.readString(charset);
            Logger.debug( "encrypt  cmd==" + cmd + " string==" + string);

            // The key and IV come from these three values alone, so decrypting this body needs the
            // same a, c and t.
            encryptStr = AesCipherUtil.encrypt(string, command, appName, timestamp);
            RequestBody params = RequestBody.create(contentType, encryptStr);
            request = request.newBuilder().post(params).build();

            return request;

        }
        return request;


    }
}
