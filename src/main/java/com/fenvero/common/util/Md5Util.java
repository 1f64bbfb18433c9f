/*
 * Computes MD5 digests as 32-character lowercase hex, either of a string's
 * platform-default-charset bytes or of a file's bytes. Three hex routines reach the same text by
 * different means: a char-table loop, BigInteger with zero padding, and a table lookup into a
 * StringBuilder. md5 and md5OfFile return null on failure, while md5Hex throws.
 */
package com.fenvero.common.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};


    public static final String md5(String source) {
        char[] hexDigits = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            byte[] strTemp = source.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is promoted to int, so >>> carries sign bits, but & 0xf drops them.
                // Byte 0xAB gives 'a' and then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ex) {
            // Any exception, including NullPointerException from a null source, gives null instead
            // of throwing.
            return null;
        }
    }


    public static void main(String[] args) {
        System.out.println("原文：" + "123456");
        String md5 = md5("123456");
        System.out.println("加密成密文：" + md5);
    }


    /**
     * Unlike md5, a null Source throws NullPointerException here, and a missing algorithm becomes
     * a RuntimeException.
     */
    public static String md5Hex(String Source) {
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(Source.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }
        // Signum 1 reads the digest as unsigned, and toString(16) drops leading zeros. A digest
        // starting with byte 0x0f would give 31 characters, and the loop pads it back to 32.
        String md5Code = new BigInteger(1, secretBytes).toString(16);
        while (md5Code.length() < 32) {
            md5Code = "0" + md5Code;
        }
        return md5Code;
    }


    private static final String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {
            sb.append(HEX_CHARS[(buffer[i] & 0xf0) >>> 4]);
            sb.append(HEX_CHARS[buffer[i] & 0x0f]);
        }

        return sb.toString();
    }


    public static final String md5OfFile(String fileName) {
        try {
            int len;
            byte[] buffer = new byte[1024];
            try (InputStream fis = new FileInputStream(fileName)) {

                MessageDigest md5 = MessageDigest.getInstance("MD5");
                // Reads in 1 KB chunks until read returns -1 at end of file. Any error, such as a
                // missing file, returns null, and try-with-resources closes the stream either way.
                while ((len = fis.read(buffer)) > 0) {
                    md5.update(buffer, 0, len);
                }

                return toHex(md5.digest());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
