package cn.norvavio.yun.meetingbase.common.iInterface;

/** Answer of a job as a success flag with the data that goes with it. */
public interface ResultNotifyCallback<T> {

    void result(boolean success, T data);
}
