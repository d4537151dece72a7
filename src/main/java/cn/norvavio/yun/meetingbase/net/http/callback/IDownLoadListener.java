package cn.norvavio.yun.meetingbase.net.http.callback;

/** Download events, delivered on the main thread. */
public interface IDownLoadListener {
    void onDownloading(int progress);

    void onDownloadSuccess();

    void onDownloadFailed(int code, String msg);

    void onDownloadCancel();
}
