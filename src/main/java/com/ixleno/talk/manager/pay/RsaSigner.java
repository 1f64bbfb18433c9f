/*
 * Signs a string with RSA and returns the signature as Base64 text. The private key comes in as
 * Base64-encoded PKCS#8 data, and the signature covers the UTF-8 bytes of the content.
 */
package com.ixleno.talk.manager.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * sign helper
 */
public class RsaSigner {
    
    private static final String CHARSET = "UTF-8";
    
    private static final String KEY_ALGORITHM = "RSA";

    private static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    /**
     * Decodes the key, builds a private key, signs with SHA1WithRSA and Base64-encodes the result.
     * A malformed key, an unknown algorithm or an encoding error prints the stack trace and
     * returns null, so callers must check for null.
     */
    public static String sign(String content, String privateKey) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(priKey);
            signature.update(content.getBytes(CHARSET));

            byte[] signed = signature.sign();

            return Base64Utils.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    
}
