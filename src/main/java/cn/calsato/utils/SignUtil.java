/*
 * Turns a parameter map into one hex string: getSign builds the text to sign and md5 digests it.
 */
package cn.calsato.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 参数签名：与服务器约定的签名算法，会员充值、计次卡等请求和服务器返回的会员信息都用它签名
 */
public class SignUtil {

    /**
     * 与服务器约定的签名密钥
     */
    private static final String SIGN_KEY = "calsato";

    /**
     * 按参数名升序把非null的参数拼成 name1=value1&name2=value2...&key=SIGN_KEY（空字符串参数也参与），
     * 取其UTF-8字节的MD5，返回32位小写十六进制文本
     */
    public static String getSign(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts names in String order, so upper case comes before lower case, and
        // a null name throws NullPointerException.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            // String.valueOf writes non-text values through toString, e.g. {b: 2, a: "1", c: null}
            // builds "a=1&b=2&key=" followed by SIGN_KEY.
            sb.append(entry.getKey()).append('=').append(String.valueOf(entry.getValue())).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking to 0–255 and %02x keep two digits per byte, so byte 5 is written "05".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
