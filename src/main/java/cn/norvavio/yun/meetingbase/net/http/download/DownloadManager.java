/*
 * Runs file downloads for OkHttp calls that are already built, and lets callers cancel them by
 * request tag or all at once. handleDownloadRequest enqueues the call. On a 200 response, the
 * OkHttp callback thread copies the body into the target file in 1024-byte chunks. Before each
 * write, the loop asks isCanceled, which reads the shared tags set and the isCancelledAll flag
 * under the same instance lock that addCancelTag and addCancelAllTag hold. Progress, success,
 * cancel and failure are all posted to the UI thread through ThreadManager, never called on the
 * network thread.
 */
package cn.norvavio.yun.meetingbase.net.http.download;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;
import cn.norvavio.yun.meetingbase.util.CloseUtils;
import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DownloadManager {
    private static final String TAG = "DownloadManager";

    /**
     * Request tags whose downloads should stop. Each is compared with the value
     * MeetingHttpTag.getRequestTag extracts from a call's request tag, which is the MeetingHttpTag
     * the request classes attach.
     */
    private final Set<Object> tags = new HashSet<>();
    /**
     * While true, isCanceled reports every running download as cancelled and empties tags; no
     * method here sets it back to false.
     */
    private boolean isCancelledAll = false;

    /**
     * Holder idiom: the JVM creates instance once, on first access to this class, without explicit
     * locking.
     */
    public static final class DownloadManagerHolder {
        private DownloadManagerHolder() {

        }

        private static final DownloadManager instance = new DownloadManager();

        static DownloadManager getInstance() {
            return instance;
        }
    }

    public static DownloadManager getInstance() {
        return DownloadManagerHolder.getInstance();
    }

    private DownloadManager() {
    }

    /**
     * Called once per chunk read by the download loop. It returns true either for the global flag
     * or for a call whose tag is listed. In the tagged case it also cancels the OkHttp call if
     * that has not happened yet. A null call can only be stopped by the global flag.
     */
    private synchronized boolean isCanceled(Call call) {
        // all downloads are cancelled, so no specific tags are needed any more
        if (isCancelledAll) {
            tags.clear();
            return true;
        }
        // isCancelledAll is false and tags contains the tag of this call
        if (call != null && tags.contains(MeetingHttpTag.getRequestTag(call.request().tag()))) {
            if (!call.isCanceled()) {
                call.cancel();
            }
            return true;
        }
        // isCancelledAll is false and tags doesn't contain the tag of this call
        return false;
    }

    /**
     * add tag for cancel all download call.
     */
    public synchronized void addCancelAllTag() {
        isCancelledAll = true;
    }

    /**
     * add tag for cancel specific call .
     *
     * @param tag ,tag of the call request that needs to be cancelled
     */
    public synchronized void addCancelTag(Object tag) {
        tags.add(tag);
    }

    /**
     * The caller builds the call; path is the full target file path. downLoadListener may be null,
     * in which case no outcome is reported.
     */
    public void handleDownloadRequest(@NonNull Call call, @NonNull String path, IDownLoadListener downLoadListener) {
        File saveFile = new File(path);
        synchronized (this) {
            // Removes any leftover cancel entry for this tag before enqueueing, so an earlier
            // cancel does not stop a new download that reuses the tag.
            tags.remove(MeetingHttpTag.getRequestTag(call.request().tag()));
        }
        call.enqueue(new Callback() {
            // Last reported percentage. It starts at 0, so the first onDownloading fires only when
            // progress reaches 1%.
            private int progress;

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failures with no response at all get code -1002, the same code used for stream
                // errors and for cancellation.
                onDownloadFailed(-1002, e.getMessage(), downLoadListener);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    int httpCode = response.code();
                    LogUtil.d(TAG, "handleDownloadResponse httpCode is " + httpCode);
                    if (httpCode == 200) {
                        long total = 0;
                        if (response.body() != null) {
                            // contentLength is -1 when the server sends no length; total then
                            // stays non-positive and no progress is reported.
                            total = response.body().contentLength();
                            inputStream = response.body().byteStream();
                        }
                        if (inputStream != null) {
                            File parentFile = saveFile.getParentFile();
                            // A path with no parent directory, such as a bare relative file name,
                            // throws NullPointerException here.
                            Objects.requireNonNull(parentFile);
                            if (!parentFile.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                saveFile.getParentFile().mkdirs();
                            }
                            // Opening the stream creates or truncates the target file, so data
                            // from an earlier attempt is overwritten.
                            fileOutputStream = new FileOutputStream(saveFile);
                            byte[] buf = new byte[1024];
                            int len;
                            long sum = 0;
                            boolean cancelled = false;
                            // The read happens before the cancel check. At end of stream the check
                            // is skipped and cancelled stays false. When cancelled, the chunk just
                            // read is not written.
                            while ((len = inputStream.read(buf)) != -1 && !(cancelled = isCanceled(call))) {
                                fileOutputStream.write(buf, 0, len);
                                sum += len;
                                // Integer percentage: for example, total 2048 and sum 1024 give
                                // 100*1024/2048 = 50. With an unknown length the old value is
                                // kept, so no callback fires. 100L keeps the product in long range
                                // for large files.
                                int calculateProgress = total > 0 ? (int) (100L * sum / total) : progress;
                                if (progress != calculateProgress) {
                                    progress = calculateProgress;
                                    if (downLoadListener != null) {
                                        // The lambda reads the field when it runs on the UI
                                        // thread, so it may deliver a newer value if the loop has
                                        // moved on.
                                        ThreadManager.getInstance().runOnUi(() -> downLoadListener.onDownloading(progress));
                                    }
                                }
                            }
                            fileOutputStream.flush();
                            if (downLoadListener != null) {
                                // On cancel, the tag is removed so it does not affect later
                                // downloads. The listener then gets onDownloadCancel followed by
                                // onDownloadFailed with -1002 and "cancel".
                                if (cancelled) {
                                    synchronized (DownloadManager.this) {
                                        tags.remove(MeetingHttpTag.getRequestTag(call.request().tag()));
                                    }
                                    ThreadManager.getInstance().runOnUi(downLoadListener::onDownloadCancel);
                                    onDownloadFailed(-1002, "cancel", downLoadListener);
                                } else {
                                    ThreadManager.getInstance().runOnUi(downLoadListener::onDownloadSuccess);
                                }
                            }
                        }
                    } else {
                        // Any code other than 200, including other 2xx codes, is passed through as
                        // the failure code.
                        onDownloadFailed(httpCode, "http request error", downLoadListener);
                        response.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    onDownloadFailed(-1002, e.getMessage(), downLoadListener);
                } finally {
                    // Runs whether the copy finished, stopped or threw; either stream may still be
                    // null here.
                    CloseUtils.closeIOS(inputStream, fileOutputStream);
                }
            }
        });
    }

    private void onDownloadFailed(final int code, final String msg, IDownLoadListener downLoadListener) {
        if (downLoadListener != null) {
            ThreadManager.getInstance().runOnUi(() -> downLoadListener.onDownloadFailed(code, msg));
        }
    }
}
