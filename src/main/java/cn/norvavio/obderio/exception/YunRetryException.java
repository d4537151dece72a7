/*
 * Carries the fixed message "retry strategy failed" and no other state; g() returns its type name.
 */
package cn.norvavio.obderio.exception;

/**
 * 重试策略失败异常。
 *
 */
public class YunRetryException extends YunException {
    public YunRetryException() {
        super("retry strategy failed");
    }

    @Override
    public String g() {
        return "YunRetryException";
    }
}
