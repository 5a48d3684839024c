/*
 * Decodes standard Base64 text and reads the bytes as UTF-8. Malformed input makes Base64.decode
 * throw IllegalArgumentException.
 */
package dev.dev7.dvpn.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CryptoUtils {
    public static String Base64Decode(String encoded) {
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
