/*
 * Pairs a message with a JSONException handed to the parent constructor, plus an optional int code
 * for getCode. The forms without a code leave it at 0, and the url forms build first and then pass
 * url to p.
 */
package cn.norvavio.obderio.exception;

import org.json.JSONException;

public class YunJsonException extends YunException {
    private int code;

    @Override
    public String g() {
        return "YunJsonException";
    }

    @Override
    public int getCode() {
        return code;
    }

    public YunJsonException(String message, JSONException jsone) {
        super(message, jsone);
    }

    public YunJsonException(String message, int code, JSONException jsone) {
        super(message, jsone);
        this.code = code;
    }

    public YunJsonException(String message, JSONException jsone, String url) {
        this(message, jsone);
        p(url);
    }

    public YunJsonException(String message, int code, JSONException jsone, String url) {
        this(message, code, jsone);
        p(url);
    }
}
