/*
 * Handles clicks on LoadingCommonDialog's positive button, recording the tap on the dialog and
 * then passing it on to the dialog's own listener.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog.common;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {
    public final LoadingCommonDialog dialog;

    public PositiveClickListener(LoadingCommonDialog loadingCommonDialog) {
        this.dialog = loadingCommonDialog;
    }

    @Override
    public final void onClick(View view) {
        // The flag is set first and regardless of the listener, so positiveClicked records the tap
        // even when positiveClickListener is null.
        dialog.positiveClicked = true;
        if (dialog.positiveClickListener != null) {
            dialog.positiveClickListener.onClick(view);
        }
    }
}
