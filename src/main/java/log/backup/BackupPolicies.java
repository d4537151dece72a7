package log.backup;

import java.io.File;

/** Checks backup policies and moves a full log file to its backup names. */
public final class BackupPolicies {
    private BackupPolicies() {
    }

    /** Refuses a policy whose index is negative or whose backup names are empty or equal the file's own name. */
    public static void register(BackupPolicy policy) {
        int max = policy.getMaxBackupIndex();
        if (max < 0) {
            throw new IllegalArgumentException("Max backup index should not be less than 0");
        }
        for (int i = 1; i <= Math.max(max, 1); i++) {
            String name = policy.getBackupFileName("log", i);
            if (name == null || name.trim().isEmpty() || name.equals("log")) {
                throw new IllegalArgumentException("Backup file name should not be empty or the log file's name");
            }
        }
    }

    /** Shifts the backups up one index (the oldest beyond the max is dropped) and renames the file to index 1. */
    public static void backup(File file, BackupPolicy policy) {
        String name = file.getName();
        File dir = file.getParentFile();
        int max = policy.getMaxBackupIndex();
        if (max == BackupPolicy.NO_LIMIT) {
            int i = 1;
            File target;
            while ((target = new File(dir, policy.getBackupFileName(name, i))).exists()) {
                i++;
            }
            file.renameTo(target);
            return;
        }
        new File(dir, policy.getBackupFileName(name, max)).delete();
        for (int i = max - 1; i > 0; i--) {
            File f = new File(dir, policy.getBackupFileName(name, i));
            if (f.exists()) {
                f.renameTo(new File(dir, policy.getBackupFileName(name, i + 1)));
            }
        }
        file.renameTo(new File(dir, policy.getBackupFileName(name, 1)));
    }
}
