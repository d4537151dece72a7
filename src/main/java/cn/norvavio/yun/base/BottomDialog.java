package cn.norvavio.yun.base;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;


/** A dialog along the bottom edge of the screen, as wide as the screen. */
public class BottomDialog extends BaseDialog {
    public BottomDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
