package log;

/** Receives one log record; FileLogger and console.ConsoleWriter print it. */
public interface LogPrinter {
    void println(int priority, String tag, String message);
}
