/*
 * Holds shared charset names for converting between bytes and text.
 */
package com.tallavik.store.sdk.internal.util;

/**
 * String encodings.
 */
public class Encodings {
    public static final String UTF_8 = "UTF-8";
}
