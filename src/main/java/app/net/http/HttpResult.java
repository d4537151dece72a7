/*
 * Wraps an Apache HttpClient response so callers can read it as text, append it to a file with
 * progress callbacks, or check its status and headers. getBody, download and getContent all read
 * the same entity content. getBody keeps its decoded text in a field, so later calls reuse it.
 * consumeContent releases whatever content remains.
 */
package app.net.http;

import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.util.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public final class HttpResult {

    private HttpResponse response;

    /**
     * Package-private, so only code in app.net.http creates results.
     */
    HttpResult(HttpResponse response) {
        this.response = response;
    }

    /**
     * Null means the body has not been read yet. It is set to "" before reading, so if reading
     * throws, later calls return "" instead of trying again.
     */
    private String body;

    public String getBody() throws IOException {
        if (body == null) {
            body = "";
            ByteArrayOutputStream writer = new ByteArrayOutputStream();
            // The match is exact and case-sensitive: only the value "gzip" is decompressed, and
            // any other encoding is copied as raw bytes.
            if (response.containsHeader("Content-Encoding") &&
                    "gzip".equals(response.getFirstHeader("Content-Encoding").getValue())) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(getContent());
                byte[] buffer = new byte[1024];
                int offset;
                try {
                    while ((offset = gzipInputStream.read(buffer, 0, 1024)) != -1) {
                        writer.write(buffer, 0, offset);
                    }
                } finally {
                    // Closing the gzip stream also closes the entity's content stream that it
                    // wraps.
                    gzipInputStream.close();
                }
            } else {
                response.getEntity().writeTo(writer);
            }
            // Always decoded as UTF-8, whatever charset the response declares.
            body = new String(writer.toByteArray(), "utf-8");
        }
        return body;
    }

    public Header getHeader(String name) {
        return response.getFirstHeader(name);
    }

    /**
     * Appends to the file and counts its existing length as already downloaded. For example, a
     * 1000-byte file with a content length of 4000 is first reported as 1000 of 5000.
     */
    public void download(File file, ProgressListener listener) throws IOException, YunCancelException {
        InputStream in = getContent();
        long currentLen = file.length();
        long totalLen = getContentLength();
        if (listener != null) {
            // The content length is negative when unknown, so no starting progress is reported.
            if (totalLen > 0) {
                long total = currentLen + totalLen;
                listener.onProgress(currentLen, total);
            }
        }
        FileOutputStream fos = new FileOutputStream(file, true);
        byte[] buffer = new byte[1024 * 4];
        int len;
        long downloaded = 0;
        try {
            while ((len = in.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
                downloaded += len;
                if (listener != null) {
                    // Returning false from onProgress cancels the download. The check runs only
                    // while downloaded < totalLen, so an unknown length never reaches it, and
                    // neither does the chunk that completes the content.
                    if (downloaded < totalLen && !listener.onProgress(currentLen + downloaded, currentLen + totalLen)) {
                        throw new YunCancelException("download request is canceled.");
                    }
                }
            }
            if (listener != null) {
                if (totalLen > 0) {
                    long total = currentLen + totalLen;
                    // With a known length, the final report is always total of total.
                    listener.onProgress(total, total);
                }
                // With an unknown length, start and finish are reported using the bytes actually
                // read. For example, 1000 existing plus 300 read gives (1000, 1300), then (1300,
                // 1300).
                if (totalLen <= 0 && downloaded > 0) {
                    long downloadFinish = currentLen + downloaded;
                    listener.onProgress(currentLen, downloadFinish);
                    listener.onProgress(downloadFinish, downloadFinish);
                }
            }
        } finally {
            // Runs even when the download is cancelled, so the file handle is released.
            NetworkUtils.close(fos);
        }
    }


    public InputStream getContent() throws IOException {
        return response.getEntity().getContent();
    }

    /**
     * A missing entity is skipped, and I/O errors while draining are ignored.
     */
    public void consumeContent() {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                // ignore exception.
            }
        }
    }

    public int getStatusCode() {
        return response.getStatusLine().getStatusCode();
    }

    /**
     * Returns -1 when the entity does not know its length.
     */
    public long getContentLength() {
        return response.getEntity().getContentLength();
    }

    public boolean isSuccess() {
        return getStatusCode() >= 200 && getStatusCode() < 300;
    }
}
