package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

/** Envelope of the meeting server's answers: code 0 is success, msg the server's message, data the payload. */
public class CommonResult<T> implements Serializable {
    public int code;
    public String msg;
    public T data;

    public CommonResult() {
    }

    public CommonResult(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** Code 0: the server did what was asked. */
    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
