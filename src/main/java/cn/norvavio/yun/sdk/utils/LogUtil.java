/*
 * Sends tagged log messages to the logger from SdkAgent.getLogImpl(). When no logger is set,
 * messages go to android.util.Log, but only if debug was on when the class loaded. Each level has
 * a long name and a short name with the same routing. Crash reports take the path outputLog,
 * getExternalCrashDir, createLogContent, doWriteToFile, writeToFile, and are appended to a dated
 * file in external storage. outputLog is synchronized on the class, so reports from different
 * threads are written one at a time.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.sdk.context.SdkAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

    /**
     * Read once when the class is initialized, so a later change to SdkAgent's debug setting does
     * not affect the Log fallback.
     */
    private static boolean DEBUG = SdkAgent.isDebug();

    private static final String LINE_BREAK = "\n";

    private static final String SPACE = " ";


    /**
     * A custom logger takes priority over the debug check; when one is set it receives messages
     * even with debug off.
     */
    public static void errorLog(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().e(tag, msg);
        } else if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    /**
     * The exception reaches only the android Log fallback; a custom logger receives just the
     * message.
     */
    public static void errorLog(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().e(tag, msg);
        } else if (DEBUG) {
            Log.e(tag, msg, e);
        }
    }

    /**
     * The fallback here writes at info level, while the overload with an exception writes at debug
     * level.
     */
    public static void debugLog(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().d(tag, msg);
        } else if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void debugLog(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().d(tag, msg);
        } else if (DEBUG) {
            Log.d(tag, msg, e);
        }
    }

    public static void infoLog(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().i(tag, msg);
        } else if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void verboseLog(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().v(tag, msg);
        } else if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void warnLog(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().w(tag, msg);
        } else if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void warnLog(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().w(tag, msg);
        } else if (DEBUG) {
            Log.w(tag, msg, e);
        }
    }

    /**
     * If a custom logger is set but e is null, control falls to the debug branch, which passes the
     * null throwable to Log.w.
     */
    public static void warnLog(String tag, Exception e) {
        if (SdkAgent.getLogImpl() != null && e != null) {
            SdkAgent.getLogImpl().w(tag, e.getMessage());
        } else if (DEBUG) {
            Log.w(tag, e);
        }
    }

    /**
     * Same routing as errorLog; the short names below mirror the long ones, including the
     * info-level fallback of d.
     */
    public static void e(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().e(tag, msg);
        } else if (DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().e(tag, msg);
        } else if (DEBUG) {
            Log.e(tag, msg, e);
        }
    }

    public static void d(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().d(tag, msg);
        } else if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().d(tag, msg);
        } else if (DEBUG) {
            Log.d(tag, msg, e);
        }
    }

    public static void i(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().i(tag, msg);
        } else if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().w(tag, msg);
        } else if (DEBUG) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, String msg, Exception e) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().w(tag, msg);
        } else if (DEBUG) {
            Log.w(tag, msg, e);
        }
    }

    public static void w(String tag, Exception e) {
        if (SdkAgent.getLogImpl() != null && e != null) {
            SdkAgent.getLogImpl().w(tag, e.getMessage());
        } else if (DEBUG) {
            Log.w(tag, e);
        }
    }

    public static void v(String tag, String msg) {
        if (SdkAgent.getLogImpl() != null) {
            SdkAgent.getLogImpl().v(tag, msg);
        } else if (DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Gathers the crash directory, the throwable's simple class name and its full stack text, then
     * appends one entry. Any throwable along the way, including one from a null argument, is
     * caught, so this method never throws.
     */
    public synchronized static void outputLog(final Context context, final Throwable throwable) {
        try {
            final File crash = getExternalCrashDir(context);
            final String title = throwable.getClass().getSimpleName();
            // An empty pid makes createLogContent leave out the pid field.
            final String logContent = createLogContent("", "ERROR", context.getPackageName(), title,
                    getStackTraceString(throwable));
            doWriteToFile(crash.getAbsolutePath(), logContent);
        } catch (Throwable throwable_) {

        }
    }

    /**
     * One file per day: a directory D gives D, then "/", then an eight-digit yyyyMMdd stamp and
     * ".log", so reports from the same day share a file.
     */
    private final static String createLogFilePath(final String crashLogPath) {

        if (crashLogPath == null) {
            return "";
        }
        return crashLogPath + "/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
    }

    /**
     * Builds "[pid ]LEVEL time package title" and a line break, then the content and another line
     * break if the content is non-empty. For example, ERROR with package p and title IOException
     * gives "ERROR <time> p IOException\n" followed by the trace.
     */
    private synchronized static String createLogContent(final String pid, final String level,
                                                        final String packageName, final String title,
                                                        final String content) {
        StringBuilder log = new StringBuilder();
        log.setLength(0);
        if (!TextUtils.isEmpty(pid)) {
            log.append(pid).append(SPACE);
        }
        log.append(level).append(SPACE).append(getNowData());
        log.append(SPACE).append(packageName);
        log.append(SPACE).append(title).append(LINE_BREAK);
        if (content != null && content.length() > 0) {
            log.append(content).append(LINE_BREAK);
        }

        return log.toString();
    }

    /**
     * An empty path is ignored; a missing file is created first, a failure there is only printed,
     * and the write is still attempted.
     */
    private synchronized static void doWriteToFile(final String crashLogPath, final String content) {
        if (crashLogPath == null || crashLogPath.length() <= 0) {
            return;
        }
        final String outFile = createLogFilePath(crashLogPath);
        File file = new File(outFile);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // This leading line break and the entry's trailing one leave a blank line between entries
        // in the same file.
        writeToFile(outFile, LogUtil.LINE_BREAK + content, true);

    }

    /**
     * Appends when append is true; the result becomes true once write returns, and flush or close
     * errors in finally are ignored without changing it.
     */
    private static boolean writeToFile(final String filename, final String text,
                                       boolean append) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        boolean written = false;
        try {
            fw = new FileWriter(filename, append);
            bw = new BufferedWriter(fw);
            bw.write(text);
            written = true;
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            try {
                if (bw != null) {
                    try {
                        bw.flush();
                    } finally {
                        bw.close();
                    }
                }
            } catch (IOException e) {

            }
        }

        return written;
    }

    /**
     * Walks the cause chain and appends each throwable's printStackTrace output to one buffer; a
     * null throwable gives an empty string.
     */
    private static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }

        Throwable t = tr;
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        while (t != null) {
            try {
                t.printStackTrace(pw);
            } catch (Exception e) {

            }
            t = t.getCause();
        }
        String tmp = sw.toString();
        if (tmp != null) {
            return tmp;
        }
        return "";

    }

    private static String getNowData() {
        // The pattern has three spaces between date and time, giving yyyy-MM-dd, three spaces,
        // then HH:mm in the default time zone.
        final SimpleDateFormat dataFormate = new SimpleDateFormat("yyyy-MM-dd   HH:mm");
        final Date date = new Date();
        return dataFormate.format(date);
    }

    private static File getExternalCrashDir(final Context context) {
        File result = null;
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback then
        // builds the same app-specific Crash path under the external storage root.
        result = context.getExternalFilesDir("Crash");
        if (result == null) {
            final String crashDir = "Android/data/" + context.getPackageName()
                    + "/files/Crash";
            final File sdcardDir = Environment.getExternalStorageDirectory();
            result = new File(sdcardDir, crashDir);
        }
        // The result of mkdirs is not checked; if the directory cannot be made, the later write
        // fails and that failure is swallowed.
        if (!result.exists()) {
            result.mkdirs();
        }
        return result;
    }

}
