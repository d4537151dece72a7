/*
 * Wraps another YunException together with an int code and a message. getCode returns the stored
 * code in place of the inherited value.
 */
package cn.norvavio.obderio.exception;

public class PlusException extends YunException {
    private final int mCode;
    private final String mMsg;
    private final YunException mYunException;

    @Override
    public int getCode() {
        return mCode;
    }

    public PlusException(int code, String msg, YunException yunex) {
        super(yunex);
        mYunException = yunex;
        mCode = code;
        mMsg = msg;
    }
}
