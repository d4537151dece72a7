/*
 * Static entry point for file transfer: it holds the shared log path and logger, forwards
 * interceptor registration to FsHttpInterceptorHelper, and passes init, upload, download, cancel
 * and URL encryption requests on to FsEngine, FsUploadEngine, FsDownloadEngine and
 * FsSecretKeyManager. Upload and download starts return ContentValues carrying error_code and
 * task_id, which FileTransportManager parses. The fsUploadCallBack and fsDownloadCallBack entry
 * points route engine events back to the callback FileTransportManager registered under the same
 * task ID.
 */
package com.sellelor.uc.base.file;

import android.content.ContentValues;

import com.sellelor.uc.base.file.util.LogUtil;
import com.sellelor.uc.base.file.util.Logger;

import okhttp3.Interceptor;

public class FileTransportFS {

  private static final String TAG = "FileTransportFS";
  /**
   * Process-wide and unsynchronised; set by init and read through getLogPath.
   */
  private static String logPath = null;
  /**
   * Stays null until setLogger runs; initFsWithInit leaves an earlier logger in place when given
   * null.
   */
  private static Logger logger = null;
  private static final String FILE_KEY_DOWNLOAD_URL = "download_url";

  public static String getLogPath() {
    return logPath;
  }

  public static Logger getLogger() {
    return logger;
  }

  public static void init(String logPath) {
    FileTransportFS.logPath = logPath;
  }

  public static void setLogger(Logger logger) {
    FileTransportFS.logger = logger;
  }

  public static void addInterceptor(Interceptor interceptor) {
    FsHttpInterceptorHelper.addInterceptor(interceptor);
  }

  public static void addNetworkInterceptor(Interceptor interceptor) {
    FsHttpInterceptorHelper.addNetworkInterceptor(interceptor);
  }

  public static void clearAllInterceptors() {
    FsHttpInterceptorHelper.clearAll();
  }

  public static void removeInterceptor(Interceptor interceptor) {
    FsHttpInterceptorHelper.removeInterceptor(interceptor);
  }

  public static void removeNetworkInterceptor(Interceptor interceptor) {
    FsHttpInterceptorHelper.removeNetworkInterceptor(interceptor);
  }

  public interface FSUploadCallBack {
    void callBack(long taskId, String localPath, String remotePath, int errCode, int progress, String fileID, String strException);
  }

  /**
   * Implement this form to receive customResponsePath; the eight-argument fsUploadCallBack checks
   * for it and otherwise calls the seven-argument method.
   */
  public interface FSUploadCallBack_Ex extends FSUploadCallBack {
    void callBack(long taskId, String localPath, String remotePath, int errCode, int progress, String fileID, String strException, String customResponsePath);
  }

  public interface FSDownloadCallBack {
    void callBack(long taskId, String downURL, String localPath, int errCode, int size);
  }

  public interface FSSecretKeyCallBack {
    void callBack(int errCode);
  }

  public static long cancelDownload(long taskId) {
    return FsDownloadEngine.INSTANCE.cancelDownload(taskId);
  }

  public static long cancelUpload(long taskId) {
    return FsUploadEngine.INSTANCE.cancelUpload(taskId);
  }

  /**
   * 解密下载URL
   *
   * @param encryptDownloadUrl 加密的URL
   */
  @SuppressWarnings("unused")
  public static ContentValues fsDecryptDownloadUrl(String encryptDownloadUrl) {
    return FsSecretKeyManager.INSTANCE.decryptDownloadUrl(encryptDownloadUrl);
  }

  @SuppressWarnings("unused")
  public static ContentValues fsDownload(String NornsDownloadURL, String localPath, String serialNum, FSDownloadCallBack downfn) {
    return FsDownloadEngine.INSTANCE.download(NornsDownloadURL, localPath, serialNum, downfn);
  }

  public static void fsDownloadCallBack(long taskId, String downURL, String localPath, int errCode, int size) {
    // Finds the callback FileTransportManager stored when the download started; the entry is not
    // removed here, so repeated events for one task reach the same callback.
    FSDownloadCallBack fsCb = FileTransportManager.instance().getFsDownloadTask(taskId);
    if (fsCb != null) {
      fsCb.callBack(taskId, downURL, localPath, errCode, size);
    } else {
      // A missing entry, for example after cancelDownload or clear removed it, is only logged and
      // the event is dropped.
      LogUtil.w(TAG, "fsDownloadCallBack->callBack not found, taskId = %d, downURL = %s", taskId, downURL);
    }
  }

  /**
   * 获取下载链接
   *
   * @param serialNumber  文件序列号
   * @param urlSafeBase64 是否用URL安全的BASE64
   * @param certKey       文件解密的密钥
   */
  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues fsGetDownloadUrl(String serialNumber, String urlSafeBase64, long certKey) {
    // Only serialNumber and urlSafeBase64 shape the URL; certKey is not read. error_code is always
    // "0", giving a result such as {error_code=0, download_url=<url>}.
    String downloadUrl = FsUploadEngine.makeDownloadUrl(serialNumber, urlSafeBase64);
    ContentValues contentValues = new ContentValues();
    contentValues.put("error_code", String.valueOf(0));
    contentValues.put(FILE_KEY_DOWNLOAD_URL, downloadUrl);
    return contentValues;
  }

  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues fsGetDownloadUrlSafe(String serialNum, String mimeType, long previewMode) {
    // Forwards by position: mimeType fills the urlSafeBase64 parameter and previewMode fills
    // certKey.
    return fsGetDownloadUrl(serialNum, mimeType, previewMode);
  }

  /**
   * <p>初始化FS文件服务器</p>
   *
   * @param businessId     业务ID，目前见SC申请
   * @param flags          预留标志位，目前输入0
   * @param businessClass  业务ID子分类，代表不同的平台: 1:PC; 2:IPhone; 3:Android; 4:PAD
   * @param configFilePath 配置文件路径,主要用于保证无网络情况下，不在服务器注册，实现自动分配文件到存储服务器
   */
  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static long fsInit(int businessId, int flags, int businessClass, String configFilePath) {
    return FsEngine.INSTANCE.init(businessId, flags, businessClass, configFilePath);
  }

  /**
   * <p>客户端登入成功后，需要调用此接口来获取FS加密KEY</p>
   *
   * @param userName UC登入成功后获取到的USER名称
   */
  public static long fsLoginComplete(String userName, FSSecretKeyCallBack cb) {
    // cb is handed to FsSecretKeyManager, whose result arrives as an error code; the returned long
    // comes straight from that manager.
    return FsSecretKeyManager.INSTANCE.loginComplete(userName, cb);
  }

  @SuppressWarnings("unused")
  public static void fsLoginCompleteSafe(String userName, FSSecretKeyCallBack cb) {
    // Same call with the returned value discarded.
    fsLoginComplete(userName, cb);
  }

  /**
   * 获取加密后的下载URL
   *
   * @param downloadURL 未加密的URL
   */
  @SuppressWarnings("unused")
  public static ContentValues fsSecretDownloadUrl(String downloadURL) {
    return FsSecretKeyManager.INSTANCE.secretDownloadUrl(downloadURL);
  }

  public static void fsSecretKeyCallBack(int errcode) {
  }

  /**
   * <p>每次应用退出时候需要调用此接口</p>
   */
  public static long fsUnInit() {
    return FsEngine.INSTANCE.uninit();
  }

  /**
   * <p>把文件上传到FileSystem</p>
   *
   * @param fsPath    待上传的本地文件路径
   * @param bizid     业务名称
   * @param errcbctx  上下文环境
   * @param cbfn      回调函数
   * @param storePort 存储类型
   * @param track     是否跟踪
   * @param mimeType  文件的Mime Type
   * @return 返回ContentValues: error_code, task_id
   */
  @SuppressWarnings("unused")
  public static ContentValues fsUpload(String fsPath, String bizid, long errcbctx, String cbfn, int storePort, int track, int mimeType) {
    // Fixed values fill the trailing engine arguments: two nulls, false for the CDN flag
    // (fsUploadCdn passes true), 0 and an empty string.
    return FsUploadEngine.INSTANCE.upload(fsPath, bizid, errcbctx, cbfn, storePort, track, mimeType, null, null, false, 0L, "");
  }

  public static void fsUploadCallBack(long taskId, String localPath, String remotePath, int errCode, int progressOrSize, String fileID, String exception) {
    // Same lookup as for downloads: the entry stays registered, and an unknown task ID is only
    // logged.
    FSUploadCallBack fsCb = FileTransportManager.instance().getFsUploadTask(taskId);
    if (fsCb != null) {
      fsCb.callBack(taskId, localPath, remotePath, errCode, progressOrSize, fileID, exception);
    } else {
      LogUtil.w(TAG, "fsUploadCallBack->callBack not found, taskId = %d, localSavePath = %s", taskId, remotePath);
    }
  }

  public static void fsUploadCallBack(long taskId, String localPath, String remotePath, int errCode, int progressOrSize, String fileID, String exception, String customResponsePath) {
    FSUploadCallBack fsCb = FileTransportManager.instance().getFsUploadTask(taskId);
    if (fsCb != null) {
      // Callbacks implementing the extended interface receive customResponsePath; plain ones get
      // the same call without it.
      if (fsCb instanceof FSUploadCallBack_Ex) {
        FSUploadCallBack_Ex fsCbEx = (FSUploadCallBack_Ex)fsCb;
        fsCbEx.callBack(taskId, localPath, remotePath, errCode, progressOrSize, fileID, exception, customResponsePath);
      } else {
        fsCb.callBack(taskId, localPath, remotePath, errCode, progressOrSize, fileID, exception);
      }
    } else {
      LogUtil.w(TAG, "fsUploadCallBack->callBack not found, taskId = %d, localSavePath = %s", taskId, remotePath);
    }
  }

  /**
   * 把文件上传到CDN服务器
   *
   * @param fsPath    待上传的本地文件路径
   * @param bizid     业务名称
   * @param errcbctx  上下文环境
   * @param cbfn      回调函数
   * @param storePort 存储类型
   * @param track     是否跟踪
   * @param mimeType  文件的Mime Type
   * @param fileid    kLastBlogID
   * @param filelen   kLastPicID
   * @return 返回ContentValues: error_code, task_id
   */
  @SuppressWarnings("unused")
  public static ContentValues fsUploadCdn(String fsPath, String bizid, long errcbctx, String cbfn, int storePort, int track, int mimeType, long fileid, String filelen) {
    // Same engine call as fsUpload, except the CDN flag is true and fileid and filelen fill the
    // last two slots.
    return FsUploadEngine.INSTANCE.upload(fsPath, bizid, errcbctx, cbfn, storePort, track, mimeType, null, null, true, fileid, filelen);
  }

  /**
   * <p>把文件上传到FileSystem</p>
   *
   * @param fsPath         待上传的本地文件路径
   * @param bizid          业务名称
   * @param errcbctx       上下文环境
   * @param cbfn           回调函数
   * @param storePort      存储类型
   * @param track          是否跟踪
   * @param mimeType       文件的Mime Type
   * @return 返回ContentValues: error_code, task_id
   */
  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues fsUploadEx(String fsPath, String bizid, long errcbctx, String cbfn, int storePort, int track, int mimeType) {
    // Makes exactly the same engine call as fsUpload.
    return FsUploadEngine.INSTANCE.upload(fsPath, bizid, errcbctx, cbfn, storePort, track, mimeType, null, null, false, 0L, "");
  }

  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues fsUploadExSafe(String fsPath, String bizid, long errcbctx, String cbfn, int storePort, int track, int mimeType) {
    return fsUploadEx(fsPath, bizid, errcbctx, cbfn, storePort, track, mimeType);
  }


  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues isFileDownloading(long taskId) {
    return FsDownloadEngine.INSTANCE.isFileDownloading(taskId);
  }

  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static ContentValues isFileUploading(long taskId) {
    return FsUploadEngine.INSTANCE.isFileUploading(taskId);
  }

  /**
   * 设置LOG
   */
  @SuppressWarnings({"unused", "UnusedDeclaration"})
  public static long initFsWithInit(String logPath, int businessId, int flags, int businessClass, Logger logger) {
    // logPath serves both as the stored log path and as the configFilePath given to fsInit.
    init(logPath);
    if (logger != null) {
      setLogger(logger);
    }

    return fsInit(businessId, flags, businessClass, logPath);
  }

  /**
   * 反初始化,释放资源
   */
  public static void uninitFs() {
    fsUnInit();
  }
}
