/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, deriving both the key and the IV from a
 * command, an app name and a timestamp. encrypt and decrypt each rebuild the key with buildKey and
 * the IV with buildIv, so a ciphertext only reverses with the same three values. Ciphertext is
 * Base64 without line breaks, and any failure is logged and rethrown unchecked.
 */
package com.ixleno.talk.api2;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipherUtil {
    private static final String TAG = "CatEncryptionUtil";
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * 解密数据
     */
    public static String decrypt(String encryptedData, String command, String appName,String timestamp) {
        try {
            String key = buildKey(command, appName,timestamp);
            String iv = buildIv(command, appName,timestamp);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // As UTF-8, the 32-character key is 32 bytes (AES-256) only for ASCII inputs; with
            // non-ASCII inputs the byte key is longer and init throws.
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            // Malformed Base64, a length that is not a multiple of 16, or bad padding from a
            // mismatched key or IV throws here and ends in the RuntimeException below.
            byte[] decrypted = cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP));

            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "Decryption failed", e);
            throw new RuntimeException("Decryption failed", e);
        }
    }

    /**
     * 加密数据
     */
    public static String encrypt(String plainText, String command, String appName,String timestamp) {
        try {
            String key = buildKey(command, appName,timestamp);
            String iv = buildIv(command, appName,timestamp);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), ALGORITHM);
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));

            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "Encryption failed", e);
            throw new RuntimeException("Encryption failed", e);
        }
    }

    /**
     * 构建密钥
     */
    public static String buildKey(String command, String appName,String timestamp) {
        // Null arguments join as the text "null". Example: "1039"+"talk"+"1700000000" is 18
        // characters, so 14 '0's are appended, while a 40-character join keeps its first 32.
        // Padding turns every space into '0', including spaces that were already in the inputs.
        String combined = command + appName+ timestamp;

        if (combined.length() >= 32) {
            return combined.substring(0, 32);
        } else {
            // 用0填充到32位
            return String.format("%-32s", combined).replace(' ', '0');
        }
    }

    /**
     * 构建IV（使用SHA-256哈希取前16个字符）
     */
    public static String buildIv(String command, String appName,String timestamp) {
        try {
            // 构建IV原始数据
            String ivData = timestamp + command + appName;

            // 使用SHA-256计算哈希
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Unlike the key, the timestamp comes first here. The 64-character hex digest is cut
            // to 16 characters, which is exactly the AES block size in bytes.
            byte[] hashBytes = digest.digest(ivData.getBytes(StandardCharsets.UTF_8));

            // 转换为十六进制字符串
            String fullHash = bytesToHex(hashBytes);

            // 取前16个字符
            return fullHash.substring(0, 16);
        } catch (Exception e) {
            Log.e(TAG, "Failed to generate IV", e);
            throw new RuntimeException("Failed to generate IV", e);
        }
    }

    /**
     * 字节数组转换为十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a Byte as unsigned, so each byte gives exactly two lowercase digits: -1
            // gives "ff" and 10 gives "0a".
            result.append(String.format("%02x", b));
        }
        return result.toString();
    }
}
