package log.backup;

/** A backup config that also names its backups; index 1 is the newest, 0 as max index means no limit. */
public interface BackupPolicy extends BackupConfig {
    int NO_LIMIT = 0;

    int getMaxBackupIndex();

    String getBackupFileName(String fileName, int backupIndex);
}
