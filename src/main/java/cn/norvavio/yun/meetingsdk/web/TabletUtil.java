package cn.norvavio.yun.meetingsdk.web;

import android.content.Context;

import cn.norvavio.yun.meetingbase.util.DeviceUtil;

/** Whether the meeting runs on a tablet, which picks the pad layouts. */
public final class TabletUtil {
    private TabletUtil() {
    }

    public static boolean isTab(Context context) {
        return context != null && DeviceUtil.isPad(context);
    }
}
