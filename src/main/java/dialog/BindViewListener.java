/*
 * Static view hooks keyed by a bind-view listener and a string tag, for attach, detach, refresh
 * and clear; every call returns without acting and keeps no state.
 */
package dialog;

import cn.norvavio.yun.meeting.common.view.dialog.listener.OnBindViewListener;

public final class BindViewListener {

    public static void  attachView(OnBindViewListener onBindViewListener, String tag) {

    }

    public static void  detachView(OnBindViewListener onBindViewListener, String tag) {

    }

    public static void refreshView(OnBindViewListener onBindViewListener, String tag) {

    }

    public static void  clearView(OnBindViewListener onBindViewListener, String tag) {

    }

}
