/*
 * One-method hook that takes an apk file and its URL; it is handed to the TV update dialog.
 */
package cn.norvavio.yun.meeting.common.update;

import java.io.File;

public interface ExtInstaller {
    void install(File apkFile, String apkUrl);
}
