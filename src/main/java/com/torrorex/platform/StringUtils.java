/*
 * Checks for null or zero-length strings; whitespace-only strings count as non-empty.
 */
package com.torrorex.platform;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
