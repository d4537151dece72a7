package selmevan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** String checks and joins used by the cloud-file requests and reports. */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Null, empty or whitespace only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Has some text other than whitespace. */
    public static boolean isValid(String s) {
        return !isBlank(s);
    }

    /** The items' String.valueOf joined by sep; null or no items give "". */
    public static String join(char sep, Object... items) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                if (i > 0) {
                    sb.append(sep);
                }
                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }
}
