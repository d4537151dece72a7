/*
 * Returns (Long.hashCode(value) + seed) * multiplier, with int overflow wrapping.
 */
package com.cydelix.chat.bean;

public abstract class LongHash {
    public static int hash(long value, int initialValue, int multiplier) {
        return (Long.hashCode(value) + initialValue) * multiplier;
    }
}
