/*
 * Result-type error carrying the raw result, message and code with no JSON object, and always
 * passing url to p. o() returns false offline, and otherwise true only when that result is null or
 * empty.
 */
package cn.norvavio.obderio.exception;

import cn.norvavio.network.NetworkMonitor;

/**
 *  Xml解析错误异常.
 *
 */
public class YunXmlException extends YunResultException {
    public YunXmlException(String result, String message, int code, String url) {
        super(result, message, code, null);
        p(url);
    }

    @Override
    public String g() {
        return "YunXmlException";
    }

    @Override
    public boolean o() {
        if (!NetworkMonitor.getInstance().isConnected())
            return false;
        String result = f();
        return result == null || result.length() == 0;
    }
}
