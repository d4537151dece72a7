package cn.norvavio.yun.meetingbase.util;

import android.content.Context;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    /** The system status bar height in pixels, 0 when the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
