/*
 * Uploads a local file to cloud storage in three steps: it asks the upload service for a ticket
 * naming the storage backend, sends the bytes with the uploader for that backend, then commits the
 * file's metadata and returns the resulting file info. Callers enter through writeCloudFile or
 * writeCloudFileV5, which try each candidate storage type from getStorageTypes in turn. On a
 * retryable failure they repeat the whole attempt against each host DnsCache returns for the
 * upload tag. The host being tried is held in IoUtil between setCurrentHost and clearCurrentHost,
 * and every request and commit report records whether such a host is set. A retry count threads
 * through these calls into the upload request and its reports.
 */
package app.cloud;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.qing.ALiOSSUploadAuthInfo;
import cn.norvavio.obderio.model.qing.BlockInfos;
import cn.norvavio.obderio.model.qing.HWOBSUploadAuthInfo;
import cn.norvavio.obderio.model.qing.KPUploadBlocksInfo;
import cn.norvavio.obderio.model.qing.KS3UploadAuthInfo;
import cn.norvavio.obderio.model.qing.S3UploadAuthInfo;
import cn.norvavio.obderio.model.qing.TencentUploadAuthInfo;
import cn.norvavio.obderio.model.session.Session;
import cn.norvavio.obderio.model.v3.FileInfoV3;
import selmevan.FileHelper;
import selmevan.IoUtil;
import network.NetworkUtil2;
import app.upload.KssChunkUploader;
import app.upload.Ks3Uploader;
import app.upload.ObsUploader;
import app.upload.OssUploader;
import app.upload.QiniuUploadApi;
import app.upload.S3UploadApi;
import app.upload.TencentUploadApi;
import dnscache.DnsCache;
import dnscache.StoreStatConfig;
import result.UploadResult;
import cn.norvavio.obderio.model.upload.UploadToken;
import qiniu.FileResult;
import ticket.UploadTicket;
import transfer.report.TransferReports;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CloudFileUploader {

    /**
     * Source of the upload and commit services and of the transport handed to most backend
     * uploaders.
     */
    private ApiClient apiClient;

    public CloudFileUploader() {
        this(new ApiClient());
    }

    public CloudFileUploader(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * Builds the ordered list of storage types to try. Region type 2 gets the single entry
     * "s3_obs_oss". Otherwise the first entry is picked at random: with a configured qcos percent
     * of 30, nextInt(100) is below 30 for 30 of its 100 values, so about 30% of calls pick "qcos"
     * and the rest "bigks3_ks3"; a negative or zero percent never picks qcos. "qn" always follows
     * as the second entry, so the list has one or two entries and is never empty.
     */
    public static List<String> getStorageTypes() {
        List<String> storageTypes = new ArrayList<String>();
        if (ServerConfig.getInstance().getRegionType() == 2) {
            storageTypes.add("s3_obs_oss");
        } else {
            int percent = StoreStatConfig.getInstance().getInt("qcos");
            if (percent >= 0 && new Random().nextInt(100) < percent) {
                storageTypes.add("qcos");
            } else {
                storageTypes.add("bigks3_ks3");
            }
            storageTypes.add("qn");
        }
        return storageTypes;
    }

    /**
     * 申请上传，返回服务端分配的存储类型及上传凭证
     *
     * @param storageType 期望的存储类型
     * @return 上传令牌
     */
    private UploadTicket createUploadTask(Session session, String groupid,
                                          String companyId, String parentId,
                                          File file, String name,
                                          String storageType, int reportRetryCount)
            throws YunException {
        // Always requests a fresh upload rather than an update; the callers in this class pass
        // null for the name.
        return createUploadTaskInternal(session, groupid, companyId, parentId,
                file, name, storageType, reportRetryCount, false);
    }

    /**
     * Hashes the whole file with SHA-1 before the request, so the file is read once here before
     * any bytes are uploaded. The success report records the storage type from the returned
     * ticket, which is the type the service chose; the failure report records none. The exception
     * is rethrown after reporting so the retry loops can decide whether to go on.
     */
    private UploadTicket createUploadTaskInternal(Session session, String groupid,
                                                  String companyId,
                                                  String parentId, File file,
                                                  String name, String storageType,
                                                  int reportRetryCount,
                                                  boolean isUpdate) throws YunException {
        String sha1Hex = FileHelper.fileSha1Hex(file);
        long start = System.currentTimeMillis();
        try {
            UploadTicket blockInfo = apiClient.getUploadService().requestUpload(session,
                    storageType,
                    groupid,
                    companyId,
                    parentId,
                    sha1Hex,
                    file.length(),
                    name,
                    true,
                    reportRetryCount,
                    isUpdate);
            TransferReports.reportUploadRequestSuccess(
                    file, start, blockInfo.storageType, IoUtil.getCurrentHost() != null, reportRetryCount);
            return blockInfo;
        } catch (YunException e) {
            TransferReports.reportUploadRequestFail(
                    file, e, start, null, IoUtil.getCurrentHost() != null, reportRetryCount);
            throw e;
        }
    }

    /**
     * Commits an already uploaded file through the V3 file service and reports the outcome with a
     * commit retry count of 0. The commit receives the group, company, parent, size, hash, stoid
     * and storage type, while file and isUpdate go to the reports. The success report reads fileId
     * from the result, and any YunException is reported and rethrown.
     */
    public FileInfoV3 uploadFileV3(Session session, String groupId, String companyId,
                                   String parentId, String name,
                                   long fileSize, String filehash, String storageType,
                                   String stoid, String fileMeta, String objectKey,
                                   boolean isUpdate, File file, String ... extraParams)
            throws YunException {
        FileInfoV3 fileInfoV3 = null;

        long start = System.currentTimeMillis();
        try {
            fileInfoV3 = apiClient.getFileServiceV3().commitUploadV3(session, groupId, companyId, parentId,
                    fileSize, filehash, null, stoid, storageType);
            TransferReports.reportUploadCommitSuccess(storageType, false, isUpdate,
                    fileInfoV3.fileId, file, start, IoUtil.getCurrentHost() != null, 0);
        } catch (YunException e) {
            TransferReports.reportUploadCommitFail(storageType, e, false, isUpdate,
                    "", file, start, IoUtil.getCurrentHost() != null, 0);
            throw e;
        }
        return fileInfoV3;
    }

    /**
     * Commits through the V5 file service, which, unlike uploadFileV3, also takes the name,
     * returnUrl, the backend's upload key, isUpdateFile and extraParams; the backends that use it
     * put the storage object key into extraParams. Reporting and rethrowing work as in
     * uploadFileV3.
     */
    public FileInfoV3 uploadFileWithFlags(Session session, String groupId, String companyId,
                                          String parentId, String name,
                                          long fileSize, String filehash, String storageType,
                                          boolean returnUrl, String uploadKey,
                                          Boolean isUpdateFile, boolean isUpdate, File file, String ... extraParams)
            throws YunException {
        FileInfoV3 fileInfoV3 = null;

        long start = System.currentTimeMillis();
        try {
            fileInfoV3 = apiClient.getFileServiceV5().commitUploadV5(session, groupId, companyId, parentId,
                    fileSize, filehash, null, storageType, name, returnUrl, uploadKey, isUpdateFile,
                    extraParams, null, null);
            TransferReports.reportUploadCommitSuccess(storageType, false, isUpdate,
                    fileInfoV3.fileId, file, start, IoUtil.getCurrentHost() != null, 0);
        } catch (YunException e) {
            TransferReports.reportUploadCommitFail(storageType, e, false, isUpdate,
                    "", file, start, IoUtil.getCurrentHost() != null, 0);
            throw e;
        }
        return fileInfoV3;
    }

    /**
     * Error codes kept in lower case and matched against the code of a failed upload; the list is
     * public and mutable, so an entry added anywhere changes every retry decision.
     */
    public final static List<String> nonRetryErrorCodes = new ArrayList<String>();
    /**
     * 若出现这些错误，则调用方应当放弃重试
     */
    static {
        nonRetryErrorCodes.add("filesizelimit");
        nonRetryErrorCodes.add("spacenotenough");
        nonRetryErrorCodes.add("foldernotexists");
        nonRetryErrorCodes.add("groupnotexists");
        nonRetryErrorCodes.add("notgroupmember");
        nonRetryErrorCodes.add("groupdeny");
        nonRetryErrorCodes.add("spacefull");
        nonRetryErrorCodes.add("emptyfile");
        nonRetryErrorCodes.add("permissiondenied");
    }

    /**
     * Null codes never match; others are lower-cased first, so "SpaceFull" matches "spacefull".
     */
    public static boolean isNonRetryError(String errorCode) {
        if (errorCode == null) {
            return false;
        }

        if (nonRetryErrorCodes.contains(errorCode.toLowerCase())) {
            return true;
        }

        return false;
    }


    /**
     * Stops retrying when the upload was cancelled, when NetworkUtil2 says the network type cannot
     * retry, or when the error code from f() is in the non-retry list; any other YunException lets
     * the caller try the next option.
     */
    public static boolean shouldAbortRetry(YunException e, NetWorkType netWorkType) {
        if (e instanceof YunCancelException) {
            return true;
        }
        if (!NetworkUtil2.netWorkTypeSupportRetry(netWorkType)) {
            return true;
        } else if (isNonRetryError(e.f())) {
            return true;
        }
        return false;
    }

    /**
     * Tries each storage type in list order until one upload succeeds. A failure on the last type
     * is rethrown whatever its cause; an earlier failure is rethrown only if shouldAbortRetry says
     * so, otherwise the retry count rises by one for the next type. Example: with [qcos, qn] and a
     * starting count of 2, a retryable qcos failure makes qn run with count 3. Exceptions other
     * than YunException, such as the IllegalStateException for an unknown type, are not caught and
     * end the loop at once.
     */
    public FileInfoV3 uploadWithRetry(Session session,
                                      String groupid,
                                      String companyId,
                                      String parentId,
                                      String originName, File file,
                                      NetWorkType netWorkType,
                                      ProgressListener listener,
                                      int reportOrInitRetryCount) throws YunException {
        String storageType;
        List<String> storageTypes = getStorageTypes();

        int count = storageTypes.size();
        for (int i = 0; i < count; i++) {
            try {
                storageType = storageTypes.get(i);
                FileInfoV3 info = uploadToStorage(session, groupid, companyId, parentId, originName, file, listener,
                        storageType, netWorkType, reportOrInitRetryCount);
                return info;
            } catch (YunException e) {
                if (i == count - 1) {
                    throw e;
                }
                if (shouldAbortRetry(e, netWorkType)) {
                    throw e;
                }
                reportOrInitRetryCount++;
            }
        }
        // Reached only with an empty list, which getStorageTypes never returns.
        throw new IllegalStateException("unknown storage type!");
    }

    /**
     * 获取上传令牌，执行上传
     */
    public FileInfoV3 uploadToStorage(Session session, String groupid,
                                      String companyId,
                                      String parentId, String originName,
                                      File file, ProgressListener listener,
                                      String storageType, NetWorkType netWorkType,
                                      int reportOrInitRetryCount)
            throws YunException {
        // The storage type passed in is only a request; every branch below switches on the type in
        // the returned ticket, so the ticket decides which uploader runs and which type name is
        // committed. A ticket type with no branch throws IllegalStateException, which the
        // YunException handlers in the retry loops do not catch.
        UploadTicket createTaskInfo = createUploadTask(session, groupid, companyId, parentId, file, null, storageType, reportOrInitRetryCount);

        String sha1Hex;
        FileInfoV3 fileInfoV3;
        // Instant upload: the ticket says the service already holds this file in KS3, so no bytes
        // are sent; progress jumps from 0 to the full length, and the commit is made with isUpdate
        // true and a SHA-1 computed again from the file.
        if (createTaskInfo.fileExists && ("ks3".equalsIgnoreCase(createTaskInfo.storageType)
                || "bigks3".equalsIgnoreCase(createTaskInfo.storageType))) {
            //秒传
            if (listener != null) {
                listener.onProgress(0L, file.length());
            }
            KS3UploadAuthInfo task = createTaskInfo.getKs3Info();
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), FileHelper.fileSha1Hex(file), createTaskInfo.storageType,
                    null, null, task.object_key, true, file, null);

            if (listener != null) {
                listener.onProgress(file.length(), file.length());
            }

        } else if ("ks3".equalsIgnoreCase(createTaskInfo.storageType)) {
            //金山云存储
            KS3UploadAuthInfo task = createTaskInfo.getKs3Info();
            // The small-file KS3 uploader returns the hash that is committed, instead of the SHA-1
            // computed for the ticket.
            UploadResult result = new Ks3Uploader(apiClient.getTransport()).uploadSmallFile(task,
                    file, listener, netWorkType);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), result.getFileHash(), "ks3",
                    null, null, task.object_key, false, file, null);

        } else if ("qcos".equalsIgnoreCase(createTaskInfo.storageType)) {
            //腾讯云存储
            TencentUploadAuthInfo task = createTaskInfo.getTencentInfo();
            // The Tencent uploader's return value is the hash sent to the commit.
            sha1Hex = new TencentUploadApi(apiClient.getTransport()).uploadToTencent(task, file, listener, netWorkType);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), sha1Hex, "qcos",
                    null, null, null, false, file, null);

        } else if ("qn".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 七牛小文件普通直传
            UploadToken task = createTaskInfo.getQiniuInfo();
            // Qiniu's returned hash is the one committed.
            FileResult result = new QiniuUploadApi(apiClient.getTransport()).uploadFile(task, file, listener);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), result.hash, "qn",
                    null, null, null, false, file, null);

        } else if ("kp".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 分块上传
            BlockInfos blockInfos = BlockInfos.fromFile(file);
            // Block upload needs a second request: block infos are built from the file and the
            // service answers with a block plan whose stoid and file_meta go to the commit. The
            // chunk uploader's returned array is passed as the commit's extra parameters, and the
            // committed hash is the SHA-1 reported by the block infos.
            KPUploadBlocksInfo task = apiClient.getUploadService().requestKpBlocks(session, groupid,
                    companyId, file.length(), parentId, blockInfos);
            String[] created = new KssChunkUploader().uploadFile(task, file, listener);
            sha1Hex = blockInfos.getSha1();
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), sha1Hex, "kp",
                    task.stoid, task.file_meta, null, false, file, created);
        } else if ("s3".equalsIgnoreCase(createTaskInfo.storageType)) {
            return null;
        } else if ("bigks3".equalsIgnoreCase(createTaskInfo.storageType)) {
            KS3UploadAuthInfo task = createTaskInfo.getKs3Info();
            sha1Hex = FileHelper.fileSha1Hex(file);
            // Big KS3 files are uploaded with the session and the file's SHA-1, which is then
            // committed as the hash.
            new Ks3Uploader(apiClient.getTransport()).uploadBigFile(session, task,
                    file, sha1Hex, listener);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), sha1Hex, "bigks3",
                    null, null, task.object_key, false, file, null);

        } else {
            throw new IllegalStateException("unknown storage type!");
        }
        return fileInfoV3;
    }

    /**
     * Same ticket, upload and commit flow as uploadToStorage, with branches for s3, obs and oss as
     * well and no instant-upload branch. Most branches commit through uploadFileWithFlags, so
     * returnUrl and isUpdateFile reach the server along with the object key as the single extra
     * parameter. The qcos and kp branches commit through uploadFileV3, where those two flags are
     * not sent.
     */
    public FileInfoV3 uploadToStorageWithFlags(Session session, String groupid,
                                               String companyId,
                                               String parentId, String originName,
                                               File file, ProgressListener listener,
                                               String storageType, Boolean returnUrl,
                                               Boolean isUpdateFile,
                                               NetWorkType netWorkType,
                                               int reportOrInitRetryCount)
            throws YunException {
        UploadTicket createTaskInfo = createUploadTask(session, groupid, companyId, parentId, file, null, storageType, reportOrInitRetryCount);
        FileInfoV3 fileInfoV3;

        if ("ks3".equalsIgnoreCase(createTaskInfo.storageType)) {
            //金山云存储
            String[] extraParams = new String[1];
            KS3UploadAuthInfo task = createTaskInfo.getKs3Info();
            UploadResult result = new Ks3Uploader(apiClient.getTransport()).uploadSmallFile(task, file, listener, netWorkType);
            String filehash = result.getFileHash();
            extraParams[0] = task.object_key;
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "ks3", returnUrl, result.getUploadKey(), isUpdateFile,
                    false, file, extraParams);

        } else if ("qcos".equalsIgnoreCase(createTaskInfo.storageType)) {
            //腾讯云存储
            TencentUploadAuthInfo task = createTaskInfo.getTencentInfo();
            String filehash = new TencentUploadApi(apiClient.getTransport()).uploadToTencent(task, file, listener, netWorkType);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "qcos",
                    null, null, null, false, file, null);

        } else if ("qn".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 七牛小文件普通直传
            UploadToken task = createTaskInfo.getQiniuInfo();
            FileResult result = new QiniuUploadApi(apiClient.getTransport()).uploadFile(task, file, listener);
            // Qiniu passes its returned key as the upload key and an empty string as the only
            // extra parameter.
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), result.hash, "qn", returnUrl, result.key, isUpdateFile,
                    false, file, "");

        } else if ("kp".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 分块上传
            BlockInfos blockInfos = BlockInfos.fromFile(file);
            KPUploadBlocksInfo task = apiClient.getUploadService().requestKpBlocks(session, groupid,
                    companyId, file.length(), parentId, blockInfos);
            String[] created = new KssChunkUploader().uploadFile(task, file, listener);
            fileInfoV3 = uploadFileV3(session, groupid, companyId, parentId, originName,
                    file.length(), blockInfos.getSha1(), "kp",
                    task.stoid, task.file_meta, null, false, file, created);
        } else if ("s3".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 亚马逊 S3标准存储（国际版）
            String[] createdKey = new String[1];
            S3UploadAuthInfo task = createTaskInfo.getS3Info();
            String filehash = FileHelper.fileSha1Hex(file);
            // The S3 uploader, unlike the others, receives the parent id and no transport; its
            // return value is the upload key, and the ticket's key is the extra parameter.
            String uploadKey = new S3UploadApi().uploadToS3(task, parentId, file, listener);
            createdKey[0] = task.key;
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "s3", returnUrl, uploadKey, isUpdateFile,
                    false, file, createdKey);

        } else if ("bigks3".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 金山云存储大文件
            String[] extraParams = new String[1];
            KS3UploadAuthInfo task = createTaskInfo.getKs3Info();
            String filehash = FileHelper.fileSha1Hex(file);
            String uploadKey = new Ks3Uploader(apiClient.getTransport()).uploadBigFile(session, task,
                    file, filehash, listener);
            extraParams[0] = task.object_key;
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "bigks3", returnUrl, uploadKey, isUpdateFile,
                    false, file, extraParams);

        } else if ("obs".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 华为OBS存储
            String[] extraParams = new String[1];
            HWOBSUploadAuthInfo task = createTaskInfo.getObsInfo();
            String filehash = FileHelper.fileSha1Hex(file);
            // The OBS and OSS uploaders return a result object whose uploadKey is committed, while
            // the object key comes from the ticket.
            String uploadKey = new ObsUploader().upload3(task, file, listener, netWorkType).uploadKey;
            extraParams[0] = task.getObjectKey();
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "obs", returnUrl, uploadKey, isUpdateFile,
                    false, file, extraParams);

        } else if ("oss".equalsIgnoreCase(createTaskInfo.storageType)) {
            // 阿里OSS存储
            String[] extraParams = new String[1];
            ALiOSSUploadAuthInfo task = createTaskInfo.getOssInfo();
            String filehash = FileHelper.fileSha1Hex(file);
            String uploadKey = new OssUploader().upload2(task, file, listener, netWorkType).uploadKey;
            extraParams[0] = task.getObjectKey();
            fileInfoV3 = uploadFileWithFlags(session, groupid, companyId, parentId, originName,
                    file.length(), filehash, "oss", returnUrl, uploadKey, isUpdateFile,
                    false, file, extraParams);

        } else {
            throw new IllegalStateException("unknown storage type!");
        }
        return fileInfoV3;
    }

    /**
     * Same loop as uploadWithRetry, calling uploadToStorageWithFlags for each storage type.
     */
    public FileInfoV3 uploadWithRetryFlags(Session session,
                                           String groupid,
                                           String companyId,
                                           String parentId,
                                           String originName,
                                           File file,
                                           Boolean returnUrl,
                                           Boolean isUpdateFile,
                                           NetWorkType netWorkType,
                                           ProgressListener listener,
                                           int reportOrInitRetryCount) throws YunException {
        String storageType;
        List<String> storageTypes = getStorageTypes();

        int count = storageTypes.size();
        for (int i = 0; i < count; i++) {
            try {
                storageType = storageTypes.get(i);
                FileInfoV3 info = uploadToStorageWithFlags(
                        session,groupid, companyId, parentId,
                        originName, file, listener,
                        storageType, returnUrl,
                        isUpdateFile,
                        netWorkType, reportOrInitRetryCount);
                return info;
            } catch (YunException e) {
                if (i == count - 1) {
                    throw e;
                }
                if (shouldAbortRetry(e, netWorkType)) {
                    throw e;
                }
                reportOrInitRetryCount++;
            }
        }
        throw new IllegalStateException("unknown storage type!");
    }

    /**
     * Repeats the whole storage-type loop once per host that DnsCache returns for the upload tag
     * (asked with 6), pinning each host in IoUtil and clearing it in finally even when an
     * exception escapes. It never throws a YunException. Success marks the host good and returns
     * the file; a failure marks the host bad, and the search stops with null as soon as a
     * failure's o() is false. Running out of hosts also yields null.
     */
    public FileInfoV3 retryUpload(Session session,
                                  String groupId,
                                  String companyId,
                                  String parentId,
                                  String baseName,
                                  File baseFile,
                                  NetWorkType networkType,
                                  ProgressListener listener) {
        List<String> uploadTagIPs = DnsCache.getHosts(ServerConfig.uploadTag, 6);
        int retryInit =  getStorageTypes().size();
        int retryCount = 0;
        Iterator<String> iterator;
        iterator = uploadTagIPs.iterator();
        while (iterator.hasNext()) {
            String host = iterator.next();
            IoUtil.setCurrentHost(host);
            retryCount++;
            // The starting retry count grows as a running product, so with two storage types the
            // hosts tried first to fourth start at 2, 4, 12 and 48.
            retryInit = retryInit * retryCount;

            try {
                FileInfoV3 fileInfo = uploadWithRetry(
                        session, groupId, companyId, parentId, baseName, baseFile, networkType, listener,
                        retryInit
                );
                DnsCache.reportSuccess(ServerConfig.uploadTag, host);
                return fileInfo;

            } catch (YunException e) {
                DnsCache.reportFailure(ServerConfig.uploadTag, host, e);
                if (!e.o()) {
                    return null;
                }

            } finally {
                IoUtil.clearCurrentHost();
            }
        }

        return null;
    }

    /**
     * Same host loop as retryUpload, running uploadWithRetryFlags with the same growing retry
     * count.
     */
    public FileInfoV3 retryUploadWithFlags(Session session,
                                           String groupId,
                                           String companyId,
                                           String parentId,
                                           String baseName,
                                           File baseFile,
                                           Boolean returnUrl,
                                           Boolean isUpdateFile,
                                           NetWorkType networkType,
                                           ProgressListener listener) {
        List<String> uploadTagIPs = DnsCache.getHosts(ServerConfig.uploadTag, 6);
        int retryInit =  getStorageTypes().size();
        int retryCount = 0;
        Iterator<String> iterator;
        iterator = uploadTagIPs.iterator();
        while (iterator.hasNext()) {
            String host = iterator.next();
            IoUtil.setCurrentHost(host);
            retryCount++;
            retryInit = retryInit * retryCount;
            try {
                FileInfoV3 fileInfo = uploadWithRetryFlags(
                        session, groupId, companyId, parentId, baseName, baseFile, returnUrl, isUpdateFile, networkType, listener,
                        retryInit
                );
                DnsCache.reportSuccess(ServerConfig.uploadTag, host);
                return fileInfo;
            } catch (YunException e) {
                DnsCache.reportFailure(ServerConfig.uploadTag, host, e);
                if (!e.o()) {
                    return null;
                }
            } finally {
                IoUtil.clearCurrentHost();
            }
        }
        return null;
    }

    
    /**
     * Entry point for a plain upload: the first pass starts at retry count 0 with no pinned host.
     * A YunException whose o() is true triggers the host retry only when IoUtil allows HTTP DNS
     * retry and the network type supports retry. A null result there, or any other YunException,
     * reports overall failure with the first exception and rethrows it.
     */
    public FileInfoV3 writeCloudFile(Session session,
                                     String groupId,
                                     String companyId,
                                     String parentId,
                                     String baseName,
                                     File baseFile,
                                     NetWorkType networkType,
                                     ProgressListener listener) throws YunException {
        try {
            FileInfoV3 fileInfo = uploadWithRetry(
                    session, groupId, companyId, parentId, baseName, baseFile, networkType, listener,
                    0
            );

            TransferReports.reportUploadAllSuccess(baseFile);
            return fileInfo;

        } catch (YunException e) {

            if (e.o() && IoUtil.isHttpDnsRetryEnabled() &&
                    NetworkUtil2.netWorkTypeSupportRetry(networkType)) {
                // 上传连续失败，走 HttpDNS 重试
                FileInfoV3 info = retryUpload(
                        session, groupId, companyId,
                        parentId, baseName, baseFile, networkType, listener);

                if (info != null) {
                    TransferReports.reportUploadAllSuccess(baseFile);
                    return info;
                }
            }

            TransferReports.reportUploadAllFail(baseFile, e);
            throw e;

        } catch (Throwable e) {
            TransferReports.readerWriterError("writeCloudFileV3", e);
            throw IoUtil.toYunException(e);
        }
    }

    /**
     * Same flow as writeCloudFile through the flagged path; isOverwrite is passed on as the
     * isUpdateFile commit flag.
     */
    public FileInfoV3 writeCloudFileV5(Session session,
                                     String groupId,
                                     String companyId,
                                     String parentId,
                                     String baseName,
                                     File baseFile,
                                       Boolean returnUrl,
                                       Boolean isOverwrite,
                                     NetWorkType networkType,
                                     ProgressListener listener) throws YunException {
        try {
            FileInfoV3 fileInfo = uploadWithRetryFlags(
                    session, groupId, companyId, parentId, baseName, baseFile,
                    returnUrl, isOverwrite,networkType, listener,
                    0
            );

            TransferReports.reportUploadAllSuccess(baseFile);
            return fileInfo;
        } catch (YunException e) {

            if (e.o() && IoUtil.isHttpDnsRetryEnabled() &&
                    NetworkUtil2.netWorkTypeSupportRetry(networkType)) {
                // 上传连续失败，走 HttpDNS 重试
                FileInfoV3 info = retryUploadWithFlags(
                        session, groupId, companyId,
                        parentId, baseName, baseFile,
                        returnUrl, isOverwrite,networkType, listener);

                if (info != null) {
                    TransferReports.reportUploadAllSuccess(baseFile);
                    return info;
                }
            }

            TransferReports.reportUploadAllFail(baseFile, e);
            throw e;

        } catch (Throwable e) {
            TransferReports.readerWriterError("writeCloudFileV5", e);
            throw IoUtil.toYunException(e);
        }
    }
}
