package cn.norvavio.yun.meetingbase.common.base.dialog.window;

import androidx.fragment.app.FragmentActivity;

/** A dialog or panel that MeetingWindowManager shows one at a time. */
public interface IWindow {

    void show(FragmentActivity activity);

    void dismiss();

    boolean isShowing();

    /** The window calls listener.onDismiss() when it goes away. */
    void setOnWindowDismissListener(OnWindowDismissListener listener);
}
