/*
 * Holds one request payload in one of several forms chosen by the constructor: file, stream,
 * JsonParams, byte array or string. It also carries a content type and an optional progress
 * callback. toInputStream picks the first non-null source in that fixed order and wraps a file or
 * stream in a progress-reporting stream. getContent, getContentLength and toString expose the
 * payload for headers, dumps and logging. The no-argument and JsonParams constructors default the
 * content type to JSON in UTF-8.
 */
package app.http;

import progress.ProgressCallbackAdapter;
import progress.ProgressInputStream;
import cn.norvavio.obderio.ProgressListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class RequestBody implements Cloneable {
    private String contentType;
    private File file;
    private InputStream stream;
    private JsonParams jsonParams;
    private byte[] bytes;
    /**
     * -1 means unknown. Only the stream constructor sets it.
     */
    private long contentLength = -1;
    private String content;
    private ProgressCallback progressListener;

    @Override
    public RequestBody clone() {
        try {
            return (RequestBody) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Builds a new stream on every call for file, JSON, bytes or string sources. For a stream
     * source it wraps the same underlying stream each time. It returns null when no source is set,
     * for example after the no-argument constructor, or when the file cannot be opened.
     */
    public InputStream toInputStream() {
        try {
            if (this.file != null) {
                return new ProgressFileInputStream(this.file, getProgressListener());
            } else if (this.stream != null) {
                return new ProgressInputStream(this.stream, getProgressListener());
            } else if (this.jsonParams != null) {
                // The JSON is serialised at call time, so put calls made on the JsonParams before
                // this point are included.
                byte[] content = this.jsonParams.toJsonString().getBytes("utf-8");
                InputStream in = new ByteArrayInputStream(content);
                return in;
            } else if (this.bytes != null) {
                InputStream in = new ByteArrayInputStream(this.bytes);
                return in;
            } else if (this.content != null) {
                InputStream in = new ByteArrayInputStream(this.content.getBytes("utf-8"));
                return in;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public RequestBody() {
        this.contentType = "application/json; charset=utf-8";
    }

    public RequestBody(JsonParams params) {
        this.contentType = "application/json; charset=utf-8";
        this.jsonParams = params;
    }

    public RequestBody(String contentType, File file, ProgressListener listener) {
        this.contentType = contentType;
        this.file = file;
        progressListener = new ProgressCallbackAdapter(listener);
    }

    public RequestBody(String contentType, InputStream stream, long contentLength, ProgressListener listener) {
        this.contentType = contentType;
        this.stream = stream;
        this.contentLength = contentLength;
        progressListener = new ProgressCallbackAdapter(listener);
    }

    public RequestBody(String contentType, byte[] bytes) {
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public RequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    /**
     * An explicit positive length wins, then the size of an existing file. Otherwise the result is
     * 0, so byte, JSON and string bodies, and a stream built with -1, all report 0.
     */
    public long getContentLength() {
        if (this.contentLength > 0) {
            return this.contentLength;
        } else if (this.file != null && this.file.exists()) {
            return this.file.length();
        }
        return 0;
    }

    /**
     * Gives "{}" when there is neither JSON nor string content; bytes, file and stream sources are
     * ignored here.
     */
    public String getContent() {
        if (this.jsonParams != null) {
            return this.jsonParams.toJsonString();
        } else if (this.content != null) {
            return this.content;
        } else {
            return "{}";
        }
    }

    public ProgressCallback getProgressListener() {
        return progressListener;
    }

    public boolean hasBytes() {
        return bytes != null;
    }

    public boolean hasFileOrStream() {
        return file != null || stream != null;
    }

    /**
     * A string body whose type contains "json", such as "application/json; charset=utf-8", counts
     * as JSON too. dumpWith then reads it through getContent.
     */
    public boolean isJson() {
        return jsonParams != null || (contentType != null && contentType.contains("json"));
    }

    public String getStringContent() {
        return content;
    }

    @Override
    public String toString() {
        // Shows string content first, else JSON, else a file size and path summary. Byte and
        // stream bodies show only the content type line.
        StringBuilder sb = new StringBuilder();
        sb.append(contentType).append("\r\n");
        if (content != null) {
            sb.append(content);
        } else if (jsonParams != null) {
            sb.append(getContent());
        } else if (file != null && file.exists()) {
            sb.append("file content size:").append(file.length());
            sb.append(" path:").append(file.getAbsolutePath());
        }
        return sb.toString();
    }
}
