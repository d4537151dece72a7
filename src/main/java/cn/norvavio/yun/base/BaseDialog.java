/*
 * A thin Dialog subclass whose three constructors pass their arguments straight to the matching
 * Dialog constructors, giving the app's dialogs one shared parent type.
 */
package cn.norvavio.yun.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;


/** Base of the app's own dialogs. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, like its Dialog counterpart, so only subclasses and this package set
     * cancelability and a cancel listener this way.
     */
    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
