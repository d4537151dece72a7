/*
 * Root frame of the floating call window, built by AlviVanView and added to the window manager
 * through it. On the back key it reaches back into that owner's window manager and shared layout
 * params.
 */
package cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * description: 浮动窗口根布局（包含自定义事件拦截）
 */
public final class AlviVanLayout extends FrameLayout {

    public final AlviVanView floatView;

    public AlviVanLayout(AlviVanView floatView, Context context) {
        super(context);
        this.floatView = floatView;
    }

    @SuppressLint("WrongConstant")
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Children get the key first. On the back key, a fixed flag value is ORed into the owner's
        // params and pushed to the window, and the result becomes true whatever the children
        // returned.
        boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 获取窗口管理器
            WindowManager windowManager = floatView.windowManager;
            // 获取窗口布局参数
            WindowManager.LayoutParams layoutParams = floatView.layoutParams;
            // 窗口布局参数中追加标志位
            layoutParams.flags = layoutParams.flags | 0x3e8;
            // 更新视图布局
            windowManager.updateViewLayout(floatView.rootLayout, layoutParams);
            dispatchKeyEvent = true;
        }
        return dispatchKeyEvent;
    }
}
