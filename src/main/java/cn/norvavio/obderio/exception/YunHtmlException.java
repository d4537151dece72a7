/*
 * Result-type error built from only a message and a code, always with a null result and no JSON
 * object.
 */
package cn.norvavio.obderio.exception;

import cn.norvavio.network.NetworkMonitor;

public class YunHtmlException extends YunResultException {
    public YunHtmlException(String message, int code) {
        super(null, message, code, null);
    }

    public YunHtmlException(String message, int code, String url) {
        this(message, code);
        p(url);
    }

    @Override
    public String g() {
        return "YunHtmlException";
    }

    /**
     * Returns false whenever NetworkMonitor reports no connection. Otherwise it returns true when
     * f() is null or empty, which holds here because both constructors pass a null result.
     */
    @Override
    public boolean o() {
        if (!NetworkMonitor.getInstance().isConnected())
            return false;
        String result = f();
        return result == null || result.length() == 0;
    }
}
