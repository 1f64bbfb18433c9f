package com.fenvero.common.util;

import java.util.regex.Pattern;

/**
 * Splits text at a literal separator.
 */
public class SplitHelper {

    public static String[] split(String text, String separator) {
        return text.split(Pattern.quote(separator));
    }
}
