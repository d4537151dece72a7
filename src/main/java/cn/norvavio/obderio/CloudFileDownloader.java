/*
 * Downloads a cloud file into a local file: fetchDownloadInfo asks the qing API where the file is
 * stored, and downloadToFile picks a storage-specific downloader from the store fields. The
 * downloader writes into a sibling .tmp file, which is then checked against a SHA-1 or MD5 value
 * and moved into place. download is the public entry point: it wraps the listener for throttled
 * progress, reports the outcome, and on a network error calls retryDownload, which repeats
 * downloadInternal once per cached host with a fresh RetryState. RetryState records the failing
 * stage as a status code: 1 while fetching info, 2 while downloading, 3 while verifying or moving.
 */
package cn.norvavio.obderio;

import cloud.DefaultProvider;
import app.cloud.ProviderHolder;
import app.cloud.RetryState;
import app.cloud.ServerConfig;
import storage.ObsDownloadInfo;
import storage.OssDownloadInfo;
import storage.RefererDownloadInfo;
import app.upload.KssBlockDownloader;
import app.upload.Ks3Uploader;
import app.upload.ObsUploader;
import app.upload.OssUploader;
import app.upload.QiniuUploadApi;
import app.upload.RefererUploadApi;
import app.upload.S3UploadApi;
import app.upload.S3UrlChecker;
import app.upload.TencentUploadApi;

import selmevan.FileHelper;
import selmevan.FileUtil2;
import selmevan.IoUtil;
import selmevan.StringUtils2;

import dnscache.DnsCache;
import dnscache.RemoteConfig;

import transfer.report.TransferReports;

import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.model.qing.KPDownloadBlocksInfo;
import cn.norvavio.obderio.model.qing.KS3DownloadInfo;
import cn.norvavio.obderio.model.qing.QiNiuDownloadInfo;
import cn.norvavio.obderio.model.qing.S3DownloadInfo;
import cn.norvavio.obderio.model.qing.TencentDownloadInfo;
import cn.norvavio.obderio.model.qing.UnivDownloadInfo;
import cn.norvavio.obderio.model.session.Session;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class CloudFileDownloader extends ProviderHolder {

    /**
     * The no-argument form uses a new DefaultProvider, which supplies the network manager and qing
     * API used by the downloads below.
     */
    public CloudFileDownloader() {
        this(new DefaultProvider());
    }

    public CloudFileDownloader(DefaultProvider provider) {
        super(provider);
    }

    /**
     * 移动文件到目标路径
     * @param src 源文件
     * @param dst 目标文件
     * @throws YunException 移动失败抛出异常
     */
    public static void moveFile(File src, File dst) throws YunException {
        // renameTo can fail, for example across file systems, so the fallback copies the bytes
        // instead.
        if (!src.renameTo(dst)) {
            try {
                FileUtil2.copyFile(src, dst);
            } catch (IOException e) {
                throw new YunException(e);
            } finally {
                // This runs whether or not the copy succeeded, so after a failed rename src is
                // deleted even when the copy threw; a successful rename skips this block entirely.
                if (src.exists()) {
                    // noinspection ResultOfMethodCallIgnored
                    src.delete();
                }
            }
        }
    }

    /**
     * 通过qing服务器地址获取存储点分组key
     * @param qingServer qing 服务器
     * @return 存储点分组key
     */
    public static String getStorageGroup(String qingServer) {
        // S3-style qing servers map to one group key and every other server maps to the other;
        // fetchDownloadInfo sends the key with the download-info request.
        if (IoUtil.isS3Url(qingServer)) {
            return "s3_obs_oss";
        }
        return "bigks3_ks3_qn_kp_qcos_wps3";
    }

    /**
     * Returns true when the file must be fetched: expected is null, or the file's hash (SHA-1 when
     * sha1 is set, else MD5) differs from it, compared case-insensitively. A .tmp file left by an
     * earlier attempt whose hash already matches is kept and not downloaded again.
     */
    private static boolean needsDownload(File file, String expected, boolean sha1) {
        String result;
        if (sha1) {
            result = FileHelper.fileSha1Hex(file);
        } else {
            result = FileHelper.fileMd5(file);
        }
        return expected == null || !expected.equalsIgnoreCase(result);
    }

    /**
     * 下载完成后校验文件内容，校验失败将会删除文件
     * @param taskId 任务Id
     * @param verifyCode 校验值
     * @param file 文件
     * @param sha1 是否为sha
     * @param storage 存储点
     * @param breakpoint 是否为断点续传文件
     * @throws YunException 校验失败抛出异常
     */
    public static void verifyDownload(String taskId, String verifyCode, File file, boolean sha1, String storage, boolean breakpoint) throws YunException {
        // Holds the start timestamp rather than a duration; both reports receive it.
        long dur = System.currentTimeMillis();
        String result;
        if (sha1) {
            result = FileHelper.fileSha1Hex(file);
        } else {
            result = FileHelper.fileMd5(file);
        }
        // A null verifyCode counts as a mismatch, so the file is deleted and localVerifyError is
        // thrown.
        if (verifyCode == null || !verifyCode.equalsIgnoreCase(result)) {
            TransferReports.reportDownloadVerifyFail(taskId, storage, breakpoint, file, dur, sha1, result, verifyCode);
            FileUtil2.deleteFileSafely(file);
            throw new YunResultException("localVerifyError", "dl verify code:" + result + "remote verify code:" + verifyCode);
        }
        TransferReports.reportDownloadVerifySuccess(taskId, storage, breakpoint, file, dur);
    }

    protected void downloadToFile(String taskId, UnivDownloadInfo fileInfo, File file, RetryState state,
                                  ProgressListener listener)
            throws YunException {
        // Every branch writes to name.tmp beside the target, and the target name is only written
        // by moveFile after verification passes.
        File partialFile = new File(file.getParent(), file.getName() + ".tmp");

        // Passed to the reports as the breakpoint flag; it is true when the target file already
        // holds bytes.
        boolean breakpoint = file.length() > 0;

        String verifyCode = null;
        boolean sha1;
        state.recordServerError();

        String backendStorage = fileInfo.store;
        // real_store is checked before store here, so the qcos case wins whatever store says, and
        // its reports use real_store as the storage name.
        if ("qcos".equalsIgnoreCase(fileInfo.real_store)) {
            sha1 = true;
            backendStorage = fileInfo.real_store;
            TencentDownloadInfo info = fileInfo.getTencentDownloadInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, true)) {
                TencentUploadApi api = new TencentUploadApi(getProvider().getNetworkManager());
                api.download(info.url, partialFile, "qcos", fileInfo.real_store, listener, taskId);
            }
        } else if ("ks3".equalsIgnoreCase(fileInfo.store)) {
            sha1 = true;
            backendStorage = fileInfo.real_store;
            KS3DownloadInfo info = fileInfo.getKs3DownloadInfo();
            verifyCode = info.sha1;
            int ks3Percent = RemoteConfig.getInstance().getKs3Percent();
            // This is the percentage of downloads that try the static URL. With 30, nextInt(100)
            // yields 0..99 and values below 30 pick it, about 30 in 100. A value of 0 or below
            // never picks it, and 100 or more always does.
            boolean isUseStaticUrl = ks3Percent >= 0 && new Random().nextInt(100) < ks3Percent;
            if (!StringUtils2.isBlank(info.staticUrl) && isUseStaticUrl) {
                try {
                    if (needsDownload(partialFile, verifyCode, true)) {
                        Ks3Uploader api = new Ks3Uploader(getProvider().getNetworkManager());
                        api.download(info.staticUrl, partialFile, "ks3_2", fileInfo.real_store, listener, taskId);
                    }
                } catch (YunException e) {
                    // Only a network failure on the static URL falls back to info.url, after
                    // counting a server error; any other YunException propagates. needsDownload is
                    // checked again because the failed attempt may have left a partial .tmp file.
                    if (e.isNetworkError()) {
                        state.recordServerError();
                        if (needsDownload(partialFile, verifyCode, true)) {
                            Ks3Uploader api = new Ks3Uploader(getProvider().getNetworkManager());
                            api.download(info.url, partialFile, fileInfo.real_store, fileInfo.real_store, listener, taskId);
                        }
                    } else {
                        throw e;
                    }
                }
            } else {
                if (needsDownload(partialFile, verifyCode, true)) {
                    Ks3Uploader api = new Ks3Uploader(getProvider().getNetworkManager());
                    api.download(info.url, partialFile, fileInfo.real_store, fileInfo.real_store, listener, taskId);
                }
            }
        } else if ("qn".equalsIgnoreCase(fileInfo.store)) {
            sha1 = true;
            QiNiuDownloadInfo info = fileInfo.getQiNiuDownloadInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, true)) {
                QiniuUploadApi api = new QiniuUploadApi(getProvider().getNetworkManager());
                api.download(info.url, partialFile, "qn", "qn", listener, taskId);
            }
        } else if (S3UrlChecker.isWps3Url(fileInfo.store)) {
            sha1 = true;
            RefererDownloadInfo info = fileInfo.getRefererInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, true)) {
                RefererUploadApi api = new RefererUploadApi(getProvider().getNetworkManager());
                api.download(info.url, partialFile, fileInfo.store, listener);
            }
        } else if ("kp".equalsIgnoreCase(fileInfo.store)) {
            sha1 = true;
            KPDownloadBlocksInfo info = fileInfo.getKpBlocksInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, true)) {
                KssBlockDownloader.download2(info, partialFile, "kp", listener);
            }
        } else if ("s3".equalsIgnoreCase(fileInfo.store)) {
            S3DownloadInfo info = fileInfo.getS3DownloadInfo();
            // SHA-1 is used only when md5 is blank and sha1 is present; otherwise md5 is the
            // expected value, so when both are present MD5 is used.
            sha1 = StringUtils2.isBlank(info.md5) && !StringUtils2.isBlank(info.sha1);
            if (sha1) {
                verifyCode = info.sha1;
            } else {
                verifyCode = info.md5;
            }
            if (needsDownload(partialFile, verifyCode, sha1)) {
                S3UploadApi api = new S3UploadApi();
                api.download(info.url, partialFile, "s3", "s3", listener, taskId);
            }
        } else if ("obs".equalsIgnoreCase(fileInfo.store)) {
            sha1 = false;
            ObsDownloadInfo info = fileInfo.getObsInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, sha1)) {
                ObsUploader api = new ObsUploader();
                api.download(info.url, partialFile, "obs", "obs", listener, taskId);
            }
        } else if ("oss".equalsIgnoreCase(fileInfo.store)) {
            sha1 = false;
            OssDownloadInfo info = fileInfo.getOssInfo();
            verifyCode = info.sha1;
            if (needsDownload(partialFile, verifyCode, sha1)) {
                OssUploader api = new OssUploader();
                api.download(info.url, partialFile, "oss", "oss", listener, taskId);
            }
        } else if ("processon".equalsIgnoreCase(fileInfo.store)) {
            // This is a runtime exception, not a YunException. download therefore reports it
            // through readerWriterError and rethrows it wrapped, without a retry.
            throw new IllegalStateException("unknown storage type : " + backendStorage + " , real store : " + fileInfo.real_store);
        } else {
            // For an unrecognised store the file is fetched with BaseApi, and verifyCode is the
            // MD5 of the downloaded file itself, so verifyDownload compares the file with its own
            // hash rather than with a server value.
            sha1 = false;
            BaseApi api = new BaseApi(getProvider().getNetworkManager());
            api.download(fileInfo.url, partialFile, backendStorage, backendStorage, listener, taskId);
            verifyCode = FileHelper.fileMd5(partialFile);
        }
        try {
            verifyDownload(taskId, verifyCode, partialFile, sha1, backendStorage, breakpoint); // 验证下载文件
            moveFile(partialFile, file);
        } catch (YunException e) {
            // A verify or move failure is recorded as status 3, and downloadInternal keeps that
            // stage instead of overwriting it with 2.
            state.updateStatus(3, e);
            throw e;
        }
    }

    /**
     * 获取任务Id
     * @param state 重试状态
     * @return 任务Id
     */
    protected String newTaskId(RetryState state) {
        // Each RetryState yields its hash code as the id, so all reports within one attempt share
        // it; retryDownload creates a new RetryState per host, giving each retry its own id.
        // Without a state a random UUID is used.
        return state != null ? String.valueOf(state.hashCode()) : UUID.randomUUID().toString();
    }

    /**
     * 获取下载信息
     * @param taskId 任务Id
     * @param session 登录信息
     * @param id 文件id
     * @param file 本地文件对象
     * @return 下载信息
     * @throws YunException 失败抛出异常
     */
    protected UnivDownloadInfo fetchDownloadInfo(String taskId, Session session, String id, File file) throws YunException {
        // The storage group comes from the configured qing server URL, and region type 1 is sent
        // as overseas.
        String group = getStorageGroup(ServerConfig.getInstance().getQingServerUrl());
        boolean isOverseas = ServerConfig.getInstance().getRegionType() == 1;
        long dur = System.currentTimeMillis();
        try {
            UnivDownloadInfo info = getProvider().getQingApi().getUnivDownloadInfo(session, isOverseas, group, id);
            TransferReports.reportDownloadRequestSuccess(taskId, file, dur, info.real_store, IoUtil.isWifi());
            return info;
        } catch (YunException e) {
            // No storage name is known when the request itself failed, so null is reported.
            TransferReports.reportDownloadRequestFail(taskId, file, e, dur, null, IoUtil.isWifi());
            throw e;
        }
    }

    //下载文件到本地
    public void download(Session session, String id, File file, ProgressListener listener) throws YunException {
        // One RetryState covers the first attempt; its status and server-error count feed the
        // failure report.
        RetryState state = new RetryState();
        ProgressListener wrappedListener = null;
        // Progress goes through ThrottledProgressListener, and retries reuse the same wrapped
        // listener, so throttling state carries across attempts.
        if (listener != null) {
            //限速后进度
            wrappedListener = new ProgressListener.ThrottledProgressListener(listener);
        }
        try {
            //下载到本地
            downloadInternal(session, id, file, state, wrappedListener);
            TransferReports.downloadAllSuccessEvent(file);
            TransferReports.reportDownloadSuccess(id, state.getServerErrorCount());
        } catch (YunException e) {
            TransferReports.reportDownloadFail(id, e.getResult() + "-" + e.getCode(), state.getStatus(),
                    state.getServerErrorCount());

            // A retry happens only for a network error while the device has connectivity. If
            // retryDownload succeeds, the failure becomes a success event and nothing is rethrown,
            // so the caller sees a normal return.
            if (e.isNetworkError() && IoUtil.isNetworkAvailable()
                    && retryDownload(session, id, file, wrappedListener)) {
                TransferReports.downloadAllSuccessEvent(file);
            } else {
                TransferReports.downloadAllFailEvent(file, e);
                throw e;
            }
        } catch (Throwable th) {
            TransferReports.readerWriterError("readCloudFile", th);
            throw IoUtil.wrapAsRuntime(th);
        }
    }

    /**
     * Runs one attempt and tags the failing stage: 1 if the info request fails, 2 for a download
     * failure unless downloadToFile already set 3.
     */
    public void downloadInternal(Session session, String id, File file, RetryState state,
                                    ProgressListener listener) throws YunException {
        String taskId = newTaskId(state);
        UnivDownloadInfo fileInfo;
        try {
            fileInfo = fetchDownloadInfo(taskId, session, id, file);
        } catch (YunException e) {
            state.updateStatus(1, e);
            throw e;
        }
        try {
            downloadToFile(taskId, fileInfo, file, state, listener);
        } catch (YunException e) {
            if (state.getStatus() != 3) {
                state.updateStatus(2, e);
            }
            throw e;
        }
    }

    public boolean retryDownload(Session session, String id, File file, ProgressListener listener) {
        // Tries each host that DnsCache returns for the upload tag, asking for 6; an empty list
        // returns false at once.
        List<String> ips = DnsCache.getHosts(ServerConfig.uploadTag, 6);
        for (String ip : ips) {
            // pushTag routes this attempt through ip, and popTag in finally keeps the tag stack
            // balanced after both success and failure.
            IoUtil.pushTag(ip);
            try {
                downloadInternal(session, id, file, new RetryState(), listener);
                DnsCache.reportSuccess(ServerConfig.uploadTag, ip);
                return true;
            } catch (YunException e) {
                DnsCache.reportFailure(ServerConfig.uploadTag, ip, e);
                // A non-network error ends the loop with false. A network error moves on to the
                // next host, and running out of hosts also gives false.
                if (!e.isNetworkError()) {
                    return false;
                }
            } finally {
                IoUtil.popTag();
            }

        }
        return false;

    }
}
