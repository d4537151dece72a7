/*
 * Copies the varargs into a list that cannot be modified through the returned view and holds no
 * null elements.
 */
package cn.norvavio.yun.sdk.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class CollectionUtils {
    public static List asUnmodifiableList(Object... a) {
        ArrayList<Object> list = new ArrayList<Object>(a.length);
        // A null element throws NullPointerException before any list is returned.
        for (Object t : a)
            list.add(Objects.requireNonNull(t));
        return Collections.unmodifiableList(list);
    }
}
