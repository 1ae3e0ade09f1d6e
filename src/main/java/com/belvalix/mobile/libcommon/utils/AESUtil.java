/*
 * Encrypts and decrypts with AES in CBC mode using a key and IV both derived from a
 * caller-supplied password, for byte messages and for Base64 text bodies. encrypt and decrypt
 * check their arguments and then share doCipher, which builds the key through keyBytes.
 * decryptCsgate adds trimming, Base64 decoding and UTF-8 text conversion in front of decrypt. No
 * state is kept between calls, and every failure ends in null rather than an exception.
 */
package com.belvalix.mobile.libcommon.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES as the cloud and the door devices use it: AES/CBC/PKCS5Padding, the key is the UTF-8 bytes
 * of the password the caller passes (zero-filled or cut to 16, 24 or 32 bytes) and the IV is the
 * first 16 bytes of that key. The gate server's answers (platform 4600 and up) are Base64 text of
 * that cipher with md5(user) as the password; the BLE messages are raw cipher bytes.
 */
public class AESUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * Encrypts the text with the password. Returns null when either is null or the cipher fails.
     */
    public static byte[] encrypt(String content, String password) {
        if (content == null || password == null) {
            return null;
        }
        // Output length is the input rounded up to the next multiple of 16. A 20-byte text gives
        // 32 bytes, and an empty text still gives one full 16-byte padding block.
        return doCipher(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), password);
    }

    /**
     * Decrypts bytes made by {@link #encrypt}. Returns null when the input is not a valid cipher
     * text for this password.
     */
    public static byte[] decrypt(byte[] content, String password) {
        // An empty array is turned away here and never reaches the cipher, even though encrypt
        // never produces one.
        if (content == null || password == null || content.length == 0) {
            return null;
        }
        return doCipher(Cipher.DECRYPT_MODE, content, password);
    }

    /**
     * Decrypts a gate server answer: Base64 text of the cipher, md5(user) as the password.
     * Returns the plain JSON text, or null when the body is empty or not encrypted for this user.
     */
    public static String decryptCsgate(String content, String password) {
        if (content == null || password == null) {
            return null;
        }
        // Trimming drops surrounding whitespace such as a trailing newline before decoding.
        String text = content.trim();
        if (text.isEmpty()) {
            return null;
        }
        byte[] cipherBytes;
        try {
            // Base64.DEFAULT tolerates line breaks inside the text, and a malformed body throws
            // IllegalArgumentException, which is caught below.
            cipherBytes = Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.e("decryptCsgate: body is not Base64");
            return null;
        }
        // Any cipher failure, such as a wrong password or a length that is not a multiple of 16,
        // has already been logged in doCipher and comes back as null here.
        byte[] plain = decrypt(cipherBytes, password);
        if (plain == null) {
            return null;
        }
        // The decrypted bytes are turned into text without any check on their content.
        return new String(plain, StandardCharsets.UTF_8);
    }

    /**
     * The catch of Exception covers a missing algorithm, an invalid key, an
     * IllegalBlockSizeException and a BadPaddingException, so every caller sees only null on
     * failure.
     */
    private static byte[] doCipher(int mode, byte[] input, String password) {
        try {
            byte[] key = keyBytes(password);
            // A new Cipher is made on each call because Cipher instances are not thread-safe,
            // which lets these static methods run on several threads at once.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(Arrays.copyOf(key, 16)));
            return cipher.doFinal(input);
        } catch (Exception e) {
            Log.e("AES failed: " + e.toString());
            return null;
        }
    }

    private static byte[] keyBytes(String password) {
        // Size is measured in UTF-8 bytes, not characters. A 10-character password of 2-byte
        // characters is 20 bytes long and ends up with a 24-byte key.
        byte[] raw = password.getBytes(StandardCharsets.UTF_8);
        int size;
        if (raw.length <= 16) {
            size = 16;
        } else if (raw.length <= 24) {
            size = 24;
        } else {
            size = 32;
        }
        // Example: a 20-byte password is zero-filled to 24 bytes for AES-192, and a 40-byte
        // password is cut to 32 bytes for AES-256.
        return Arrays.copyOf(raw, size);
    }
}
