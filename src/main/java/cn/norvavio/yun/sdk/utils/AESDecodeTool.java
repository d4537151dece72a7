/*
 * Wraps AESUtil's default hex encrypt and decrypt for strings, and returns the input itself when
 * it is null or empty.
 */
package cn.norvavio.yun.sdk.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class AESDecodeTool {

    public static String decodeValue(String value) {

        if (TextUtils.isEmpty(value)) {
            return value;
        }

        try {

            // On any exception the value comes back unchanged, so a failed decode looks the same
            // as plain input.
            return AESUtil.defaultDecodeHex(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;

    }

    public static String encodeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        try {

            return AESUtil.defaultEncodeHex(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
