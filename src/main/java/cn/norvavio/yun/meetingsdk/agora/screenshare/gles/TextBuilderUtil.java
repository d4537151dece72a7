/*
 * Each public method returns a new StringBuilder holding its first text followed by its second,
 * and all of them delegate to builderOf.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare.gles;

/** A builder that starts with two texts, for the caller to append more. */
public final class TextBuilderUtil {
    private TextBuilderUtil() {
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return builderOf(first, second);
    }

    public static StringBuilder concat(String first, String second) {
        return builderOf(first, second);
    }

    /**
     * Holds text and then separator, so the caller appends the next part after the separator.
     */
    public static StringBuilder appendWithSeparator(String text, String separator) {
        return builderOf(text, separator);
    }

    public static StringBuilder append(String first, String second) {
        return builderOf(first, second);
    }
}
