/*
 * A click listener that dismisses the BaseDialog given to it; BaseDialog attaches one to its
 * negative button.
 */
package cn.norvavio.yun.meetingsdk.common.base.dialog;

import android.view.View;

public final class NegativeClickListener implements View.OnClickListener {

    public final BaseDialog dialog;

    public NegativeClickListener(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
