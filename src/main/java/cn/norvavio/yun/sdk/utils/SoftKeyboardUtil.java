/*
 * Hides the soft keyboard that belongs to the given view's window.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftKeyboardUtil {

    public static void hideSoftKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard however it was opened; a detached view has no token, and
            // nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
