package cn.norvavio.yun.meetingbase.common.iInterface;

/** Answer of an asynchronous job: success with its result, or failed with a message. */
public interface NotifyCallback<T> {

    void success(T result);

    void failed(String msg);
}
