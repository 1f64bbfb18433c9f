package com.ixleno.talk.manager.pay;

import android.util.Base64;

/**
 * Base64 for the signer's keys and signatures, without line breaks.
 */
public class Base64Utils {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
