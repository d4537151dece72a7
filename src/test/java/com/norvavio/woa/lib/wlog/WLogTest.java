/*
 * One Robolectric test writes a log line through WLog with a masking filter installed. It then
 * searches the log files for the masked text. Files may land in either of two folders, so the test
 * clears both folders first and reads every .log file in both afterwards.
 */
package com.norvavio.woa.lib.wlog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvavio.woa.lib.wlog.util.LogConfigUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WLogTest {

    @Test
    public void linesReachTheLogFileThroughTheFilters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The xlog writer's file: in the crash-log folder once the library opened an instance,
        // else the default file of an instance that never opened.
        File[] dirs = {new File(LogConfigUtil.getInstance(app).getCrashLogPath()),
                new File(System.getProperty("java.io.tmpdir"), "wlog")};
        for (File d : dirs) {
            File[] files = d.listFiles();
            // Files are cleared first so that leftover logs from an earlier run cannot satisfy or
            // break the assertions.
            if (files != null) for (File f : files) f.delete();
        }
        // The filter is added before init, so it is already in place for the first line written.
        // Its pattern matches any run of eleven digits, and the whole match becomes "***".
        WLog.getFilters().add(new WLog.Filter() {
            @Override
            public String getPattern() {
                return "\\d{11}";
            }

            @Override
            public String filter(String msg) {
                return "***";
            }
        });
        WLog.init(app);

        WLog.info("login", "phone 13800138000 signed in");

        StringBuilder text = new StringBuilder();
        for (File d : dirs) {
            File[] files = d.listFiles();
            // A folder that does not exist returns null and is skipped.
            if (files == null) continue;
            for (File f : files) {
                if (f.getName().endsWith(".log")) text.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        String log = text.toString();
        // The log text is the assertion message, so a failure shows what was written. The line
        // must carry its tag and the masked message.
        assertTrue(log, log.contains("\"tag\":\"login\"") && log.contains("phone *** signed in"));
        assertFalse(log.contains("13800138000"));
    }
}
