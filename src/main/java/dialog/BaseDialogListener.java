/*
 * Static show and dismiss callbacks that take a dialog and return at once without reading or
 * changing it.
 */
package dialog;

import cn.norvavio.yun.meeting.common.view.dialog.listener.BaseDialogInterface;

public final class BaseDialogListener {

    public static void  onShow(BaseDialogInterface dialog) {

        return;
    }

    public static void  onDismiss(BaseDialogInterface dialog) {

        return;
    }


}
