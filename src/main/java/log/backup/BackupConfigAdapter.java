/*
 * Adapts a yes-or-no BackupConfig to the BackupPolicy that BackupPolicies.backup uses, passing on
 * the decision and fixing the numbering.
 */
package log.backup;

import java.io.File;

/** Gives a plain config one backup, named "<file>.bak". */
public class BackupConfigAdapter implements BackupPolicy {
    private final BackupConfig config;

    public BackupConfigAdapter(BackupConfig config) {
        this.config = config;
    }

    @Override
    public boolean shouldBackup(File file) {
        return config.shouldBackup(file);
    }

    @Override
    public int getMaxBackupIndex() {
        // With a max index of 1, each backup deletes and replaces the previous .bak file.
        return 1;
    }

    @Override
    public String getBackupFileName(String fileName, int backupIndex) {
        return fileName + ".bak";
    }
}
