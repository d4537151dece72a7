package cn.norvavio.yun.meetingbase.util;

import android.text.TextUtils;

public final class StringUtil {
    private StringUtil() {
    }

    /** True for a non-empty string of ASCII digits only. */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') return false;
        }
        return true;
    }

    /** Keeps the first max characters (code points) and adds "..." when the text is longer; null gives "". */
    public static String ellipsize(String text, int max) {
        if (text == null) return "";
        if (text.codePointCount(0, text.length()) <= max) return text;
        return text.substring(0, text.offsetByCodePoints(0, max)) + "...";
    }

    /** True when the text holds an emoji or other symbol outside the basic plane or in the symbol blocks. */
    public static boolean isEmoji(String text) {
        if (text == null) return false;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (cp >= 0x1F000 || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2300 && cp <= 0x23FF)
                    || cp == 0x200D || cp == 0xFE0F || (cp >= 0x2B00 && cp <= 0x2BFF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
