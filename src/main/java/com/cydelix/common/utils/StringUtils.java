package com.cydelix.common.utils;

/** Null-safe string checks of the meeting SDK. */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(CharSequence s) { return s == null || s.length() == 0; }

    public static boolean isNotEmpty(CharSequence s) { return !isEmpty(s); }

    public static boolean startsWith(String s, String prefix) { return s != null && prefix != null && s.startsWith(prefix); }

    public static boolean contains(String s, String part) { return s != null && part != null && s.contains(part); }

    /** Removes every occurrence of {@code part}; null stays null. */
    public static String remove(String s, String part) { return isEmpty(s) || isEmpty(part) ? s : s.replace(part, ""); }
}
