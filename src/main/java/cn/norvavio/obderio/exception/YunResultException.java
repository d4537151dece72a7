/*
 * Holds a raw result string, an int code and a JSONObject, exposed through f, getCode and
 * getJsonObject. YunHtmlException and YunXmlException reuse the four-argument constructor with a
 * null JSON object.
 */
package cn.norvavio.obderio.exception;

import org.json.JSONObject;

/**
 * 后端api返回错误异常
 *
 */
public class YunResultException extends YunException {
    private String result;
    private int code;
    private JSONObject jsonObject;

    @Override
    public String f() {
        return result;
    }

    @Override
    public String g() {
        return "YunResultException";
    }

    @Override
    public int getCode() {
        return code;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    /**
     * Leaves code at 0 and jsonObject null, so getJsonObject returns null for errors built this
     * way.
     */
    public YunResultException(String result, String message) {
        super(message);
        this.result = result;
    }

    public YunResultException(String result, String message, int code, JSONObject jsonObject) {
        super(message);
        this.result = result;
        this.code = code;
        this.jsonObject = jsonObject;
    }

    public YunResultException(String result, String message, int code, JSONObject jsonObject, String url) {
        this(result, message, code, jsonObject);
        p(url);
    }

    /**
     * Prints only result, code and jsonObject; the message passed to super does not appear in this
     * text.
     */
    @Override
    public String toString() {
        return "YunResultException{" +
                "result='" + result + '\'' +
                ", code=" + code +
                ", jsonObject=" + jsonObject +
                '}';
    }
}
