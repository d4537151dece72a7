package com.sellelor.common.baselib.util;

import com.sellelor.common.mvvm.http.intercept.URLUtil;

public class UniqueKeyUtils {
    /** Lower-case hex MD5 of the text, as {@link URLUtil#generateMD5} makes it. */
    public static String generateMD5(String text) {
        return URLUtil.generateMD5(text);
    }
}
