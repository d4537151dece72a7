/*
 * Appends two strings to the given builder, changing it, and returns all of its text.
 */
package app.log;

public final class StringAppender {
    public static String appendTwo(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }
}
