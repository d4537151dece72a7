/*
 * Wraps an HttpResponse2 for callers: the body string is cached after its first read, and
 * multi-valued headers are flattened. It also offers download helpers that copy the response
 * stream to an output or append it to a file. These report progress to a ProgressListener, and a
 * false return from onProgress aborts with YunCancelException. The Placeholder constructor
 * argument is not kept.
 */
package app.http;

import cloud.melberio.Placeholder;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.model.company.CHashes;
import selmevan.CryptoUtil;
import selmevan.IoUtil;
import selmevan.StringUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpResult {
    private HttpResponse2 response;

    /**
     * Filled on the first getBody, so later calls (for example verifyChecksum followed by the
     * caller) reuse the string instead of reading the response again.
     */
    private String cachedBody;
    private final String tag;

    /**
     * 构造 HttpResult 对象
     *
     * @param response HttpResponse2
     */
    public HttpResult(HttpResponse2 response, Placeholder args, String tag) {
        this.response = response;
        this.tag = tag;
    }

    public String getBody() throws IOException {
        if (this.cachedBody == null) {
            this.cachedBody = this.response.getBody();
        }
        return this.cachedBody;
    }

    /**
     * Not cached, unlike getBody. Whether the stream can still be read after getBody depends on
     * the HttpResponse2 implementation.
     */
    public InputStream getStream() throws IOException {
        return this.response.getStream();
    }

    public void close() {
        this.response.close();
    }

    public int getCode() {
        return this.response.getCode();
    }

    public long getContentLength() {
        return this.response.getContentLength();
    }

    /**
     * 写入到输出流上
     *
     * @param output   要写入的输出流
     * @param hashInfo 用于校验内容的校验和
     * @param listener 进度回调
     * @return 返回hashInfo对应的计算值
     * @throws IOException
     * @throws YunException
     */
    public String writeTo(OutputStream output, CHashes hashInfo, ProgressListener listener)
            throws IOException, YunException {
        // Returns the lowercase-or-uppercase hex produced by CryptoUtil for SHA-1 when
        // hashInfo.sha1 is set, else MD5 when hashInfo.md5 is set, else null. It does not compare
        // the result with hashInfo. hashInfo must be non-null, because its fields are read
        // directly.
        String hash = null;
        InputStream in = getStream();
        long totalContentLength = getContentLength();
        // The opening (0, length) report is sent only when the server gave a positive content
        // length.
        if (listener != null && totalContentLength > 0) {
            listener.onProgress(0, totalContentLength);
        }
        byte[] buf = new byte[4096];
        long total = 0;
        int count = -1;
        MessageDigest verifierHash = null;
        try {
            if (!StringUtils2.isEmpty(hashInfo.sha1)) {
                verifierHash = MessageDigest.getInstance("SHA-1");
            } else if (!StringUtils2.isEmpty(hashInfo.md5)) {
                verifierHash = MessageDigest.getInstance("MD5");
            }
        } catch (NoSuchAlgorithmException ignore) {
        }
        // Neither the input stream nor output is closed here, and ownership stays with the caller.
        while ((count = in.read(buf)) > 0) {
            output.write(buf, 0, count);
            if (verifierHash != null) {
                verifierHash.update(buf, 0, count);
            }
            total += count;
            // 刚好等于totalContentLength的话(下面有补充)
            if (listener != null && total < totalContentLength && !listener.onProgress(total, totalContentLength)) {
                throw new YunCancelException("download request is canceled.");
            }
        }
        // 返回之后补充一个100%的状态
        if (listener != null && totalContentLength > 0) {
            listener.onProgress(totalContentLength, totalContentLength);
        }
        // 服务器没有返回content-length
        if (listener != null && totalContentLength <= 0 && total > 0) {
            listener.onProgress(0, total);
            listener.onProgress(total, total);
        }
        if (verifierHash != null) {
            byte[] localHashBytes = verifierHash.digest();
            hash = CryptoUtil.bytesToHex(localHashBytes);
        }
        return hash;
    }

    /**
     * 写入到指定文件
     *
     * @param file     文件
     * @param listener 进度回调
     * @throws IOException
     * @throws YunException
     */
    public void appendToFile(File file, ProgressListener listener)
            throws IOException, YunException {
        // Appends to the end of the file and offsets progress by the existing file size, which
        // suits resuming. For example, a 1000-byte file plus 500 new bytes reports (1000,1500)
        // first and (1500,1500) at the end. Only the file stream is closed in finally, not the
        // input.
        InputStream in = getStream();
        long localLength = file.length();
        long totalContentLength = getContentLength();

        if (listener != null && totalContentLength > 0) {
            listener.onProgress(localLength, localLength + totalContentLength);
        }
        FileOutputStream fos = new FileOutputStream(file, true);
        byte[] buf = new byte[4096];
        long total = 0;
        int count = -1;
        try {
            while ((count = in.read(buf)) > 0) {
                fos.write(buf, 0, count);
                total += count;
                // 刚好等于totalContentLength的话(下面有补充)
                if (listener != null && total < totalContentLength && !listener.onProgress(localLength + total, localLength + totalContentLength)) {
                    throw new YunCancelException("download request is canceled.");
                }
            }
            // 返回之后补充一个100%的状态
            if (listener != null && totalContentLength > 0) {
                listener.onProgress(localLength + totalContentLength, localLength + totalContentLength);
            }
            // 服务器没有返回content-length
            if (listener != null && totalContentLength <= 0 && total > 0) {
                listener.onProgress(localLength, localLength + total);
                listener.onProgress(localLength + total, localLength + total);
            }
        } finally {
            IoUtil.closeQuietly(fos);
        }

    }

    /**
     * 获得指定的 header 数据
     *
     * @param key
     * @return String
     */
    public String getHeader(String key) {
        return response.getHeader(key);
    }

    /**
     * 获得请求的 状态码
     *
     * @return int
     */
    public int getStatusCode() {
        return this.response.getCode();
    }

    public String getTag() {
        return this.tag;
    }

    /**
     * 获得请求的 Headers
     *
     * @return Map<String, String>
     */
    public Map<String, String> getHeaders() {
        // Values of a repeated header are joined by StringUtils2.join with ';', so two Set-Cookie
        // values become one entry. A null header map yields an empty map.
        Map<String, List<String>> headerMap = this.response.getHeaders();
        Map<String, String> headers = new HashMap<>();
        if (headerMap != null) {
            for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
                headers.put(
                    entry.getKey(),
                    StringUtils2.join(';', entry.getValue().toArray(new String[0]))
                );
            }
        }

        return headers;
    }

    /**
     * 请求是否成功
     *
     * @return boolean
     */
    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public Map<String, List<String>> getHeaderMap() {
        return this.response.getHeaders();
    }
}
