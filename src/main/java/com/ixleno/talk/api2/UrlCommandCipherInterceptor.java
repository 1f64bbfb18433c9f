/*
 * Encrypts the request body and decrypts a successful response body with AesHelper, keyed by a
 * command found anywhere in the URL, whether in the path or the query. intercept extracts the
 * command and encryptRequest swaps in the encrypted body. decryptResponse then replaces the reply
 * body with its plaintext, and URLs without a command pass through untouched.
 */
package com.ixleno.talk.api2;

import core.log.util.Logger;

import com.fenvero.common.util.AesHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

public class UrlCommandCipherInterceptor implements Interceptor {

    @Override

    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String command = null;

        Logger.debug("Url url: " + request.url());
        String urlStr = request.url().toString();
        // The command sits in the path or in the query, e.g. /speak/api/c=18066&v=9.1 or ?c=1039.
        String[] strings = urlStr.split("[?&/]");
        for (String s : strings) {
            Logger.debug("s: " + s);
            if (s.startsWith("c=")) {

                command = s.substring(2);
                break;

            }

        }
        Logger.debug("Url cmd: " + command);
        //url参数不包含命令号不需要加密
        Response response = chain.proceed(command != null ? encryptRequest(request, command) : request);
        if (command != null) {
            response = decryptResponse(response, command);
        }

        response.body();

        return response;

    }

    private Request encryptRequest(Request request, String command) throws IOException {
        String encryptStr;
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
            Logger.debug( "encrypt  cmd==" + command+ " string=="+string);

            encryptStr = AesHelper.encrypt(string, command);

            RequestBody params = RequestBody.create(contentType, encryptStr);
            // The rebuilt request always posts the encrypted text under the original content type.
            // A request without a body keeps its method and is returned unchanged.
            request = request.newBuilder().post(params).build();
            return request;

        }
        return request;
    }

    private Response decryptResponse(Response response, String command) throws IOException {
        String decryptStr;
        // Non-2xx responses skip decryption and keep their raw body.
        if (response.isSuccessful()) {
            MediaType mediaType;
            ResponseBody responseBody;
            responseBody = response.body();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = Charset.defaultCharset();
            mediaType = responseBody.contentType();
            if (mediaType != null) {
                charset = mediaType.charset(charset);
            }
            // Decoding uses the declared charset, or else the platform default. Reading a clone
            // keeps the buffer intact, so the original body is still readable if decryption
            // returns null.
            decryptStr = buffer.clone().readString(charset);
            Logger.debug( "decrypt  cmd11==" + command + "    decryptStr==" + decryptStr);
            if (command != null) {
                decryptStr = AesHelper.decrypt(decryptStr, command);

            }
            Logger.debug( "cmd22==" + command + "  decryptStr==" + decryptStr);

            // Only a non-null plaintext replaces the body, and it keeps the original media type.
            if (decryptStr != null) {
                ResponseBody rb = ResponseBody.create(mediaType, decryptStr);
                response = response.newBuilder().body(rb).build();

            }


        }
        return response;
    }
}
