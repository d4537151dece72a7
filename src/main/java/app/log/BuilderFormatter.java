/*
 * Appends a boolean and then a character to the caller's builder, changing it, and returns all of
 * its text.
 */
package app.log;

public final class BuilderFormatter {
    public static String appendFlagAndChar(StringBuilder builder, boolean flag, char character) {
        builder.append(flag);
        builder.append(character);
        return builder.toString();
    }
}
