package com.tallavik.store.sdk.internal;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs the payloads the store app's achievements service hands out, with the SDK's own EC key;
 * the service checks them with the matching public key before it changes an achievement.
 */
public class SignUtils {
    private static final String SDK_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgA/COnG94QvUq3nHjG4veoTopjN1QBC0siLCPj+R+BIyhRANCAARoP/8UUoMeN0V7mTlc+B6dXiCibO8l1BiAfcaS4QiCrJ03U/xoA9fzwq8RZeK+VPIZozzqCZWm79B5eaIm/1Nt";

    private static final SignUtils instance = new SignUtils();

    public static SignUtils getInstance() {
        return instance;
    }

    private SignUtils() {}

    /**
     * @return the SHA256withECDSA signature of the payload, Base64 encoded
     */
    public String sign(byte[] payload) throws GeneralSecurityException {
        PrivateKey key = KeyFactory.getInstance("EC").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.decode(SDK_KEY, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withECDSA");
        signature.initSign(key);
        signature.update(payload);
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }
}
