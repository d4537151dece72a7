package progress;

import app.http.ProgressCallback;
import cn.norvavio.obderio.ProgressListener;

/** Lets a ProgressListener follow a request body: its "go on" answer becomes 1, a stop becomes 0. */
public class ProgressCallbackAdapter implements ProgressCallback {
    private final ProgressListener listener;

    public ProgressCallbackAdapter(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int onProgress(long bytesRead, long total) {
        return listener == null || listener.onProgress(bytesRead, total) ? 1 : 0;
    }
}
