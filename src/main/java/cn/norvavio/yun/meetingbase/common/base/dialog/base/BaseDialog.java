package cn.norvavio.yun.meetingbase.common.base.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/** Base of the meeting dialogs: a plain Dialog that can be placed and sized by a LayoutOpinion. */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Places the window by the opinion's gravity and size; call after setContentView. */
    public void applyLayoutOpinion(LayoutOpinion opinion) {
        Window window = getWindow();
        if (window == null || opinion == null) return;
        window.setGravity(opinion.gravity);
        window.setLayout(opinion.width, opinion.height);
        if (opinion.fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Where the dialog window sits and how large it is (pixels or LayoutParams constants). */
    public static class LayoutOpinion {
        public int gravity;
        public int width;
        public int height;
        public boolean fullScreen;

        public LayoutOpinion(int gravity, int width, int height, boolean fullScreen) {
            this.gravity = gravity;
            this.width = width;
            this.height = height;
            this.fullScreen = fullScreen;
        }

        /** Full width, content height. */
        public LayoutOpinion(int gravity, boolean fullScreen) {
            this(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, fullScreen);
        }
    }
}
