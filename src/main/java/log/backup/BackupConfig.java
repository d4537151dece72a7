package log.backup;

import java.io.File;

/** Says whether the current log file is set aside before the next record is written. */
public interface BackupConfig {
    boolean shouldBackup(File file);
}
