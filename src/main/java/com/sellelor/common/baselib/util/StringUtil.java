package com.sellelor.common.baselib.util;

public class StringUtil {
    /** The part of {@code text} from {@code start} to {@code end}, cut at the end of the text. */
    public static String subString(String text, int start, int end) {
        if (text == null) {
            return null;
        }
        return text.substring(Math.min(start, text.length()), Math.min(end, text.length()));
    }
}
