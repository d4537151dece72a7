/*
 * Keeps the logger's settings and printers in volatile statics that init replaces. Each level
 * method hands its record to log, which drops it before init or below the set level, and otherwise
 * sends its text to every printer in order.
 */
package logger;

import android.util.Log;

import log.LogPrinter;

/** The process-wide logger: init sets the settings and printers; before it, records go nowhere. */
public final class EntryConfig {
    private static volatile IntHashCombiner config;
    private static volatile LogPrinter[] printers = new LogPrinter[0];

    private EntryConfig() {
    }

    public static void init(IntHashCombiner config, LogPrinter... printers) {
        // Printers are written before config, so a log call that reads the new config also sees
        // the printers given with it.
        EntryConfig.printers = printers;
        EntryConfig.config = config;
    }

    public static void verbose(Object msg) {
        log(Log.VERBOSE, msg);
    }

    public static void debug(Object msg) {
        log(Log.DEBUG, msg);
    }

    public static void info(Object msg) {
        log(Log.INFO, msg);
    }

    public static void warn(Object msg) {
        log(Log.WARN, msg);
    }

    public static void error(Object msg) {
        log(Log.ERROR, msg);
    }

    private static void log(int level, Object msg) {
        // Read once, so a concurrent init cannot change the settings partway through a record.
        IntHashCombiner c = config;
        if (c == null || level < c.logLevel) {
            return;
        }
        String text = String.valueOf(msg);
        for (LogPrinter printer : printers) {
            printer.println(level, c.tag, text);
        }
    }
}
