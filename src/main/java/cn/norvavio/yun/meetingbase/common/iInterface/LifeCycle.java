package cn.norvavio.yun.meetingbase.common.iInterface;

import android.content.Context;

/** Start and end of an object that lives as long as a screen. */
public interface LifeCycle {
    void onCreate(Context context);

    void onDestroy();
}
