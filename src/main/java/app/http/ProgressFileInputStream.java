/*
 * Wraps a file being uploaded and reports progress to a ProgressCallback on each three-argument
 * read. The upload is aborted by throwing an IOException when the callback answers anything but 1.
 */
package app.http;

import cn.norvavio.obderio.exception.YunCancelException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 支持进度条的输入流
 */
public class ProgressFileInputStream extends FileInputStream {
    private final long totalLength;
    private final ProgressCallback listener;
    private long bytesRead;

    public ProgressFileInputStream(File file, ProgressCallback listener) throws FileNotFoundException {
        super(file);
        this.listener = listener;
        // The length is taken once at construction, so bytes appended to the file later still
        // count but never raise the total.
        this.totalLength = file.length();
        bytesRead = 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        long total = totalLength;
        // Sends a (0, total) report before the first bytes are read, and resends it on any later
        // call made while nothing has been read.
        if (listener != null && bytesRead == 0 && total > 0) {
            listener.onProgress(0, total);
        }
        int read = super.read(buffer, offset, count);
        if (read > 0) {
            bytesRead += read;
        }
        // Reports only while bytesRead is below the total. Once the last chunk reaches the total,
        // the final (total,total) report comes on the end-of-file read instead.
        if (listener != null && bytesRead < total) {
            int response = listener.onProgress(bytesRead, total);
            // 1 表示继续上传
            if (response != 1) {
                // The callback's return code is kept in the YunCancelException cause, so callers
                // can tell why the upload stopped.
                throw new IOException(
                    new YunCancelException("upload request is cancelled.", response)
                );
            }
        }
        if (read == -1 && listener != null && total > 0) {
            listener.onProgress(total, total);
        }
        return read;
    }
}
