package com.fenvero.common.util;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: eleven digits starting with 1 and a second digit from 3 to 9.
 */
public class PhoneUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /** The review account's number that skips the SMS code; none is configured, so no number matches. */
    public static String getTestPhone() {
        return "";
    }
}
