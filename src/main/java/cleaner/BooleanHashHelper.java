package cleaner;

import java.io.File;

import log.cleanup.Cleaner;

/** Deletes log files last modified more than maxTimeMillis ago. */
public class BooleanHashHelper implements Cleaner {
    private final long maxTimeMillis;

    public BooleanHashHelper(long maxTimeMillis) {
        this.maxTimeMillis = maxTimeMillis;
    }

    @Override
    public boolean shouldClean(File file) {
        return System.currentTimeMillis() - file.lastModified() > maxTimeMillis;
    }
}
