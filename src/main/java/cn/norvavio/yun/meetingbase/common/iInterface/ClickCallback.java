package cn.norvavio.yun.meetingbase.common.iInterface;

import android.view.View;

/** A click result with the value chosen and the view that was clicked. */
public interface ClickCallback<T> {
    void result(T t, View view);
}
