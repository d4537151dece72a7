/*
 * Keeps the meeting SDK's log settings in one lazily created, process-wide Config and derives the
 * sdk, rtc and temp folders under its root. Callers run init (or Config.getInstance) first. Until
 * then every path getter returns an empty string, because subDir reads the instance field and does
 * not create it. Each getter creates its folder on demand. initRemoteConfig later changes only the
 * local log switch and leaves the root as set.
 */
package cn.norvavio.yun.meetingbase.util.log;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Log settings of the meeting SDK (switches, folders and retention) and the folders the SDK, the
 * RTC engine and log upload write to: root/sdk, root/rtc and root/temp.
 */
public final class MeetingSDKLogUtils {
    private static final String SDK_DIR = "sdk";
    private static final String RTC_DIR = "rtc";
    private static final String TEMP_DIR = "temp";
    private static final String RTC_LOG_FILE = "rtc.log";

    private MeetingSDKLogUtils() {
    }

    /** Turns logging on or off; the root is the app's external files dir (or files dir) + "/meeting_log". */
    public static void init(boolean isOn, Context context) {
        // getExternalFilesDir returns null when shared storage is not available, so the internal
        // files dir is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        init(isOn, context, new File(base, "meeting_log").getAbsolutePath());
    }

    public static void init(boolean isOn, Context context, String rootDir) {
        // getInstance builds Config only on its first call, so a context passed here later is
        // ignored; setRootDir then replaces the constructor's default root unless rootDir is
        // empty.
        Config.getInstance(context).setLocalLogSwitch(isOn).setRootDir(rootDir);
        LogUtil.i("MeetingSDKLogUtils", "init | on = " + isOn + " dir = " + rootDir);
    }

    /** The server's collection flag switches local logging. */
    public static void initRemoteConfig(boolean shouldCollect, Context context) {
        Config.getInstance(context).setLocalLogSwitch(shouldCollect);
    }

    public static String getSDKLogFilePath() {
        return subDir(SDK_DIR);
    }

    public static String getRtcLogFileDirPath() {
        return subDir(RTC_DIR);
    }

    public static String getRtcLogFilePath() {
        String dir = getRtcLogFileDirPath();
        // An empty dir means there is no usable root, so the file path is empty too rather than a
        // bare separator plus rtc.log.
        return dir.isEmpty() ? "" : dir + File.separator + RTC_LOG_FILE;
    }

    public static String getTempLogFilePath() {
        return subDir(TEMP_DIR);
    }

    /** root/name, created if missing; "" while no legal root is set. */
    private static String subDir(String name) {
        Config config = Config.sInstance;
        // Reading sInstance instead of calling getInstance means no Config is created here;
        // isDirLegal may also create the root folder if it is missing.
        if (config == null || !config.isDirLegal()) return "";
        File dir = new File(config.getRootDir(), name);
        // Example: root /x/meeting_log and name rtc give /x/meeting_log/rtc; if a plain file
        // already sits at that path, createOrExistsDir is false and the result is "".
        return createOrExistsDir(dir) ? dir.getAbsolutePath() : "";
    }

    /** Deletes everything inside dir, keeping dir itself. */
    public static boolean deleteAllFiles(File dir) {
        // Returns false for null, a missing path or a plain file; an empty folder gives true.
        if (dir == null || !dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // A subfolder's children go first because File.delete fails on a non-empty folder.
                // Once any deletion fails, ok stays false, but the loop still goes on with the
                // rest.
                if (f.isDirectory()) ok &= deleteAllFiles(f);
                ok &= f.delete();
            }
        }
        return ok;
    }

    public static boolean createOrExistsDir(File dir) {
        // An existing path counts only if it is a folder; otherwise mkdirs creates it together
        // with any missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static final class Config {
        /**
         * Set once under double-checked locking; volatile makes the fully built instance visible
         * to other threads.
         */
        private static volatile Config sInstance;

        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private boolean log2FileSwitch = true;
        private boolean logFilter = true;
        private String rootDir;
        private String filePrefix = "meeting";
        private long storeTime;
        private int maxCount;
        private long perMaxSize;

        private Config(Context context) {
            // A null context leaves rootDir null, so isDirLegal stays false until setRootDir
            // supplies a non-empty path.
            File base = context == null ? null : context.getExternalFilesDir(null);
            if (base == null && context != null) base = context.getFilesDir();
            if (base != null) rootDir = new File(base, "meeting_log").getAbsolutePath();
        }

        public static Config getInstance(Context context) {
            if (sInstance == null) {
                synchronized (Config.class) {
                    if (sInstance == null) sInstance = new Config(context);
                }
            }
            return sInstance;
        }

        public boolean isLogSwitch() {
            return logSwitch;
        }

        public Config setLocalLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        public Config setConsoleSwitch(boolean on) {
            consoleSwitch = on;
            return this;
        }

        public Config setLog2FileSwitch(boolean on) {
            log2FileSwitch = on;
            return this;
        }

        public Config setLogFilter(boolean on) {
            logFilter = on;
            return this;
        }

        public Config setFilePrefix(String prefix) {
            filePrefix = prefix;
            return this;
        }

        /** An empty dir keeps the current one. */
        public Config setRootDir(String dir) {
            if (!TextUtils.isEmpty(dir)) rootDir = dir;
            return this;
        }

        public String getRootDir() {
            return rootDir;
        }

        /** True when the root can be used: set, and an existing or creatable folder. */
        public boolean isDirLegal() {
            // The check can create the folder as a side effect, since createOrExistsDir calls
            // mkdirs.
            return !TextUtils.isEmpty(rootDir) && createOrExistsDir(new File(rootDir));
        }

        public Config setStoreTime(long millis) {
            storeTime = millis;
            return this;
        }

        public Config setMaxCount(int count) {
            maxCount = count;
            return this;
        }

        public Config setPerMaxSize(long size) {
            perMaxSize = size;
            return this;
        }

        @Override
        public String toString() {
            return "logSwitch: " + logSwitch + "\nconsoleSwitch: " + consoleSwitch + "\nlog2FileSwitch: " + log2FileSwitch
                    + "\nlogFilter: " + logFilter + "\nrootDir: " + rootDir + "\nfilePrefix: " + filePrefix
                    + "\nstoreTime: " + storeTime + "\nmaxCount: " + maxCount + "\nperMaxSize: " + perMaxSize;
        }
    }
}
