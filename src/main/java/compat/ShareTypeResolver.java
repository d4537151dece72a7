package compat;

import android.content.Intent;

/**
 * Kind of share from the intent flags: 1 when the sender only granted read access to the uri (its
 * content must be read through the resolver), else 0.
 */
public class ShareTypeResolver {
    public static int resolveShareType(int flags) {
        return (flags & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0 ? 1 : 0;
    }
}
