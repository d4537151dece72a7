package com.cydelix.sdk;

/** The result that the meeting SDK hands to a {@link TangCallback}: success flag, error code and message, data. */
public class BaseResp<T> {
    private boolean result;
    private int errorCode;
    private String errorMessage;
    private T data;

    /** Sets the code only; code 0 is success. */
    public void setReturn(int code) {
        setReturn(code == 0, code, errorMessage);
    }

    public void setReturn(int code, String message) {
        setReturn(code == 0, code, message);
    }

    public void setReturn(boolean result, int code, String message) {
        this.result = result;
        this.errorCode = code;
        this.errorMessage = message;
    }

    public void setReturn(boolean result, int code, String message, T data) {
        setReturn(result, code, message);
        this.data = data;
    }

    public boolean getResult() { return result; }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    public T getData() { return data; }

    @Override
    public String toString() {
        return "BaseResp{result=" + result + ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", data=" + data + "}";
    }
}
