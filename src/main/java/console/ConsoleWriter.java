package console;

import android.util.Log;

import log.LogPrinter;

/** Prints records to the platform log. */
public class ConsoleWriter implements LogPrinter {
    @Override
    public void println(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
