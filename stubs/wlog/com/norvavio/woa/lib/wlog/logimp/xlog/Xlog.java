// Stand-in for the JNI class Xlog of the native libwlog (not loadable on this JVM): plain Java
// that appends each line to <logDir>/<namePrefix>.log; lines of an instance that was never opened
// (the native library failed to load) go to <java.io.tmpdir>/wlog/woa.log.
package com.norvavio.woa.lib.wlog.logimp.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Xlog {
    private static final Map<Long, File> FILES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final String[] LEVELS = {"V", "D", "I", "W", "E", "F"};

    public static Xlog create() {
        return new Xlog();
    }

    public static File fileOf(long instance) {
        File f = FILES.get(instance);
        return f != null ? f : new File(new File(System.getProperty("java.io.tmpdir"), "wlog"), "woa.log");
    }

    public long openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        long id = NEXT.getAndIncrement();
        FILES.put(id, new File(logDir, namePrefix + ".log"));
        return id;
    }

    public void setConsoleLogOpen(long instance, boolean open) {
    }

    public void setMaxFileSize(long instance, long size) {
    }

    public void setMaxAliveTime(long instance, long seconds) {
    }

    public void appenderFlush(long instance, boolean sync) {
    }

    public static synchronized void logWrite2(long instance, int level, String tag, String file, String func,
                                              int line, int pid, long tid, long mainTid, String msg) {
        File f = fileOf(instance);
        f.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(f, true)) {
            w.write(LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))] + " " + pid + ":" + tid + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
