package com.fenvero.common.util;

/**
 * Null-safe string checks and the number-string conversions the score views use.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** True for a non-empty string of decimal digits. */
    public static boolean isNumeric(CharSequence s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when the text holds at least one letter or digit (any script), not only spaces or marks. */
    public static boolean isValid(CharSequence s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.isLetterOrDigit(s.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** A score string as a whole number: "85.6" gives "85"; null, empty or unparsable give "0". */
    public static String toIntString(String s) {
        try {
            return String.valueOf((int) Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getSafeString(String s) {
        return toIntString(s);
    }

    public static String valueOf(String s) {
        return toIntString(s);
    }
}
