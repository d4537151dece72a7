package cn.norvavio.yun.sdk.login;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/** Base of the login SDK's own dialogs: a plain dialog without a title bar. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
