/*
 * getCode returns the int given at construction. The three-argument form first runs the
 * two-argument one, so message and code are set before url goes to p.
 */
package cn.norvavio.obderio.exception;

/**
 * 能产生状态码的异常.
 *
 */
public class YunCodeException extends YunException {
    private int code;

    @Override
    public String g() {
        return "YunCodeException";
    }

    @Override
    public int getCode() {
        return code;
    }

    public YunCodeException(String message, int code) {
        super(message);
        this.code = code;
    }

    public YunCodeException(String message, int code, String url) {
        this(message, code);
        p(url);
    }
}
