/*
 * A click listener that only dismisses the BaseDialog given to it, just like
 * NegativeClickListener; BaseDialog attaches one to its positive button.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog;

import android.view.View;

public final class PositiveClickListener implements View.OnClickListener {

    public final BaseDialog dialog;

    public PositiveClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
