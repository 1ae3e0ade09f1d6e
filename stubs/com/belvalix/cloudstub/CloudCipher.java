/* Stand-in for the intercom cloud (which can't be had): the gate server's answer encoding for
 * platform 4600 and up, AES/CBC/PKCS5Padding with the key made from md5hex(user) (its UTF-8 bytes,
 * zero-filled or cut to 16/24/32 bytes), the IV the first 16 key bytes, sent as Base64 text.
 * This is the server's side of the app's AESUtil.decryptCsgate. JDK only. */
package com.belvalix.cloudstub;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CloudCipher {
    private CloudCipher() {
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. */
    public static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 text of the AES cipher of the plain text with the given password. */
    public static String encryptToBase64(String plain, String password) {
        byte[] out = run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), password);
        return Base64.getEncoder().encodeToString(out);
    }

    /** The reverse of {@link #encryptToBase64}. */
    public static String decryptFromBase64(String base64, String password) {
        byte[] in = Base64.getMimeDecoder().decode(base64.trim());
        return new String(run(Cipher.DECRYPT_MODE, in, password), StandardCharsets.UTF_8);
    }

    /** The gate answer for a user: encrypted with md5hex(user) as the password. */
    public static String encryptForUser(String plainJson, String user) {
        return encryptToBase64(plainJson, md5Hex(user));
    }

    private static byte[] run(int mode, byte[] input, String password) {
        byte[] raw = password.getBytes(StandardCharsets.UTF_8);
        int size = raw.length <= 16 ? 16 : (raw.length <= 24 ? 24 : 32);
        byte[] key = Arrays.copyOf(raw, size);
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(key, 16)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES failed: " + e, e);
        }
    }
}
