/*
 * Represents a network I/O failure; convertFrom yields it for HTTP/IO exceptions that are neither
 * timeouts nor HTTP errors.
 */
package cn.norvavio.yun.sdk.api.exception;

/**
 * 网络 IO 异常
 */
public class QingIoException extends QingException{
    public QingIoException() {
        super();
    }

    public QingIoException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingIoException(String detailMessage) {
        super(detailMessage);
    }

    public QingIoException(Throwable throwable) {
        super(throwable);
    }
}
