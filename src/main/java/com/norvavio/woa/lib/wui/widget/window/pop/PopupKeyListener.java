package com.norvavio.woa.lib.wui.widget.window.pop;

import android.view.KeyEvent;
import android.view.View;

/**
 * PopupKeyListener
 */
class PopupKeyListener implements View.OnKeyListener {

    /**
     * 不拦截任何按键
     * @param v View
     * @param keyCode int
     * @param event KeyEvent
     * @return boolean
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key, including Back, to the view's default handling.
        return false;
    }
}
