package com.sellelor.common.baselib.util;

/** Result of a request: its error code (0 is success) and the body the request yields. */
public class ReturnMessage {
    public int errorCode;
    public Object body;

    public boolean isSuccessFul() {
        return errorCode == 0;
    }
}
