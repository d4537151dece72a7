package backup;

import java.io.File;

import log.backup.BackupPolicy;

/** Backs a log file up once it is larger than maxSize bytes, keeping maxBackupIndex backups (0: no limit). */
public class UserServiceRegistry implements BackupPolicy {
    private final long maxSize;
    private final int maxBackupIndex;

    public UserServiceRegistry(long maxSize, int maxBackupIndex) {
        this.maxSize = maxSize;
        this.maxBackupIndex = maxBackupIndex;
    }

    @Override
    public boolean shouldBackup(File file) {
        return file.length() > maxSize;
    }

    @Override
    public int getMaxBackupIndex() {
        return maxBackupIndex;
    }

    @Override
    public String getBackupFileName(String fileName, int backupIndex) {
        return fileName + ".bak." + backupIndex;
    }
}
