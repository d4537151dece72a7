package cn.norvavio.yun.meetingbase.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/** Small checks and conversions shared by the meeting modules. */
public class CommonUtil {

    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    public static boolean isListValid(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isListNull(Collection<?> list) {
        return !isListValid(list);
    }

    /** True for text with something other than whitespace. */
    public static boolean isStrValid(String str) {
        return str != null && str.trim().length() > 0;
    }

    public static boolean isStrNull(String str) {
        return !isStrValid(str);
    }

    public static boolean isStrNotNull(String str) {
        return isStrValid(str);
    }

    public static String getNotNull(String str) {
        return str == null ? "" : str;
    }

    public static int parseInt(Object value, int def) {
        if (value == null) return def;
        if (value instanceof Number) return ((Number) value).intValue();   // a JSON map's numbers are Doubles (203.0)
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static long parseLong(Object value, long def) {
        if (value == null) return def;
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static String getStrDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The last path segment of a link, without query or fragment: ".../meeting/123?x=1" gives "123". */
    public static String getUrlLinkId(String url) {
        String s = url;
        int cut = s.indexOf('?');
        if (cut >= 0) s = s.substring(0, cut);
        cut = s.indexOf('#');
        if (cut >= 0) s = s.substring(0, cut);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** The query parameters of a url (the last value of a repeated name); empty when it has none. */
    public static HashMap<String, String> getUrlParams(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) return map;
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) return map;
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getUrlParam(String url, String name) {
        return getUrlParams(url).get(name);
    }

    /** Adds the channel parameter to a web url unless it has one already. */
    public static String addCommonParams(String url, String channel) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(channel) || getUrlParams(url).containsKey("channel")) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return uri.isOpaque() ? url : uri.buildUpon().appendQueryParameter("channel", channel).build().toString();
    }

    /** Splits a Cookie header ("a=1; b=2") into names and values. */
    public static HashMap<String, String> getCookies(String cookieStr) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(cookieStr)) return map;
        for (String part : cookieStr.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    /** Compares dotted versions part by number: negative, zero or positive as v1 is older, equal or newer. */
    public static int compareAppVersion(String v1, String v2) {
        String[] a = getNotNull(v1).split("\\.");
        String[] b = getNotNull(v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i].replaceAll("\\D", ""), 0) : 0;
            int y = i < b.length ? parseInt(b[i].replaceAll("\\D", ""), 0) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }

    /** True when the text holds a character outside the Basic Multilingual Plane or a symbol from the emoji blocks. */
    public static boolean isEmoji(String str) {
        if (str == null) return false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }

    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) return "";
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? "" : text.toString();
    }

    public static void clearClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
