package cn.norvavio.yun.meetingbase.common.iInterface;

/** Hands one value to the receiver. */
public interface CommonCallback<T> {
    void run(T value);
}
