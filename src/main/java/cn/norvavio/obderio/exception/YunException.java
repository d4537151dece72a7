package cn.norvavio.obderio.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

/**
 * Base of the cloud API's errors. The one-letter checks classify the cause: h() user cancel,
 * i() connect failure, l() connect timeout, m() socket failure, n() socket (read) timeout,
 * o() a network failure worth trying on another host. Subclasses override what they know better.
 */
public class YunException extends Exception {
    private String mUrl;

    public YunException() {
    }

    public YunException(String message) {
        super(message);
    }

    public YunException(String message, Throwable cause) {
        super(message, cause);
    }

    public YunException(Throwable cause) {
        super(cause);
    }

    /** Status or error code; 0 when this error carries none. */
    public int getCode() {
        return 0;
    }

    /** The server's result text, null when there is none. */
    public String f() {
        return null;
    }

    public String getResult() {
        return f();
    }

    /** Short name of the error: the cause's class name when there is a cause. */
    public String g() {
        Throwable cause = getCause();
        return cause != null ? cause.getClass().getSimpleName() : getClass().getSimpleName();
    }

    public String getExceptionName() {
        return g();
    }

    public boolean h() {
        return false;
    }

    public boolean i() {
        return getCause() instanceof ConnectException;
    }

    public boolean l() {
        Throwable cause = getCause();
        if (cause == null) {
            return false;
        }
        String name = cause.getClass().getSimpleName();
        String msg = cause.getMessage();
        return "ConnectTimeoutException".equals(name)
                || (cause instanceof SocketTimeoutException && msg != null && msg.toLowerCase().contains("connect"));
    }

    public boolean m() {
        return getCause() instanceof SocketException && !i();
    }

    public boolean n() {
        return getCause() instanceof SocketTimeoutException && !l();
    }

    public boolean o() {
        return isNetworkError();
    }

    /** Keeps the URL of the request that failed. */
    public void p(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isNetworkError() {
        return getCause() instanceof IOException;
    }

    public boolean isTimeout() {
        return n() || l();
    }

    public boolean isConnectError() {
        return i();
    }

    public boolean isSocketError() {
        return m();
    }

    /** Network failures are worth one more try; cancels and server answers are not. */
    public boolean isRetryable() {
        return isNetworkError() && !h();
    }

    public boolean canRetry() {
        return isRetryable();
    }
}
