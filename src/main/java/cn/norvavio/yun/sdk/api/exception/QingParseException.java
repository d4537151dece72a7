/*
 * Represents a response that could not be parsed; convertFrom yields it for JSON, XML and HTML
 * failures, keeping message and cause.
 */
package cn.norvavio.yun.sdk.api.exception;

/**
 * 响应解析失败
 */
public class QingParseException extends QingException{

    public QingParseException() {
        super();
    }

    public QingParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingParseException(String detailMessage) {
        super(detailMessage);
    }

    public QingParseException(Throwable throwable) {
        super(throwable);
    }
}
