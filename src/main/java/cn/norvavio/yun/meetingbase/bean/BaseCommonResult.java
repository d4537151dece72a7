package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/**
 * Answer envelope of the booking and account services: error_code 0 (and code 0) is success,
 * error_msg / msg the server's message, result the payload.
 */
public class BaseCommonResult<T> implements Serializable {
    public int code;
    public String msg;
    public int error_code;
    public String error_msg;
    public T result;
}
