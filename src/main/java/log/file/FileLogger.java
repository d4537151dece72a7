/*
 * Writes log lines to files in one directory on a single background thread. println stamps the
 * time on the caller's thread and queues a LogRecord; LogWorker starts lazily on the first call,
 * takes records in order and hands each to writeRecord. writeRecord asks the FileNamer for a name,
 * switches LogFileWriter to a new file when the name changes or the file is closed or gone, runs
 * the Cleaner over the directory on each switch, and lets the BackupPolicy roll the file before
 * the formatted line is appended. FileLogBuilder supplies the collaborators and fills defaults for
 * any left unset.
 */
package log.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import log.LogFormatter;
import log.LogPrinter;
import log.backup.BackupConfig;
import log.backup.BackupConfigAdapter;
import log.backup.BackupPolicies;
import log.backup.BackupPolicy;
import log.cleanup.Cleaner;
import log.defaults.LogDefaults;
import log.naming.FileNamer;

public class FileLogger implements LogPrinter {


    private final String directory;


    private final FileNamer fileNamer;


    private final BackupPolicy backupPolicy;


    private final Cleaner cleaner;


    private LogFormatter formatter;


    /**
     * Used only by writeRecord, which is called only from the worker thread's loop.
     */
    private LogFileWriter writer;


    /**
     * volatile so println on any thread sees the worker created in the constructor; start and
     * isRunning lock on the worker itself.
     */
    private volatile LogWorker worker;


    FileLogger(FileLogBuilder builder) {
        this.directory = builder.directory;
        this.fileNamer = builder.fileNamer;
        this.backupPolicy = builder.backupPolicy;
        this.cleaner = builder.cleaner;
        this.formatter = builder.formatter;
        this.writer = new LogFileWriter();
        this.worker = new LogWorker();
        ensureDirectory();
    }


    private void ensureDirectory() {
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();
        }


    }


    /**
     * listFiles returns null when the path is not a directory or cannot be read, and nothing is
     * deleted then; only direct entries are offered to the Cleaner, not files in subfolders.
     */
    private void cleanOldFiles() {
        File file = new File(directory);
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (File f : files) {
            if (cleaner.shouldClean(f)) {
                f.delete();
            }
        }
    }


    /**
     * Runs on the worker thread: switches to a new log file when needed,
     * backs up the current one if the policy asks for it, then appends the record.
     */
    private void writeRecord(long time, int level, String tag, String message) {
        String fileName = writer.getFileName();
        boolean open = writer.isOpen();
        // A new name is requested when nothing is open yet, when the open file was closed or
        // deleted (isOpen checks existence), or when the FileNamer says names may change;
        // otherwise the current file is reused.
        if (fileName == null || !open || fileNamer.isFileNameChangeable()) {
            // The name depends on the record's level and the time of writing, not on the record's
            // own timestamp.
            fileName = fileNamer.generateFileName(level, System.currentTimeMillis());
            if (fileName == null || fileName.trim().length() == 0) {
                // The worker loop catches this, prints it and drops just this record.
                throw new IllegalArgumentException("File name should not be empty.");
            }
            // Example: if the namer returns b.log while a.log is open, a.log is closed, old files
            // are cleaned and b.log is opened; if it returns a.log again while it is open, nothing
            // changes.
            if (!fileName.equals(this.writer.getFileName()) || !open) {
                this.writer.close();
                // Cleaning runs only on a file switch and after close, so the file being left is
                // not held open while the Cleaner may delete it.
                cleanOldFiles();
                if (!this.writer.open(fileName)) {
                    // On failure the record is dropped and the writer stays closed, so the next
                    // record tries again.
                    return;
                }
            }
        }
        File file = this.writer.getFile();
        String content;
        if (backupPolicy.shouldBackup(file)) {
            // The writer is closed so the file is not held open while BackupPolicies works on it,
            // then reopened under the same name.
            this.writer.close();

            {
                BackupPolicies.backup(file, backupPolicy);
            }

            // The local fileName is needed because close() cleared the writer's own name; open
            // appends, so anything the backup left at that name is kept.
            if (!writer.open(fileName)) {
                return;
            }
        }
        // The time is the one stamped in println, so it reflects the call even when the worker
        // runs behind.
        content = formatter.flatten(time, level, tag, message).toString();
        writer.writeLine(content);
    }


    @Override
    public void println(int priority, String tag, String message) {
        long time = System.currentTimeMillis();
        // start checks running again under the same lock, so concurrent first calls start one
        // thread; after the worker stops on interrupt, the next call starts a new one.
        if (!worker.isRunning()) {
            worker.start();
        }
        this.worker.enqueue(new LogRecord(time, priority, tag, message));
    }


    private class LogFileWriter {

        private String fileName;

        private File file;


        private BufferedWriter writer;


        /**
         * Each line is flushed at once so it reaches the file without waiting for the buffer; an
         * IOException is caught and the line is not retried.
         */
        void writeLine(String line) {
            try {
                this.writer.write(line);
                this.writer.newLine();
                this.writer.flush();
            } catch (IOException e) {

            }
        }


        boolean open(String fileName) {
            this.fileName = fileName;
            this.file = new File(directory, fileName);
            if (!file.exists()) {
                try {
                    // The parent differs from the logger directory when the name holds a subpath,
                    // so it is created here as well.
                    File parentFile = file.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();

                    }
                    file.createNewFile();

                } catch (IOException e) {
                    e.printStackTrace();
                    close();
                    return false;
                }
            }

            try {
                // Append mode keeps the earlier lines of a file that is reopened.
                writer = new BufferedWriter(new FileWriter(file, true));
            } catch (Exception e) {
                e.printStackTrace();
                close();
                return false;
            }
            return true;
        }


        /**
         * Always returns true and clears writer, name and file even if closing the stream failed,
         * so isOpen is false afterwards.
         */
        boolean close() {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            this.writer = null;
            this.fileName = null;
            this.file = null;
            return true;
        }


        File getFile() {
            return file;
        }


        String getFileName() {
            return fileName;
        }


        /**
         * Deleting the file from outside makes this false, which makes writeRecord reopen, and so
         * recreate, it.
         */
        boolean isOpen() {
            return writer != null && file.exists();
        }

    }


    private class LogWorker implements Runnable {


        /**
         * An unbounded FIFO queue, so records are written in the order they were queued and put
         * never waits for space.
         */
        private BlockingQueue<LogRecord> queue;


        private volatile boolean running;


        LogWorker() {
            queue = new LinkedBlockingQueue<>();
        }


        /**
         * put throws only when the calling thread is interrupted; the record is then offered
         * without waiting and the interrupt flag is restored for the caller.
         */
        void enqueue(LogRecord record) {
            try {

                queue.put(record);
            } catch (InterruptedException e) {
                e.printStackTrace();
                queue.offer(record);
                Thread.currentThread().interrupt();
            }

        }


        boolean isRunning() {
            synchronized (this) {
                return running;
            }
        }


        void start() {
            synchronized (this) {
                if (!running) {
                    new Thread(this).start();
                    running = true;
                }
            }
        }


        @Override
        public void run() {

            while (true) {
                try {
                    LogRecord record = queue.take();
                    if (record == null) {
                        break;
                    }
                    writeRecord(record.time, record.level, record.tag, record.message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    synchronized (this) {
                        running = false;
                    }
                    break;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    private static class LogRecord {

        long time;


        int level;


        String tag;


        String message;


        LogRecord(long time, int level, String tag, String message) {
            this.time = time;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }


    /**
     * Only the directory is required; every unset collaborator is filled from LogDefaults when
     * build runs.
     */
    public static class FileLogBuilder {


        String directory;


        LogFormatter formatter;


        BackupPolicy backupPolicy;


        FileNamer fileNamer;


        Cleaner cleaner;


        public FileLogBuilder(String directory) {
            this.directory = directory;
        }


        private void fillDefaults() {
            if (fileNamer == null) {
                fileNamer = LogDefaults.fileNamer();
            }
            if (backupPolicy == null) {
                backupPolicy = LogDefaults.backupPolicy();
            }
            if (cleaner == null) {
                cleaner = LogDefaults.cleaner();
            }
            if (formatter == null) {
                formatter = LogDefaults.formatter();
            }
        }


        /**
         * A config that already is a BackupPolicy is used as is, any other is wrapped in
         * BackupConfigAdapter; only a policy set here is passed to BackupPolicies.register, not a
         * default from fillDefaults.
         */
        public FileLogBuilder setBackupPolicy(BackupConfig backupConfig) {
            BackupPolicy config = null;

            if (backupConfig instanceof BackupPolicy) {
                config = ((BackupPolicy) backupConfig);
            } else {
                config = new BackupConfigAdapter(backupConfig);
            }
            this.backupPolicy = config;
            BackupPolicies.register(this.backupPolicy);
            return this;
        }


        /**
         * Defaults are filled only now, so setters may come in any order, and a null given to
         * setCleaner, setFileNamer or setFormatter also falls back to the default.
         */
        public FileLogger build() {

            fillDefaults();
            return new FileLogger(this);
        }


        public FileLogBuilder setCleaner(Cleaner cleaner) {
            this.cleaner = cleaner;
            return this;
        }


        public FileLogBuilder setFileNamer(FileNamer fileNamer) {
            this.fileNamer = fileNamer;
            return this;
        }


        public FileLogBuilder setFormatter(LogFormatter formatter) {
            this.formatter = formatter;
            return this;
        }


    }
}
