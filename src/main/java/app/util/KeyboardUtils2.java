package app.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.norvavio.yun.R;

public class KeyboardUtils2 {
    private static InputMethodManager inputMethodManager;
    private static Integer minKeyboardHeight;

    /**
     * A null context returns the manager cached by the last call with a context, which is null if
     * there has been none.
     */
    private static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            return inputMethodManager;
        }
        InputMethodManager inputMethodManager3 = (InputMethodManager) context.getSystemService("input_method");
        inputMethodManager = inputMethodManager3;
        return inputMethodManager3;
    }

    public static void hideSoftInput(Context context, IBinder iBinder) {
        InputMethodManager inputMethodManager2 = getInputMethodManager(context);
        if (inputMethodManager2 == null) {
            return;
        }
        inputMethodManager2.hideSoftInputFromWindow(iBinder, 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        hideSoftInput(view.getContext(), view.getWindowToken());
    }

    /**
     * The minimum height is read from resources once and then cached for every later view.
     */
    public static boolean isKeyboardShown(View view) {
        if (minKeyboardHeight == null) {
            minKeyboardHeight = Integer.valueOf(view.getResources().getDimensionPixelOffset(R.dimen.public_min_keyboard_height));
        }
        int i = minKeyboardHeight.intValue();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int i2 = view.getResources().getDisplayMetrics().heightPixels;
        // Gap below the visible frame. For example, a 2000 px screen with a frame bottom of 1200
        // gives 800, which counts as shown if it exceeds the minimum.
        int i3 = i2 - rect.bottom;
        return i3 > i;
    }
}
