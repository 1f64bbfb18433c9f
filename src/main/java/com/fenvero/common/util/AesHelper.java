/*
 * Encrypts and decrypts strings with AES-CBC, using a key derived per id from the MD5 of a fixed
 * prefix, the id and the app config's salt, and carrying the ciphertext as Base64. The two method
 * pairs differ only in that prefix, so text must be decrypted by the partner of the method that
 * encrypted it: decrypt with encrypt, decryptSecondary with encryptSecondary. Every call uses the
 * same fixed IV, so equal plaintexts under the same id give equal ciphertexts.
 */
package com.fenvero.common.util;

import android.util.Base64;

import com.fenvero.common.OaidManager;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHelper {

    private static final String CHARSET = "UTF-8";

    private static final String ALGORITHM = "AES";

    public static final String TRANSFORMATION = "AES/CBC/PKCS7Padding";

    /**
     * Its 16 characters give the 16-byte IV that CBC requires. It is encoded with the platform
     * default charset, not CHARSET.
     */
    public static final String IV = "1954682168745975";

    // The key is the first 16 hex chars of md5(prefix + id + salt)
    public static String decrypt(String content, String id) {
        try {
            String key = Md5Util.md5Hex("my" + id + OaidManager.getInstance().getAppConfig().getKeySalt());
            // md5Hex always returns 32 lowercase hex characters, so this prefix is 16 ASCII bytes,
            // which makes the key AES-128.
            String sKey = key.substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            // The bytes are decoded as UTF-8 to match encrypt. Any exception, such as bad Base64
            // or a padding error from a wrong key, is printed and turned into null.
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptSecondary(String content, String id) {
        try {
            // The derivation matches decrypt except for the "sqx" prefix, so the same id yields a
            // different key from the "my" methods.
            String key = Md5Util.md5Hex("sqx" + id + OaidManager.getInstance().getAppConfig().getKeySalt());
            String sKey = key.substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            return new String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encrypt(String content, String id) {
        byte[] result = null;
        try {
            String key = Md5Util.md5Hex("my" + id + OaidManager.getInstance().getAppConfig().getKeySalt());
            String sKey = key.substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            // Content is encoded as UTF-8 before encryption, matching the UTF-8 decoding in
            // decrypt.
            result = cipher.doFinal(content.getBytes(CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // NO_WRAP emits a single line with no line breaks, which the DEFAULT decoder in decrypt
        // reads back.
        return new String(Base64.encode(result, Base64.NO_WRAP));
    }

    public static String encryptSecondary(String content, String id) {
        byte[] result = null;
        try {
            // This uses the same "sqx" key as decryptSecondary, so only that method reverses this
            // output.
            String key = Md5Util.md5Hex("sqx" + id + OaidManager.getInstance().getAppConfig().getKeySalt());
            String sKey = key.substring(0, 16);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            SecretKeySpec secretKeySpec = new SecretKeySpec(sKey.getBytes(CHARSET), ALGORITHM);
            IvParameterSpec iv = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            result = cipher.doFinal(content.getBytes(CHARSET));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(Base64.encode(result, Base64.NO_WRAP));
    }
}
