/*
 * Converts text to Base64 of its bytes in the given charset, and back again. The same charset must
 * be used both ways, and an unknown charset name throws UnsupportedEncodingException.
 */
package com.drametia.sec.aes.cipher;

import java.io.UnsupportedEncodingException;
import java.util.Base64;

/**
 * Base64编码工具
 */
public class Base64Utils {

    /**
     * 文本按charset取字节后的Base64文本
     */
    public static String encodeStr(String text, String charset) throws UnsupportedEncodingException {
        return Base64.getEncoder().encodeToString(text.getBytes(charset));
    }

    /**
     * Base64文本解码后按charset还原为文本
     */
    public static String decodeStr(String base64, String charset) throws UnsupportedEncodingException {
        // Malformed Base64 text makes the decoder throw IllegalArgumentException.
        return new String(Base64.getDecoder().decode(base64), charset);
    }
}
