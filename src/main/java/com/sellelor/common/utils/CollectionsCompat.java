package com.sellelor.common.utils;

import java.util.Collections;
import java.util.List;

/** Null-safe forms of {@link Collections} operations. */
public final class CollectionsCompat {

    private CollectionsCompat() {
    }

    /** Reverses the list in place; a null list is left alone. */
    public static <T> void reverse(List<T> list) {
        if (list != null) {
            Collections.reverse(list);
        }
    }
}
