/*
 * Signals that a call was cancelled; QingException.convertFrom produces it from a
 * YunCancelException, keeping that exception's message and cause.
 */
package cn.norvavio.yun.sdk.api.exception;

/**
 * 调用被取消
 */
public class QingCancelException extends QingException {
    public QingCancelException() {
        super();
    }

    public QingCancelException(String message, Throwable cause) {
        super(message, cause);
    }

    public QingCancelException(String detailMessage) {
        super(detailMessage);
    }

    public QingCancelException(Throwable throwable) {
        super(throwable);
    }
}
