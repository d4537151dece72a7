package cn.norvavio.yun.meetingbase.util;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the "$entry(name)$" placeholders that server URLs and built-in links carry to the root
 * URL of the named service in the entry catalog (WpsServiceEntry), e.g. "$entry(meeting)$/meeting/s/1"
 * becomes "https://meeting.host/meeting/s/1". A name the catalog does not know is left as it is;
 * null stays null. The other names are the same operation as callers spell it.
 */
public final class EntryUrlBuilder {
    private static final String TAG = "EntryUrlBuilder";
    private static final Pattern ENTRY = Pattern.compile("\\$entry\\(([^)$]+)\\)\\$");

    private EntryUrlBuilder() {
    }

    public static String build(String url) {
        if (url == null || !url.contains("$entry(")) return url;
        Matcher m = ENTRY.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String root = entryRoot(m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(root != null ? root : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The service's root URL without a trailing "/", or null when the catalog has no such service. */
    private static String entryRoot(String name) {
        try {
            String root = WpsServiceEntry.INSTANCE.getService(name).getUriString();
            if ("null".equals(root)) return null;
            return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
        } catch (Exception e) {
            LogUtil.w(TAG, "entry " + name + " not resolved: " + e.getMessage());
            return null;
        }
    }

    public static String buildUrl(String url) { return build(url); }

    public static String buildEntryUrl(String url) { return build(url); }

    public static String replacePlaceholder(String url) { return build(url); }

    public static String replacePlaceholders(String url) { return build(url); }

    public static String replaceEntry(String url) { return build(url); }

    public static String resolve(String url) { return build(url); }

    public static String process(String text) { return build(text); }

    public static String clear(String url) { return build(url); }
}
