/*
 * Exception carrying a result value and a message, both set once by the constructor and read
 * through getters.
 */
package cn.norvavio.yun.sdk.api.exception;

public class QingApiError extends QingException {

    private String result;
    private String msg;

    public QingApiError(String result, String msg) {
        this.result = result;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }
}
