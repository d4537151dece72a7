package cn.norvavio.obderio.exception;

/**
 * 用于服务器返回错误码的情况
 *
 */
public class YunFcsyncException extends YunException {

    private String mCode;

    @Override
    public String g() {
        return "YunFcsyncException";
    }

    /**
     * Returns the code as a String. This type does not override the int getCode().
     */
    public String getCodeString() {
        return mCode;
    }

    /** Detail for reports: the server's error code. */
    public String q() {
        return mCode;
    }
}
