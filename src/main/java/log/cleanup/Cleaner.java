package log.cleanup;

import java.io.File;

/** Says whether an old log file is deleted when FileLogger switches files. */
public interface Cleaner {
    boolean shouldClean(File file);
}
