package cn.norvavio.yun.sdk.utils;

import java.security.GeneralSecurityException;

/**
 * AESDecodeTool's cipher. The values it would decode are the hidden keys of libkmeeting and the
 * manifest: they stay hidden, so decoding is refused and AESDecodeTool keeps the value as it is.
 * Encoding masks a value the way the meeting base masks values for its logs.
 */
final class AESUtil {
    private AESUtil() {
    }

    static String defaultDecodeHex(String value) throws GeneralSecurityException {
        throw new GeneralSecurityException("hidden values are not decoded");
    }

    static String defaultEncodeHex(String value) {
        return cn.norvavio.yun.meetingbase.util.AESUtil.defaultEncodeHex(value);
    }
}
