/*
 * Represents an HTTP timeout. The connect-timeout flag starts false and changes only through
 * setConnectTimeout, which convertFrom calls to mark connect timeouts.
 */
package cn.norvavio.yun.sdk.api.exception;

/**
 * HTTP 超时
 */
public class QingTimeoutException extends QingException {

    private boolean isConnectTimeout = false;

    public QingTimeoutException() {
        super();
    }

    public boolean isConnectTimeout() {
        return isConnectTimeout;
    }

    /**
     * No constructor sets the flag, so it has to be set after construction.
     */
    public void setConnectTimeout(boolean isConnectTimeout) {
        this.isConnectTimeout = isConnectTimeout;
    }

    public QingTimeoutException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingTimeoutException(String detailMessage) {
        super(detailMessage);
    }

    public QingTimeoutException(Throwable throwable) {
        super(throwable);
    }
}
