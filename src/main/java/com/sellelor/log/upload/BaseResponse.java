/*
 * Generic envelope of a log server reply; status starts at -1, so a reply that sets no status does
 * not read as success.
 */
package com.sellelor.log.upload;

/** Answer of the log server: status 0 is success. */
public class BaseResponse<T> {
    private int status = -1;
    private String msg;
    private T result;

    public int getStatus() { return status; }

    public String getMsg() { return msg; }

    public T getResult() { return result; }

    @Override
    public String toString() {
        return "BaseResponse{status=" + status + ", msg=" + msg + ", result=" + result + "}";
    }
}
