/*
 * Builds each log line by scanning the pattern for placeholders and splicing in the record's
 * fields, with level names from IntHashCombiner.
 */
package format;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import log.LogFormatter;
import logger.IntHashCombiner;

/**
 * Formats a record by a pattern: {d} or {d <date pattern>} the time, {l} the level's letter, {L} its
 * name, {t} the tag, {m} the message. Other text is kept.
 */
public class StreamServiceRegistry implements LogFormatter {
    /**
     * Group 1 is the placeholder key and group 2 the optional date pattern after a space, so "{d
     * HH:mm}" yields "HH:mm"; an unknown brace such as "{x}" is not matched and stays as text.
     */
    private static final Pattern PARAM = Pattern.compile("\\{(d(?: ([^}]+))?|l|L|t|m)\\}");
    private final String pattern;

    public StreamServiceRegistry(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public CharSequence flatten(long time, int level, String tag, String message) {
        Matcher m = PARAM.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value;
            if (key.startsWith("d")) {
                String datePattern = m.group(2) == null ? "yyyy-MM-dd HH:mm:ss.SSS" : m.group(2);
                // A new formatter is made for each date placeholder, with the US locale so the
                // output does not follow the device locale.
                value = new SimpleDateFormat(datePattern, Locale.US).format(new Date(time));
            } else if (key.equals("l")) {
                value = IntHashCombiner.levelName(level).substring(0, 1);
            } else if (key.equals("L")) {
                value = IntHashCombiner.levelName(level);
            } else if (key.equals("t")) {
                value = tag;
            } else {
                value = message;
            }
            // quoteReplacement keeps a '$' or '\' in a message literal, and valueOf turns a null
            // tag or message into "null".
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(value)));
        }
        m.appendTail(sb);
        return sb;
    }
}
