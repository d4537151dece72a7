/*
 * Signals cancellation: h() answers true and g() returns the type name. Every constructor ends in
 * the (message, cancelState) one, so the message-only and url forms record state 0.
 */
package cn.norvavio.obderio.exception;

public class YunCancelException extends YunException {
    private final int mCancelState;

    public YunCancelException(String message) {
        this(message, 0);
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public String g() {
        return "YunCancelException";
    }

    public YunCancelException(String message, String url) {
        this(message);
        p(url);
    }

    public YunCancelException(String message, int cancelState) {
        super(message);
        mCancelState = cancelState;
    }

}
