package cn.norvavio.obderio.exception;

/** The server refused the request's signature; not retried. */
public class YunSecurityException extends YunException {
    public YunSecurityException(String message) {
        super(message);
    }

    @Override
    public String g() {
        return "YunSecurityException";
    }
}
