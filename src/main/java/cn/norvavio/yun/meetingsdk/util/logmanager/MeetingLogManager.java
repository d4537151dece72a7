/*
 * Gathers the SDK's meeting and RTC log folders, plus a PCM recording zip, uploads them through
 * ApiServer, and reports each stage to one UploadStatusListener per upload. uploadLogFiles sets
 * isUploading. A thread-pool task then checks the directories, copies and zips the logs into a
 * temp folder and starts an HTTP request tagged uploadLogFile. afterUploaded ends the
 * bad-directory, exception, success and failure paths: it deletes the temp files and, on
 * MeetingHandler, clears isUploading and notifies the listener. configLogSetting separately
 * fetches a LogConfig and applies it, or a locally stored one, to MeetingSDKLogUtils.Config.
 */
package cn.norvavio.yun.meetingsdk.util.logmanager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.MeetingHandler;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.bean.LogConfig;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.FileUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.log.LogFileUtils;
import cn.norvavio.yun.meetingbase.util.log.MeetingSDKLogUtils;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.PcmRecordHelper;

import com.google.gson.Gson;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.LogManager;

public class MeetingLogManager {
    private static final String TAG = "LogUploadManager";

    public static final int PCM_LOG = 101;
    public static final int SDK_LOG = 102;

    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadLogType {
    }

    /**
     * On a normal upload the callbacks come in the order beforeUpload, startUpload, any number of
     * uploadProcess calls, then afterUpload. When the log directories fail the check, only
     * afterUpload(false) arrives.
     */
    public interface UploadStatusListener {
        void beforeUpload();

        void afterUpload(boolean uploadResult);

        void startUpload();

        void uploadProcess(int progress);
    }

    /**
     * Volatile so that the unlocked null check in getInstance never sees a half-built instance.
     */
    private static volatile MeetingLogManager logUploadManager;

    /**
     * Set to false only inside afterUploaded's posted task, so every uploadLogFiles call is
     * ignored until that task has run.
     */
    private volatile boolean isUploading = false;
    private LogConfig mLogConfig;
    private UploadStatusListener uploadStatusListener;

    private Context context;

    /**
     * Resolved once in the constructor. Any of them may be an empty string when the app or its log
     * directories are unavailable at that moment.
     */
    private final String TEMP_FOLDER;
    private final String ZIP_TEMP_FILE;
    private final String QS_LOG_FOLDER;

    private final String MEETING_LOG_FOLDER;
    private final String AGORA_LOG_FOLDER;

    public MeetingLogManager() {
        context = AppUtil.getApp();
        TEMP_FOLDER = MeetingSDKLogUtils.getTempLogFilePath();
        // Built by getLegalFileCacheDirPath, so it lives in the configured root dir on WOA and in
        // the external cache dir otherwise, or is empty.
        ZIP_TEMP_FILE = getLegalFileCacheDirPath("log_temp.zip");
        AGORA_LOG_FOLDER = MeetingSDKLogUtils.getRtcLogFileDirPath();
        MEETING_LOG_FOLDER = MeetingSDKLogUtils.getSDKLogFilePath();
        QS_LOG_FOLDER = AppUtil.QS_LOG_PATH;
        Log.d(TAG, "MeetingLogManager | MEETING_LOG_FOLDER = " + MEETING_LOG_FOLDER + "    AGORA_LOG_FOLDER = " + AGORA_LOG_FOLDER
                + "     QS_LOG_FOLDER = " + QS_LOG_FOLDER);
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each building an instance.
     */
    public static MeetingLogManager getInstance() {
        if (logUploadManager == null) {
            synchronized (MeetingLogManager.class) {
                if (logUploadManager == null) {
                    logUploadManager = new MeetingLogManager();
                }
            }
        }
        return logUploadManager;
    }

    /**
     * Returns base + File.separator + folder, so "log_temp.zip" becomes "<external
     * cache>/log_temp.zip". It returns "" with no app context, when the log dir is not legal, or
     * off WOA with no external cache dir. A null folder gives a path ending in the separator.
     */
    public static String getLegalFileCacheDirPath(String folder) {
        Context context = AppUtil.getApp();
        if (context == null) {
            return "";
        }
        if (folder == null) {
            folder = "";
        }
        MeetingSDKLogUtils.Config config = MeetingSDKLogUtils.Config.getInstance(context);

        if (!config.isDirLegal()) {
            return "";
        }
        if (AppUtil.isWOA()) {
            return CommonUtil.getNotNull(config.getRootDir()) + File.separator + folder;
        } else if (context.getExternalCacheDir() != null) {
            return context.getExternalCacheDir() + File.separator + folder;
        }
        return "";
    }

    /**
     * 一次上传：
     * 收集日志文件并上传
     * 结束之后，删除拷贝的临时文件
     */
    public synchronized void uploadLogFiles(UploadStatusListener listener) {
        // These early returns happen silently: the listener is neither stored nor called, so the
        // caller gets no afterUpload for a rejected request.
        if (isUploading
                || !MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isLogSwitch()
                || CommonApp.INSTANCE.isPrivatization()) {
            return;
        }
        isUploading = true;
        uploadStatusListener = listener;

        // The file copying, zipping and request run off the calling thread, and the synchronized
        // method returns as soon as the task is queued.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // ZIP_TEMP_FILE is not part of this check, so an empty zip path passes it.
                    if (!MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isDirLegal() || TextUtils.isEmpty(TEMP_FOLDER)
                            || TextUtils.isEmpty(AGORA_LOG_FOLDER) || TextUtils.isEmpty(MEETING_LOG_FOLDER)) {
                        LogUtil.d(TAG, "log dir is unlegal");
                        afterUploaded(false);
                        return;
                    }
                    beforeUpload();
                    // An empty list is still passed to upload, so a request is made even when no
                    // log files were found.
                    List files = collectFilesToUpload();
                    upload(files);
                } catch (Exception e) {
                    // The listener is dropped before afterUploaded, so an exception here leads to
                    // cleanup and the flag reset but no afterUpload callback.
                    uploadStatusListener = null;
                    LogUtil.e(TAG, e.getMessage());
                    // Clears isUploading, now set at the start, so a later upload can run.
                    afterUploaded(false);
                }

            }
        });
    }

    /**
     * Cancels only while an upload is flagged, by cancelling requests with the same tag that
     * upload passes to ApiServer.
     */
    public static void cancelUpload() {
        synchronized (LogManager.class) {
            if (logUploadManager != null && logUploadManager.isUploading) {
                MeetingCommonHttpManager.getInstance().cancelTag("uploadLogFile");
            }
        }
    }

    /**
     * After this, the next getInstance builds a fresh instance, with its paths resolved again.
     */
    public static void destroy() {
        synchronized (LogManager.class) {
            if (logUploadManager != null) {
                logUploadManager.clear();
                logUploadManager = null;
            }
        }
    }

    /**
     * Clearing context makes a config response that arrives later return early in
     * configLogSetting's onSucceed.
     */
    private void clear() {
        uploadStatusListener = null;
        context = null;
        mLogConfig = null;
        MeetingCommonHttpManager.getInstance().cancelTag("uploadLogFile");
    }

    /**
     * Returns up to two files: the SDK log zip and the PCM zip, each added only if it exists on
     * disk.
     */
    private List<File> collectFilesToUpload() {
        List<File> files = new ArrayList<>();
        //sdk日志
        File filesZip = copyToTempFolderAndZip();
        if (filesZip != null && filesZip.exists()) {
            files.add(filesZip);
        }
        //pcm日志
        File pcmZipFile = PcmRecordHelper.getInstance().getPcmZipFile();
        if (pcmZipFile != null && pcmZipFile.exists()) {
            files.add(pcmZipFile);
        }
        return files;
    }

    /**
     * Returns null when the dir is not legal, when the temp folder cannot be created, or when
     * copying or zipping throws.
     */
    private File copyToTempFolderAndZip() {
        try {
            if (!MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isDirLegal()) {
                Log.d(TAG, "copyToTempFolder log dir is un legal");
                return null;
            }
            //删除临时文件夹
            File tempFolder = new File(TEMP_FOLDER);
            // The folder is wiped first so that copies left from an earlier run are not zipped
            // again.
            MeetingSDKLogUtils.deleteAllFiles(tempFolder);
            if (MeetingSDKLogUtils.createOrExistsDir(tempFolder)) {
                //拷贝至临时文件夹
                LogFileUtils.copy(MEETING_LOG_FOLDER, TEMP_FOLDER);
                LogFileUtils.copy(AGORA_LOG_FOLDER, TEMP_FOLDER);
                //压缩临时文件夹内容
                FileUtil.zipFile(TEMP_FOLDER, ZIP_TEMP_FILE);
                // The File is returned even if zipping wrote nothing; collectFilesToUpload drops
                // it through its exists() check.
                return new File(ZIP_TEMP_FILE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Removes the temp folder, the zip and the PCM files that were built for one upload; errors
     * are only printed.
     */
    private void deleteTempFolder() {
        try {
            if (!MeetingSDKLogUtils.Config.getInstance(AppUtil.getApp()).isDirLegal() || TextUtils.isEmpty(TEMP_FOLDER)) {
                Log.d(TAG, "deleteTempFolder | log dir is un legal");
                return;
            }
            MeetingSDKLogUtils.deleteAllFiles(new File(TEMP_FOLDER)); // 删除本地临时文件夹
            LogFileUtils.delete(ZIP_TEMP_FILE); //删除本地临时压缩文件
            PcmRecordHelper.getInstance().deletePcmFile(); //删除本地临时pcm/zip文件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag uploadLogFile is what cancelUpload and clear use to cancel this request.
     */
    private void upload(List<File> files) {
        startUpload();
        ApiServer.getInstance().uploadLogFile(files, new HttpCallback() {
            @Override
            public void onProgress(int httpTag, final int progress, long current, long total) {
                super.onProgress(httpTag, progress, current, total);
                // Progress goes to the listener on whatever thread runs this callback, not through
                // MeetingHandler as the other stages do.
                uploadProgress(progress);
            }

            @Override
            public void onSucceedSource(int httpTag, HttpResponse httpResponse) {
                super.onSucceedSource(httpTag, httpResponse);
                LogUtil.i(TAG, httpResponse.getContent());
                // This default has code -1, so empty content, or content that fails to parse, is
                // reported as a failed upload.
                CommonResult ret = new CommonResult<>(-1, "上传日志失败！");
                if (CommonUtil.isStrValid(httpResponse.getContent())) {
                    Gson gson = new Gson();
                    try {
                        ret = gson.fromJson(httpResponse.getContent(), CommonResult.class);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
                // Only a parsed result with code 0 counts as success.
                afterUploaded(ret.code == 0);
            }

            @Override
            public void onFailed(int httpTag, int errorNo, String strMsg) {
                super.onFailed(httpTag, errorNo, strMsg);
                LogUtil.e(TAG, strMsg);
                afterUploaded(false);
            }
        }, "uploadLogFile");
    }

    /**
     * Posts the listener's beforeUpload to MeetingHandler; the file collection that follows does
     * not wait for it to run.
     */
    private void beforeUpload() {
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                // The flag is set when uploadLogFiles is called and set again when this posted
                // task runs on MeetingHandler.
                isUploading = true;
                if (uploadStatusListener != null) {
                    uploadStatusListener.beforeUpload();
                }
            }
        });
    }

    /**
     * Ends every upload attempt. The delete task and the notification task are queued separately,
     * so cleanup may finish before or after the listener hears the result.
     */
    private void afterUploaded(final boolean isSuccess) {
        //删除本地文件，包括压缩package和压缩的源文件
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                deleteTempFolder();
            }
        });
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                isUploading = false;
                if (uploadStatusListener != null) {
                    uploadStatusListener.afterUpload(isSuccess);
                }
                uploadStatusListener = null;//回调了就不再调用
            }
        });
    }

    /**
     * The listener call is posted, while the log line runs right away on the calling thread.
     */
    private void startUpload() {
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                if (uploadStatusListener != null) {
                    uploadStatusListener.startUpload();
                }
            }
        });
        Log.d(TAG, "startUpload()");
    }

    /**
     * Copies the field into a local first because afterUploaded's task may null it between the
     * check and the call.
     */
    private void uploadProgress(final int progress) {
        UploadStatusListener listener = uploadStatusListener;
        if (listener != null) {
            listener.uploadProcess(progress);
        }
        Log.d(TAG, "uploadProgress:" + progress);
    }

    /**
     * Fetches only while no config is cached and the build is not privatized; after a usable
     * response is stored, later calls do nothing.
     */
    public void configLogSetting() {
        if (mLogConfig == null && !CommonApp.INSTANCE.isPrivatization()) {
            ApiServer.getInstance().getLogConfig(new HttpCallback<LogConfig>() {
                @Override
                public void onFailed(int httpTag, int errorNo, String strMsg) {
                    super.onFailed(httpTag, errorNo, strMsg);
                    LogUtil.i(TAG, strMsg);
                }

                @Override
                public void onSucceed(int httpTag, LogConfig source) {
                    // context is null after destroy, so a response that arrives late is ignored.
                    if (MeetingLogManager.this.context == null) {
                        return;
                    }
                    // A response with a max file age of zero or less is neither stored nor
                    // applied, so the next call fetches again.
                    if (source != null && source.getMaxFileAge() > 0) {
                        mLogConfig = source;
                        LogUtil.i(TAG, "日志配置获取成功");
                        logConfig2Set(source);
                    }
                }
            }, this);
        }
    }

    /**
     * Runs on MeetingHandler. mLogConfig keeps the server response even when a locally stored
     * config overrides what is actually applied.
     */
    private void logConfig2Set(final LogConfig response) {
        MeetingHandler.postTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.d(TAG, "logConfig2Set | mLogConfig = " + (response == null ? "" : response.toString()));

                    LogConfig logConfig = response;

                    String localConfig = AppUtil.getValue("init_Log_config_bean"); //读取本地配置信息
                    Log.d(TAG, "logConfig2Set | local config is " + localConfig);
                    //如果有本地配置信息，使用本地的配置信息
                    if (localConfig.length() > 0) {
                        Gson gson = new Gson();
                        // If the stored JSON does not parse, the exception is caught below and no
                        // setting is applied.
                        logConfig = gson.fromJson(localConfig, LogConfig.class);
                    }

                    if (logConfig != null) {
                        Log.d(TAG, "logConfig2Set | logConfig is " + logConfig.toString());
                        //应用日志采集配置
                        MeetingSDKLogUtils.initRemoteConfig(logConfig.isShouldCollect(), MeetingLogManager.this.context);
                        // The max file age is multiplied by 1000, so an age of 3600 is stored as
                        // 3600000; the count, size and root dir are passed through unchanged.
                        MeetingSDKLogUtils.Config.getInstance(MeetingLogManager.this.context)
                                .setStoreTime(logConfig.getMaxFileAge() * 1000)
                                .setMaxCount(logConfig.getMaxFileCount())
                                .setPerMaxSize(logConfig.getMaxFileSize())
                                .setRootDir(logConfig.getFilePath());
                    }
                } catch (Exception ex) {
                    LogUtil.e(TAG, ex.getMessage(), ex);
                }

            }
        });

    }
}
