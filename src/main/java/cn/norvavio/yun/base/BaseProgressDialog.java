package cn.norvavio.yun.base;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinning progress dialog with a message, which the back key does not close. */
public class BaseProgressDialog extends ProgressDialog {
    public BaseProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
