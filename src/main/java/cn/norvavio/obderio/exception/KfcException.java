/*
 * Wraps another YunException, handing it to the parent constructor, and reports a code and result
 * string through getCode and f. The one-argument constructor leaves these at 0 and null.
 */
package cn.norvavio.obderio.exception;

public class KfcException extends YunException {
    private int mCode;
    private String mResult;
    private int mUCode;

    @Override
    public int getCode() {
        return mCode;
    }

    @Override
    public String f() {
        return mResult;
    }

    private final YunException mYunException;

    public KfcException(YunException yunex) {
        super(yunex);
        mYunException = yunex;
    }

    public KfcException(int code, String result, int ucode, YunException yunex) {
        super(yunex);
        mYunException = yunex;
        mCode = code;
        mResult = result;
        mUCode = ucode;
    }
}
