/*
 * Wraps a finished MultipartBody so that writing it also reports upload progress. The Builder
 * collects parts and a required listener, builds the inner MultipartBody and passes it to the
 * private constructor, which caches its length. On each writeTo the target sink is wrapped in a
 * ProgressBufferSink that forwards bytes, adds them to a running count and calls the listener with
 * a percentage, throttled in time. Content type and length come from the inner body, so the
 * headers match what is written.
 */
package cn.norvavio.yun.meetingbase.net.http.body;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 支持进度的MultipartBody
 **/

public class ProgressMultipartRequestBody extends RequestBody {
    private final static String TAG = "ProgressMultipartRequestBody";
    private final ProgressListener progressListener;
    private final MultipartBody requestBody;
    private BufferedSink bufferedSink;
    /**
     * Taken once from the inner body at construction; a value of zero or below, such as -1 for an
     * unknown length, keeps the reported progress at 0.
     */
    private long contentLength;
    /**
     * Running total of the writes through this body; it is reset at the start of each writeTo call.
     */
    private long bytesWritten = 0;

    /**
     * Not reset by writeTo, so the throttle carries over between writes of the same body.
     */
    private long lastTimeCallback = 0;
    private static final int INTERVAL_TIME = 300; // 回调的间隔时间

    public interface ProgressListener {
        void onProgress(int progress, long current, long max);
    }


    @Override
    public long contentLength() {
        return contentLength;
    }


    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }


    @Override
    public void writeTo(BufferedSink bufferedSink) {
        // The progress wrapper is built anew around the given sink on every call.
        bytesWritten = 0;
        this.bufferedSink = Okio.buffer(new ProgressBufferSink(bufferedSink));
        try {
            requestBody.writeTo(this.bufferedSink);
            this.bufferedSink.flush();
        } catch (Exception e) {
            // Failures are logged and swallowed, so writeTo returns normally even if the inner
            // body was not fully written.
            e.printStackTrace();
            LogUtil.e(TAG, "writeTo() error : " + e.getMessage());
        }
    }

    /**
     * Private because the Builder is the only way in; the IOException comes from asking the inner
     * body for its length.
     */
    private ProgressMultipartRequestBody(MultipartBody requestBody, ProgressListener progressListener) throws IOException {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
        this.contentLength = requestBody.contentLength();
    }

    public class ProgressBufferSink extends ForwardingSink {

        public ProgressBufferSink(Sink delegate) {
            super(delegate);
        }


        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are forwarded before they are counted, so progress reflects data already
            // handed to the delegate.
            super.write(source, byteCount);
            bytesWritten += byteCount;
            int progress = 0;
            if (contentLength <= 0) {
                progress = 0;
            } else {
                // For example 500 of 2000 bytes gives 500 / 2000 * 100 = 25; the clamp below holds
                // progress at 100 if more bytes than the cached length pass through.
                progress = (int) (bytesWritten * 1.0f / contentLength * 100f);
                if (progress > 100) {
                    progress = 100;
                }
            }
            // Callbacks come at least 300 ms apart, except that a write reaching 100 always
            // reports, so the throttle cannot drop the final update.
            if (System.currentTimeMillis() - lastTimeCallback > INTERVAL_TIME || progress == 100) {
                lastTimeCallback = System.currentTimeMillis();
                progressListener.onProgress(progress, bytesWritten, contentLength);
            }
        }
    }

    public static final class Builder {

        /**
         * The default subtype is multipart/mixed; setType can switch it to another multipart type
         * such as form data.
         */
        private MediaType type = MultipartBody.MIXED;
        private final List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
        private ProgressListener progressListener;

        /**
         * Set the MIME type. The type must be multipart.
         */
        public Builder setType(MediaType type) {
            if (type == null) {
                throw new NullPointerException("type == null");
            }
            if (!type.type().equals("multipart")) {
                throw new IllegalArgumentException("multipart != " + type);
            }
            this.type = type;
            return this;
        }

        public Builder addPart(RequestBody body) {
            return addPart(MultipartBody.Part.create(body));
        }

        public Builder addPart(Headers headers, RequestBody body) {
            return addPart(MultipartBody.Part.create(headers, body));
        }

        public Builder addFormDataPart(String name, String value) {
            return addPart(MultipartBody.Part.createFormData(name, value));
        }

        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            return addPart(MultipartBody.Part.createFormData(name, filename, body));
        }

        public Builder addPart(MultipartBody.Part part) {
            if (part == null) {
                throw new NullPointerException("part == null");
            }
            parts.add(part);
            return this;
        }

        public Builder addProgressListener(ProgressListener progressListener) {
            this.progressListener = progressListener;
            return this;
        }

        /**
         * Assemble the specified parts into a request body.
         *
         * @throws IllegalStateException if the body would have no parts or no progress listener is set.
         */
        public ProgressMultipartRequestBody build() throws IOException {
            // Both checks run before anything is built, so no body exists without parts or without
            // a listener, and write never calls a null listener.
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }

            if (progressListener == null) {
                throw new IllegalStateException("progress listener ");
            }

            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(type);
            for (MultipartBody.Part part : parts) {
                builder.addPart(part);
            }
            return new ProgressMultipartRequestBody(builder.build(), progressListener);
        }
    }
}
