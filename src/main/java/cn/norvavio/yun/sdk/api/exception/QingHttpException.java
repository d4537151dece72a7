/*
 * Carries the status code and body of a failed HTTP response. The constructor passes no message to
 * a super constructor, so getMessage() returns null and the text is only in getResponseContent().
 */
package cn.norvavio.yun.sdk.api.exception;

import java.util.Map;

/**
 * 由 HTTP 错误响应导致的异常
 */
public class QingHttpException extends QingException {
    private int mStatusCode;
    private String mResponseContent;
    private Map<String, String> mResponseHeaders;

    public QingHttpException(int statusCode, String responseContent, Map<String, String> responseHeaders) {
        mStatusCode = statusCode;
        mResponseContent = responseContent;
        mResponseHeaders = responseHeaders;
    }

    public String getResponseContent() {
        return mResponseContent;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
