/*
 * Streams an InputStream as an OkHttp request body of a caller-declared length and reports
 * progress as each chunk passes through a forwarding sink. writeTo wraps the transport sink,
 * copies the whole stream through it, flushes, and closes the stream in every case. After each
 * write, the progress sink calls the callback with the chunk size, the declared total, and whether
 * the running count has reached that total.
 */
package com.velberia.kim.core.jobs.transmission;

import com.velberia.kim.core.utils.KIMExpUtil;
import com.norvavio.woa.lib.wlog.WLog;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressByteRequestBody extends RequestBody {

    private MediaType mediaType;
    private InputStream inputStream;
    private ProgressRequestCallback callback;
    private BufferedSink bufferedSink;
    /**
     * Declared length, returned unchanged by contentLength. The stream itself is never measured,
     * so progress depends on this value being right.
     */
    private long byteLength;

    public ProgressByteRequestBody(MediaType mediaType, InputStream inputStream, long byteLength,
                                   ProgressRequestCallback callback) {
        this.mediaType = mediaType;
        this.callback = callback;
        this.inputStream = inputStream;
        this.byteLength = byteLength;
    }

    @Override
    public long contentLength() {
        return byteLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            if (bufferedSink == null) {
                bufferedSink = Okio.buffer(createProgressSink(sink));
            }
            bufferedSink.writeAll(Okio.source(inputStream));
            bufferedSink.flush();
        } catch (Exception e) {
            WLog.error("ProgressByteRequestBody", "writeTo error：" + KIMExpUtil.toStackTraceString(e));
            // The stack trace is logged and the same exception is rethrown, so OkHttp still sees
            // the failure.
            throw e;
        } finally {
            // Runs on both success and failure, so the body owns the stream from construction
            // onward.
            inputStream.close();
        }
    }

    private Sink createProgressSink(BufferedSink sink) {
        return new ForwardingSink(sink) {
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Progress is reported only after the chunk has been forwarded. The first callback
                // argument is this chunk's size, not the running count: with a total of 10000 and
                // writes of 8192 and 1808, the callback gets (8192, 10000, false) and then (1808,
                // 10000, true).
                super.write(source, byteCount);
                // Zero marks the total as unread, so it is fetched on the first write. If the
                // declared length is 0, contentLength is simply read again on each write.
                if (totalBytes == 0) {
                    //获得contentLength的值，后续不再调用
                    totalBytes = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调上传接口
                callback.onProgress(byteCount, totalBytes, bytesWritten == totalBytes);
            }
        };
    }
}
