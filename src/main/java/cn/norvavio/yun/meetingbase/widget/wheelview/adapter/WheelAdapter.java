package cn.norvavio.yun.meetingbase.widget.wheelview.adapter;

/** Items of a WheelView. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
