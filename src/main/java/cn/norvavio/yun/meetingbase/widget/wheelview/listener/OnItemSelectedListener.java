package cn.norvavio.yun.meetingbase.widget.wheelview.listener;

/** Called when a WheelView comes to rest on an item. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
