package log;

/** Turns one record into the line a printer writes. */
public interface LogFormatter {
    CharSequence flatten(long time, int level, String tag, String message);
}
