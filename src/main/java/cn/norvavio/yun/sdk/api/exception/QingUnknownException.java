/*
 * Catch-all for failures with no specific subclass; convertFrom falls back to it for any
 * YunException type it does not recognise, copying message and cause.
 */
package cn.norvavio.yun.sdk.api.exception;

/**
 * 定义一些暂时无法归类的 exception
 * 任何尚未被定义的 exception 都归到这里
 */
public class QingUnknownException extends QingException {
    public QingUnknownException() {
        super();
    }

    public QingUnknownException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingUnknownException(String detailMessage) {
        super(detailMessage);
    }

    public QingUnknownException(Throwable throwable) {
        super(throwable);
    }
}
