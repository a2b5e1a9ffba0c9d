/*
 * Hybrid encryption between game and store: each message gets its own random AES key, which is
 * wrapped with RSA, so text of any length fits in one envelope. decrypt reverses encrypt step by
 * step, and the receipt and purchase helpers decrypt an envelope and then parse or return its
 * text. Ciphers are created per call, so the static methods keep no state between calls.
 */
package com.tallavik.store.sdk;

import android.util.Base64;

import com.tallavik.store.sdk.purchases.Receipt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PublicKey;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Envelope shared with the store app: {"key": RSA(AES key), "iv": .., "blob": AES/CBC(text)},
 * all Base64. The game side encrypts with the developer's public key and decrypts the store's
 * answers, which the store encrypts with the matching private key.
 */
public class EncryptionHelper {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String AES = "AES/CBC/PKCS5Padding";

    public static JSONObject encrypt(String text, Key key) throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // A 128-bit AES key, new for every message. With a 2048-bit RSA key, PKCS#1 padding allows
        // at most 256 - 11 = 245 bytes per block, so the 16-byte AES key fits while long text
        // might not.
        generator.init(128);
        SecretKey secret = generator.generateKey();
        Cipher rsa = Cipher.getInstance(RSA);
        rsa.init(Cipher.ENCRYPT_MODE, key);
        Cipher aes = Cipher.getInstance(AES);
        // No IV is passed, so the cipher makes a random one. getIV below reads it back for the
        // envelope, and decrypt needs it to recover the text.
        aes.init(Cipher.ENCRYPT_MODE, secret);
        Map<String, String> envelope = new HashMap<String, String>();
        // NO_WRAP keeps each Base64 value on one line, and decrypt decodes with the same flag.
        envelope.put("key", Base64.encodeToString(rsa.doFinal(secret.getEncoded()), Base64.NO_WRAP));
        envelope.put("iv", Base64.encodeToString(aes.getIV(), Base64.NO_WRAP));
        envelope.put("blob", Base64.encodeToString(aes.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP));
        return new JSONObject(envelope);
    }

    public static String decrypt(JSONObject envelope, Key key) throws GeneralSecurityException, JSONException {
        Cipher rsa = Cipher.getInstance(RSA);
        rsa.init(Cipher.DECRYPT_MODE, key);
        // Fails with a GeneralSecurityException if this key does not match the one that wrapped
        // the AES key. getString throws JSONException when a field is absent.
        byte[] secret = rsa.doFinal(Base64.decode(envelope.getString("key"), Base64.NO_WRAP));
        Cipher aes = Cipher.getInstance(AES);
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"),
                new IvParameterSpec(Base64.decode(envelope.getString("iv"), Base64.NO_WRAP)));
        return new String(aes.doFinal(Base64.decode(envelope.getString("blob"), Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    /** Date form of the receipt fields, UTC with milliseconds. */
    public static SimpleDateFormat dateFormat() {
        // A new formatter on each call, because SimpleDateFormat keeps state while parsing. The Z
        // is a literal letter, so the zone comes from setTimeZone and not from the text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /** The envelope holds {"receipts":[{identifier, priceInCents, purchaseDate, generatedDate, gamer, uuid, localPrice, currency}]}. */
    public Collection<Receipt> decryptReceiptResponse(JSONObject envelope, PublicKey publicKey)
            throws GeneralSecurityException, IOException, JSONException, ParseException {
        JSONArray array = new JSONObject(decrypt(envelope, publicKey)).getJSONArray("receipts");
        SimpleDateFormat format = dateFormat();
        List<Receipt> receipts = new ArrayList<Receipt>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject r = array.getJSONObject(i);
            // identifier, priceInCents, both dates and uuid are required and throw when absent.
            // gamer falls back to an empty string, localPrice to 0.0 and currency to USD.
            receipts.add(new Receipt(r.getString("identifier"), r.getInt("priceInCents"),
                    format.parse(r.getString("purchaseDate")), format.parse(r.getString("generatedDate")),
                    r.optString("gamer"), r.getString("uuid"), r.optDouble("localPrice", 0.0),
                    r.optString("currency", "USD")));
        }
        return receipts;
    }

    /** The envelope holds the order id of the completed purchase. */
    public String decryptPurchaseResponse(JSONObject envelope, PublicKey publicKey)
            throws GeneralSecurityException, IOException, JSONException, ParseException {
        // No parsing here: the decrypted text is returned as the order id.
        return decrypt(envelope, publicKey);
    }
}
