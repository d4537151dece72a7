/*
 * Returns (list.hashCode() + seed) * multiplier. Int overflow wraps, and a null list throws.
 */
package com.cydelix.beauty.bean;

import java.util.List;

public abstract class ListHash {
    public static int hash(List multiFilter, int initialValue, int multiplier) {
        return (multiFilter.hashCode() + initialValue) * multiplier;
    }
}
