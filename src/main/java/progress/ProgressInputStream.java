package progress;

import app.http.ProgressCallback;
import cn.norvavio.obderio.exception.YunCancelException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A request body stream that reports its progress, like ProgressFileInputStream; the total is what
 * the stream has available when it is wrapped. An answer other than 1 cancels the read.
 */
public class ProgressInputStream extends FilterInputStream {
    private final ProgressCallback listener;
    private final long total;
    private long bytesRead;

    public ProgressInputStream(InputStream in, ProgressCallback listener) {
        super(in);
        this.listener = listener;
        long available;
        try {
            available = in.available();
        } catch (IOException e) {
            available = -1;
        }
        this.total = available;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        if (read > 0) {
            bytesRead += read;
            if (listener != null) {
                int response = listener.onProgress(bytesRead, total);
                if (response != 1) {
                    throw new IOException(new YunCancelException("upload request is cancelled.", response));
                }
            }
        }
        return read;
    }
}
