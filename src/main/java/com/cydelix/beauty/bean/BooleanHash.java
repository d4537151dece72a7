/*
 * Returns a boolean's hash plus a seed, times a multiplier.
 */
package com.cydelix.beauty.bean;

public abstract class BooleanHash {
    public static int hash(boolean value, int initialValue, int multiplier) {
        return (Boolean.hashCode(value) + initialValue) * multiplier;
    }
}
