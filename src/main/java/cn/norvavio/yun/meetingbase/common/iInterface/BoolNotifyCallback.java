package cn.norvavio.yun.meetingbase.common.iInterface;

/** Like NotifyCallback, but each answer returns whether the receiver handled it. */
public interface BoolNotifyCallback<T> {

    boolean success(T result);

    boolean failed(String msg);
}
