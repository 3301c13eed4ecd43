/*
 * Hashes text with SHA-1 from MessageDigest and writes the digest as lower-case hex through a
 * lookup table.
 */
package cn.calsato.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 digests.
 */
public class SHA1Utils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * The password as sent to the login service: the SHA-1 of its UTF-8 bytes in 40 lower-case
     * hex digits, e.g. "abc" gives "a9993e364706816aba3e25717850c26c9cd0d89d".
     */
    public static String encodepassword(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest(password.getBytes(Charset.forName("UTF-8")));
            // SHA-1 gives 20 bytes, so the builder is sized for exactly 40 digits.
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble then low; the mask drops the sign bits that b >> 4 brings in, e.g.
                // byte -87 (0xa9) gives 'a' then '9'.
                sb.append(HEX_DIGITS[(b >> 4) & 0x0f]).append(HEX_DIGITS[b & 0x0f]);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides SHA-1.
            throw new IllegalStateException(e);
        }
    }
}
