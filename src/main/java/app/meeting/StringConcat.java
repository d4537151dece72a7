/*
 * Joins a prefix, name and suffix into a new StringBuilder for further appending.
 */
package app.meeting;

/**
 * 字符拼接
 */
public final class StringConcat {

    public static StringBuilder concat(String prefix, String name, String suffix) {
        return new StringBuilder(prefix).append(name).append(suffix);
    }
}
