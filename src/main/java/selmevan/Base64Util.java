package selmevan;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 text of bytes and strings; the flags are android.util.Base64's. */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    /** The string is encoded as UTF-8 first. */
    public static String encode(String text, int flags) {
        return encode(text.getBytes(StandardCharsets.UTF_8), flags);
    }

    /** Unpadded base64url on one line, as JWK values are written (EcJwkUtil). */
    public static String encode(byte[] data) {
        return encode(data, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
