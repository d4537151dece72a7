/*
 * Static show and dismiss callbacks for a common dialog; both return without touching the dialog.
 */
package dialog;

import cn.norvavio.yun.meeting.common.view.dialog.listener.CommonDialogInterface;

public final class CommonDialogListener{

    public static void  onShow(CommonDialogInterface dialog) {



    }

    public static void onDismiss(CommonDialogInterface dialog) {
    }
}
