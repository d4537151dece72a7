package cn.norvavio.yun.meetingbase.common.base.dialog.window;

/** Told when a queued window has gone, so the next one can show. */
public interface OnWindowDismissListener {
    void onDismiss();
}
