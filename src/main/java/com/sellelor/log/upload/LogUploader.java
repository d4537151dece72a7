/*
 * Gathers log files and an optional list of extra files, zips them, uploads the zip to a file
 * server and then sends a feedback mail request carrying the download URL; without a zip, only the
 * mail request is sent. A single shared instance is configured through chained setters, and
 * uploadCallback should be set before upload() is called. upload() stores the request and
 * description, then zips on a worker thread and posts one message to the handler. The handler runs
 * doUpload, which picks the file-server path or the mail-only path. The isCanceled flag, set by
 * cancel(), is checked on the handler thread and in each file-transfer callback.
 */
package com.sellelor.log.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sellelor.common.utils.LogUtil;
import com.sellelor.common.utils.SystemUtils;
import com.sellelor.log.Constant;
import com.sellelor.log.LogManager;
import com.sellelor.log.service.ServiceProvider;
import com.sellelor.log.utils.DeviceUtil;
import com.sellelor.log.utils.URLCache;
import com.sellelor.log.utils.ZipUtil;
import com.sellelor.uc.base.file.FileTransportFS;
import com.sellelor.uc.base.file.FileTransportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogUploader {

    private static final String TAG = "LogUploader";
    /**
     * Message codes for the handler: code 1 carries the finished zip File in obj, and code 2 means
     * there is no zip, so only the mail is sent.
     */
    private static final int LOG_SERVICE_EXIT_FILE = 1;
    private static final int LOG_SERVICE_UNEXIT_FILE = 2;

    private static LogUploader instance;

    private Context context;
    private String logPath;

    private LogSubmitReq req;

    private String mDesc;
    private String logServerUrl;
    private List<String> otherFiles;


    private String productType = Constant.DEFAULT_PRODUCT_TYPE;


    private String casUrl;
    private ServiceProvider serviceProvider;
    /**
     * Supplies the file-server and log-server URLs that doUpload actually uses.
     */
    private URLCache urlCache = new URLCache();
    private int userId;
    /**
     * Id of the latest file-server transfer, taken from each progress callback so that cancel()
     * targets it; it stays 0 until the first callback arrives.
     */
    private long currentTaskId;
    /**
     * Reset by upload() and set by cancel(); once set, pending handler messages and later transfer
     * callbacks do nothing.
     */
    private boolean isCanceled = false;

    private UploadCallback uploadCallback;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A cancel made while zipping was still running drops the result here, so no upload
            // starts and no callback fires.
            if (isCanceled) {
                return;
            }
            switch (msg.what) {
                case LOG_SERVICE_EXIT_FILE: {
                    File fileZip = (File) msg.obj;
                    doUpload(fileZip);
                }
                break;
                case LOG_SERVICE_UNEXIT_FILE: {
                    doUpload(null);
                }
                break;
                default:
                    break;
            }
        }
    };

    private LogUploader() {
        this.casUrl = LogManager.INSTANCE.getCasServer();
    }

    /**
     * The context is stored only when the instance is first created; later calls return the same
     * instance and ignore the context they pass.
     */
    public static LogUploader with(Context context) {
        if (instance == null) {
            synchronized (LogUploader.class) {
                instance = new LogUploader();
                instance.context = context;
            }
        }
        return instance;
    }

    /**
     * The flag is set before the transfer is cancelled, so progress callbacks that are still
     * arriving also stop; any exception is printed and swallowed.
     */
    public void cancel() {
        try {
            isCanceled = true;
            FileTransportManager.instance().cancelUpload(currentTaskId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogUploader casUrl(String casUrl) {
        this.casUrl = casUrl;
        return this;
    }

    public LogUploader logPath(String logPath) {
        this.logPath = logPath;
        return this;
    }


    public LogUploader logServerUrl(String logServerUrl) {
        this.logServerUrl = logServerUrl;
        return this;
    }

    public LogUploader otherFiles(List<String> otherFiles) {
        this.otherFiles = otherFiles;
        return this;
    }

    public LogUploader productType(String productType) {
        this.productType = productType;
        return this;
    }

    private String appendPath(String host, String path) {
        if (TextUtils.isEmpty(host)) {
            return path;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return host.endsWith("/") ? host + path : host + "/" + path;
    }

    /**
     * 删除今天零点之前修改过的log
     *
     * @param dirPath
     */
    private void deleteBeforeYesterdayLogFiles(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File dir = new File(dirPath);
        // listFiles returns null when the path is not a readable directory, and that case is
        // skipped below; only direct children are examined.
        File[] files = dir.listFiles();

        // Truncates the current local time to 00:00:00.000 of today. A file last modified at 23:59
        // yesterday is older than this cutoff and is deleted, while one modified at 00:01 today is
        // kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());//把当前时间赋给Calendar对象
        calendar.set(Calendar.HOUR_OF_DAY, 0); //设置为0
        calendar.set(Calendar.MINUTE, 0); //设置为0
        calendar.set(Calendar.SECOND, 0); //设置为0
        calendar.set(Calendar.MILLISECOND, 0); //设置为0

        long startTimeOfToday = calendar.getTime().getTime();
        if (files != null) {
            for (File file : files) {
                if (file.lastModified() < startTimeOfToday) {
                    LogUtil.i("LogUploader", "file del -->" + file.delete());
                }
            }
        }
    }


    /**
     * Empties the whole folder holding the final zip, which also removes log.zip and other.zip,
     * then removes log files older than today.
     */
    private void deleteLogFiles(File zipFileCache) {
        LogUtil.i("examplelog", "--> delete log files");
        deleteZip(zipFileCache.getParent());
        deleteBeforeYesterdayLogFiles(logPath);
    }

    /**
     * Deletes every direct child; a subdirectory that is not empty stays, because File.delete
     * fails on it.
     */
    private void deleteZip(String rootPath) {
        File root = new File(rootPath);
        File[] fileArray = root.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                file.delete();
            }
        }
    }

    private void deleteZipFile(File zipFile) {
        if (zipFile != null) {
            zipFile.delete();
        }
    }

    /**
     * The ServiceProvider is built from the logServerUrl field, but its log URL is then replaced
     * with the URLCache value. The local variable of the same name shadows the field, and only the
     * cached URLs decide the checks below.
     */
    private void doUpload(File zipFile) {
        req.setDeviceType("2");
        req.setProductVersion(SystemUtils.INSTANCE.getAppVersion(context));
        req.setZipFile(zipFile);
        serviceProvider = new ServiceProvider(logServerUrl, casUrl);

        String fsServerUrl = urlCache.getFsServerUrl();
        String logServerUrl = urlCache.getLogServerUrl();
        serviceProvider.setLogServerUrl(logServerUrl);
        LogUtil.i(TAG, "doUpload -> use Domain urls, fsServer=" + fsServerUrl
                + ", logServer=" + logServerUrl);

        // With no log server nothing can be sent, so the failure is reported and the zip is
        // removed right away.
        if (TextUtils.isEmpty(logServerUrl)) {
            uploadError(-1, "logserver is empty");
            deleteZipFile(zipFile);
            return;
        }

        // A zip needs a file server to travel through; with no zip, a mail is sent with an empty
        // download URL and no file to clean up.
        if (zipFile != null) {
            if (TextUtils.isEmpty(fsServerUrl)) {
                uploadError(-1, "fs server is empty");
                deleteZipFile(zipFile);
                return;
            }
            uploadLogByFs(fsServerUrl, zipFile);
        } else {
            sendMail("", null);
        }
    }

    /**
     * Copies user and device fields from req, and meeting fields when present, into the mail
     * request, together with the description saved by upload(). Success is reported only when the
     * HTTP call succeeds, the body is non-null and its status is 0.
     */
    private void sendMail(String downloadUrl, final File zipFile) {
        LogUtil.i(TAG, "sendMail -> ");
        FeedbackMailVSecReq mailRequest = new FeedbackMailVSecReq();
        mailRequest.setLogUrl(downloadUrl);
        mailRequest.setUserId(req.getUserId());
        mailRequest.setDeviceType(req.getDeviceType());
        mailRequest.setEmail(req.getEmail());
        mailRequest.setName(req.getName());
        mailRequest.setPhone(req.getPhone());
        mailRequest.setProductVersion(req.getProductVersion());
        mailRequest.setDescription(mDesc);

        MeetingData data = req.getData();
        if (data != null) {
            mailRequest.setMeetStatus(data.getMeetStatus());
            mailRequest.setConferenceId(data.getConferenceId());
            mailRequest.setTempConferenceId(data.getTempConferenceId());
            mailRequest.setBillingCode(data.getBillingCode());
            mailRequest.setPcode1(data.getPcode1());
            mailRequest.setPcode2(data.getPcode2());
            mailRequest.setHostUserId(data.getHostUserId());
            mailRequest.setOsVersion(data.getOsVersion());
            mailRequest.setOsLanguage(data.getOsLanguage());
            mailRequest.setFormSDK(data.getFormSDK());
            mailRequest.setPlatFromVersion(data.getPlatFromVersion());
            mailRequest.setNetWorkConnetType(data.getNetWorkConnetType());
            mailRequest.setConfTitle(data.getConfTitle());
        }
        serviceProvider.getLogHttpService().feedbackMailVSec(mailRequest)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        uploadError(-1, "send mail failed");
                        // A network failure removes only the zip file itself and leaves the temp
                        // folder and old logs in place.
                        if (zipFile != null) {
                            deleteZipFile(zipFile);
                        }
                        LogUtil.e(TAG, "feedbackMailVSec failed", t);
                    }

                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        // This line is logged before the status check, so it also appears for
                        // rejected requests.
                        LogUtil.i(TAG, "feedbackMailVSec success! All done!");
                        BaseResponse<String> result = response.body();
                        if (!response.isSuccessful() || result == null || result.getStatus() != 0) {
                            LogUtil.w(TAG, "feedbackMailVSec failed, code=" + response.code()
                                    + ", body=" + result);
                            uploadError(-1, "send mail failed");
                        } else {
                            if (uploadCallback != null) {
                                uploadCallback.onUploadSuccess();
                            }
                        }

                        // After any HTTP response, accepted or not, the temp folder and old logs
                        // are cleared, but only when a zip was actually sent.
                        if (zipFile != null) {
                            deleteLogFiles(zipFile);
                        }
                    }
                });
    }

    /**
     * Reports a failure to the registered callback; if none is registered, the failure is dropped
     * silently.
     */
    private void uploadError(int code, String message) {
        if (uploadCallback != null) {
            uploadCallback.onUploadFail(code, message);
        }
    }

    /**
     * Sends the zip to fsServer joined with "ucfserver", passing userId, "0" and 82 unchanged. The
     * callback can fire many times: status 0 reports progress, and at 100 percent it hands the URL
     * on to sendMail; status 1 reports a failure and deletes the zip.
     */
    private void uploadLogByFs(String fsServer, final File zipFile) {
        FileTransportManager.instance().fsUpload(
                appendPath(fsServer, "ucfserver"),
                zipFile.getAbsolutePath(),
                userId,
                "0",
                82,
                new FileTransportFS.FSUploadCallBack() {
                    @Override
                    public void callBack(long id, String fileId,
                                         String filePath, int uploadStatus,
                                         int percent, String downUrl,
                                         String serverId) {
                        // The id is saved before the cancel check so that cancel() below stops
                        // this very transfer.
                        currentTaskId = id;
                        if (isCanceled) {
                            // A cancelled upload stops the transfer again and returns without
                            // reporting a failure.
                            LogUploader.this.cancel();
                            return;
                        }
                        LogUtil.i(TAG, "uploadLogByFs -> percent = " + percent);

                        if (uploadCallback != null) {
                            uploadCallback.onUploadProgress(percent);
                        }

                        // Any status other than 0 or 1 only reports progress.
                        if (uploadStatus == 0) {
                            if (percent >= 100) {
                                LogUtil.i(TAG,
                                        "uploadLogByFs -> zipFile path = "
                                                + zipFile.getAbsolutePath()
                                                + ", downUrl = %s" + downUrl);

                                // Without a download URL the mail is skipped and the zip is left
                                // on disk.
                                if (downUrl == null) {
                                    uploadError(1, "downUrl is null");
                                    LogUtil.w(TAG,
                                            "uploadLogByFs -> downUrl is null, failed.");
                                    return;
                                }
                                sendMail(downUrl, zipFile);
                            }
                        } else if (uploadStatus == 1) {
                            uploadError(1, "upload failed");
                            zipFile.delete();
                        }
                    }
                });
    }

    /**
     * getExternalFilesDir can return null when external storage is unavailable; the resulting
     * exception is caught in upload() and leads to the mail-only path.
     */
    private String getBasePath() {
        File pathFiles = context.getExternalFilesDir("Files");
        return pathFiles.getAbsolutePath();
    }

    /**
     * The request, the description and the cancel reset are stored on the calling thread. Zipping
     * then runs on a new thread, and any exception there falls back to the mail-only message.
     */
    public void upload(final LogSubmitReq req, String desc) {
        isCanceled = false;
        this.req = req;
        this.mDesc = desc;
        new Thread() {
            @Override
            public void run() {
                try {
                    boolean hasPath = false;
                    // A logPath made only of whitespace counts as absent.
                    if (null != logPath && (logPath.trim().length() > 0)) {
                        hasPath = true;
                    }
                    boolean hasOtherFiles = false;
                    if (null != otherFiles && otherFiles.size() > 0) {
                        hasOtherFiles = true;
                    }

                    String basePath = getBasePath();
                    String tempPath = basePath + File.separator + "temp";
                    File tempFile = new File(tempPath);
                    if (!tempFile.exists()) {
                        tempFile.mkdir();
                    }

                    File logFile = null;
                    if (hasPath) {
                        String logZipPath = tempPath + File.separator + "log.zip";
                        // Zip progress callbacks are forwarded on the worker thread, not on the
                        // handler thread.
                        if(ZipUtil.zipLogFiles(logPath, logZipPath, Integer.MAX_VALUE, new ZipCallback() {
                                    @Override
                                    public void onProgress(int total, int index) {
                                        LogUtil.i(TAG, "sdk onProgress totalNum:" + total + ",index:" + index);
                                        if (uploadCallback != null) {
                                            uploadCallback.onZipProgress(total, index);
                                        }
                                    }

                                    @Override
                                    public void onZipStart(int totalNum) {
                                        LogUtil.i(TAG, "sdk onZipStart");
                                        if (uploadCallback != null) {
                                            uploadCallback.onZipStart(totalNum);
                                        }
                                    }
                                })){
                            // logFile is set only when zipping reports success, so a failed or
                            // empty log zip is left out of the final archive.
                            logFile = new File(logZipPath);
                        }


                    }


                    File otherFile = null;
                    if (hasOtherFiles) {
                        String otherZipPath = tempPath + File.separator + "other.zip";
                        List<File> files = new ArrayList<File>();
                        // Each path is wrapped as a File without checking whether it exists.
                        for (String string : otherFiles) {
                            files.add(new File(string));
                        }
                        if(ZipUtil.zipFiles(files, otherZipPath, Integer.MAX_VALUE)){
                            otherFile = new File(otherZipPath);
                        }
                    }


                    // The final archive is built when at least one inner zip exists. The list
                    // passed to zipFiles can then hold a null for the missing one.
                    if ((logFile != null && logFile.exists()) || (otherFile != null && otherFile.exists())) {
                        // The final zip name embeds the app version, for example "Android_"
                        // followed by the version and ".zip", inside the temp folder.
                        String path = tempPath + File.separator + "Android_" + DeviceUtil.getAppVersion(context) + ".zip";
                        boolean result = ZipUtil.zipFiles(Arrays.asList(logFile, otherFile), path);
                        LogUtil.i(TAG, "sdk zipSuccess -->" + result + " , path -->" + path);
                        if (result) {
                            File zipFile = new File(path);
                            if (zipFile.exists()) {
                                // Posting to the handler moves doUpload off the worker thread and
                                // onto the handler's thread.
                                Message msg = new Message();
                                msg.what = LOG_SERVICE_EXIT_FILE;
                                msg.obj = zipFile;
                                handler.sendMessage(msg);
                            }else{
                                sendEmptyFileMessage();
                            }
                        }else{
                            sendEmptyFileMessage();
                        }
                    } else {
                        LogUtil.i(TAG, "no zip files");
                        sendEmptyFileMessage();
                    }

                } catch (Exception e) {
                    sendEmptyFileMessage();
                }
            }
        }.start();

    }

    /**
     * Triggers the mail-only path through the handler, so a zip failure still sends feedback
     * without an attachment.
     */
    private void sendEmptyFileMessage() {
        Message emptyMsg = new Message();
        emptyMsg.what = LOG_SERVICE_UNEXIT_FILE;
        handler.sendMessage(emptyMsg);
    }

    public LogUploader uploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
        return this;
    }

    /**
     * Passed to the file-server upload with each transfer; it defaults to 0 if never set.
     */
    public LogUploader userId(int id) {
        this.userId = id;
        return this;
    }
}
