/*
 * Builds a broadcast action string by appending the app package name, then the given suffix, to
 * the supplied builder.
 */
package app.alvivan;

import cn.norvavio.yun.meetingbase.util.AppUtil;

/**
 * 广播Action名称管理类
 */
public final class ActionNames {
    public static String buildActionName(StringBuilder sb, String actionName) {
        sb.append(AppUtil.getInstance().getPackageName());
        sb.append(actionName);
        return sb.toString();
    }
}
