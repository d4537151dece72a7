/*
 * Downloads an apk for a given version into a per-version cache file, and reuses a file that was
 * already downloaded completely. The preference "down_apk_version" records the version of the last
 * completed download. It is cleared before each new download and set only on success, so a partly
 * written file is never reported as ready. The listener receives either fail for a bad URL,
 * install for a cached file, or start followed by progress, fail, cancel or success. Requests are
 * tagged TAG so that later calls and destroy can cancel them.
 */
package cn.norvavio.yun.meeting.common.update;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.MeetingCommonResources;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;

import java.io.File;
import java.util.Objects;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

public class DownLoadApk {
    public static final String TAG = "DownLoadApk";
    public static final int ERROR_CODE_UN_KNOW = -1000;
    /**
     * This code is reported through fail when the built URL does not pass checkUrl.
     */
    public static final int ERROR_CODE_PARAMS = -1001;

    private DownLoadApk() {
    }

    public static final class Holder {
        public final static DownLoadApk INSTANCE = new DownLoadApk();
    }

    public static DownLoadApk getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Steps run in this order: build the URL, cancel earlier TAG requests, validate the URL, reuse
     * a cached apk, clear the marker, then download.
     */
    public void downLoad(String apkUrlTemp, String version, final IDownLoadAppListener listener) {
        LogUtil.d(TAG, "downLoad() called with: apkUrlTemp = [" + apkUrlTemp + "], version = [" + version + "]");
        final String apkUrl = EntryUrlBuilder.build(apkUrlTemp);
        MeetingCommonHttpManager.getInstance().cancelTag(TAG);
        if (!checkUrl(apkUrl)) {
            LogUtil.d(TAG, "downLoad() check url is false");
            if (listener != null ) {
                listener.fail(ERROR_CODE_PARAMS, AppUtil.getString(MeetingCommonResources.string.meetingcommon_error_params_exception));
            }
            return;
        }
        // When there is no usable cached file, checkApk has already deleted the install directory,
        // so the download starts into an empty location.
        final File apkFile = checkApk(version);
        if (apkFile != null) {
            LogUtil.d(TAG, "downLoad() check apk is true");
            if (listener != null) {
                listener.install(apkFile, apkUrl, version);
            }
            return;
        }
        if (listener != null) {
            listener.start();
        }


        // The marker is cleared first, so an interrupted download is never mistaken for a complete
        // one by a later checkApk.
        SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "down_apk_version", "");
        // The target path depends on the version and is the same path that checkApk looks up.
        final File fileCache = FileUtil.getInstallApkFile(AppUtil.getApp(), version);
        MeetingCommonHttpManager.getInstance().downLoadFile(apkUrl, fileCache, new IDownLoadListener() {
            @Override
            public void onDownloading(int progress) {
                LogUtil.d(TAG, "onDownloading() called with: progress = [" + progress + "]");
                if (listener != null) {
                    listener.progress(progress);
                }
            }

            @Override
            public void onDownloadFailed(int code, String msg) {
                LogUtil.d(TAG, "onDownloadFailed() called with: errorCode = [" + code + "], msg = [" + msg + "]");
                if (listener != null) {
                    listener.fail(code, msg);
                }
            }

            @Override
            public void onDownloadCancel() {
                LogUtil.d(TAG, "onDownloadCancel() called");
                if (listener != null) {
                    listener.cancel();
                }
            }

            @Override
            public void onDownloadSuccess() {
                LogUtil.d(TAG, "onDownloadSuccess() called");
                // The version is recorded only here, after the whole file has been written, which
                // makes later checks return this file.
                SharedPrefsUtils.setStringPreference(AppUtil.getApp(), "down_apk_version", version);
                if (listener != null) {
                    listener.success(fileCache, apkUrl, version);
                }

            }
        }, TAG, true);
    }


    /**
     * A null or empty URL fails this check. The "http" prefix accepts both http and https URLs.
     */
    private boolean checkUrl(String url) {
        LogUtil.d(TAG, "checkUrl() called with: apkUrl = [" + url + "]");
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * This is a public lookup that first cancels pending TAG requests and then behaves exactly
     * like checkApk, including removing the directory on a miss.
     */
    public File checkApkExt(String version) {
        MeetingCommonHttpManager.getInstance().cancelTag(TAG);
        return checkApk(version);
    }

    /**
     * This returns the file only when the recorded version equals the requested one and the file
     * exists. Any other case deletes the whole install directory and returns null. For example,
     * with "3.2.0" recorded, a request for "3.2.0" reuses the file, while a request for "3.3.0"
     * wipes the directory. Exceptions are swallowed and also yield null.
     */
    private File checkApk(String version) {
        try {
            String downedVersion = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "down_apk_version");
            LogUtil.d(TAG, "checkApk() called with: newVersion = [" + version + "]   downedVersion = [" + downedVersion + "]");
            if (Objects.equals(version, downedVersion)) {
                File file = FileUtil.getInstallApkFile(AppUtil.getApp(), version);
                if (file != null && file.exists()) {
                    return file;
                }
            }
            final File file = FileUtil.getInstallApkDir(AppUtil.getApp());
            if (file != null && file.exists()) {
                FileUtil.deleteFile(file);
            }
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * install reports a file that was already on disk, while success reports a file that was just
     * downloaded.
     */
    public interface IDownLoadAppListener {
        void start();

        void cancel();

        void progress(int progress);

        void success(File apkFile, String apkUrl, String version);

        void install(File apkFile, String apkUrl, String version);

        void fail(int errorCode, String msg);
    }

    /**
     * This uses cancelDownTag rather than cancelTag to stop transfers tagged TAG.
     */
    public void destroy() {
        LogUtil.d(TAG, "destroy");
        MeetingCommonHttpManager.getInstance().cancelDownTag(TAG);
    }
}
