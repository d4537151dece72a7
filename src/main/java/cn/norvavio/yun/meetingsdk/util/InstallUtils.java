/*
 * Starts the system installer for an APK file. The one-argument form asks FileUtil for the install
 * file and hands it to the two-argument form. From Android 7.0 on, the file is passed as a
 * FileProvider content URI with read permission granted. Older versions pass a plain file URI.
 */
package cn.norvavio.yun.meetingsdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Keep;
import androidx.core.content.FileProvider;

import cn.norvavio.yun.meetingbase.util.FileUtil;

import java.io.File;

@Keep
public class InstallUtils {

    /**
     * 安装apk
     *
     * @param context 上下文
     */
    public static void installApk(Context context) {
        // A null context yields a null file, and the two-argument form then returns at its own
        // null check.
        installApk(context, context == null ? null : FileUtil.getInstallApkFile(context));
    }

    /** Installs the given APK file. */
    public static void installApk(Context context, File file) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        // 7.0以上安装适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the app package name plus ".fileprovider"; it must match a
            // FileProvider declared in the manifest or getUriForFile throws.
            data = FileProvider.getUriForFile(context, MeetingAppUtil.getPackageName() + ".fileprovider", file);

            // NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(data, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
