/*
 * Returns (string hashCode + seed) * multiplier. A null string throws NullPointerException.
 */
package com.cydelix.beauty.bean;

public abstract class StringHash {
    public static int hash(String value, int initialValue, int multiplier) {
        return (value.hashCode() + initialValue) * multiplier;
    }
}
