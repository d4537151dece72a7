package log.defaults;

import backup.UserServiceRegistry;
import format.StreamServiceRegistry;
import log.LogFormatter;
import log.backup.BackupPolicy;
import log.cleanup.Cleaner;
import log.naming.FileNamer;
import naming.DefaultFileNamer;

/** What FileLogger uses for the parts its builder was not given. */
public final class LogDefaults {
    private LogDefaults() {
    }

    public static FileNamer fileNamer() {
        return new DefaultFileNamer();
    }

    /** One backup once a file passes 1 MiB. */
    public static BackupPolicy backupPolicy() {
        return new UserServiceRegistry(1024 * 1024, 1);
    }

    /** Keeps every file. */
    public static Cleaner cleaner() {
        return file -> false;
    }

    public static LogFormatter formatter() {
        return new StreamServiceRegistry("{d} {l}/{t}: {m}");
    }
}
