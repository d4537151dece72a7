/*
 * Abstract base for the OkHttp interceptors in this package, with helpers that turn request and
 * response bodies into text. getRequestBody writes a body into a fresh buffer and reads it as
 * UTF-8. getResponseBody buffers the whole response and reads a copy, but only after isPlaintext
 * has judged from the first bytes that the content is text. Subclasses supply intercept.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import okio.Buffer;
import okio.BufferedSource;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import lombok.SneakyThrows;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public abstract class BaseInterceptor implements Interceptor {

    protected static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * If writing the body throws an IOException, the empty string is returned.
     */
    public String getRequestBody(RequestBody body) {
        String requestBody = "";
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
            requestBody = buffer.readUtf8();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Returns the buffered response body as text, or null if it is not
     * plain text or its content length is zero.
     */
    @SneakyThrows
    public String getResponseBody(ResponseBody response) {
        BufferedSource source = response.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.getBuffer();
        Charset charset = UTF8;
        MediaType contentType = response.contentType();
        if (contentType != null) {
            try {
                // Uses the charset the response declares and falls back to UTF-8 when none is
                // named; an unsupported charset name also leaves UTF-8 in place.
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        if (!isPlaintext(buffer)) {
            return null;
        }
        // Reading from a clone leaves the buffered bytes in place for downstream readers. An
        // unknown length (-1) still reads the text; only an explicit zero returns null.
        return response.contentLength() != 0 ? buffer.clone().readString(charset) : null;
    }

    public boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes and decodes at most 16 code points. A control
            // character that is not whitespace, such as a NUL byte, marks the content as binary,
            // while an empty buffer counts as text.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            e.printStackTrace();
            return false;
        }
    }

    @NotNull
    @Override
    public abstract Response intercept(@NotNull Chain chain) throws IOException;
}
