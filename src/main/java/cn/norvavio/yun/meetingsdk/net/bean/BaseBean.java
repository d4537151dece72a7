package cn.norvavio.yun.meetingsdk.net.bean;

/** A meeting server response: a result code (0 is success), its message and the data. */
public class BaseBean<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }
}
