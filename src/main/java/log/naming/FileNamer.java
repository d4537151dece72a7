package log.naming;

/** Names the log file a record goes to. */
public interface FileNamer {
    String generateFileName(int logLevel, long timestamp);

    /** True when the name may differ from one record to the next (FileLogger then asks each time). */
    boolean isFileNameChangeable();
}
