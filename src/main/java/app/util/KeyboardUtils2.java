/*
 * Hides the soft keyboard and estimates whether it is showing. Both the input method manager and
 * the minimum keyboard height are cached in static fields across calls.
 */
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
     * Each non-null context replaces the cached manager. A null context returns the last cached
     * one, which is null until some call passes a context.
     */
    private static InputMethodManager getInputMethodManager(Context context) {
        if (context == null) {
            return inputMethodManager;
        }
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager;
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        InputMethodManager manager = getInputMethodManager(context);
        if (manager == null) {
            return;
        }
        manager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        hideSoftInput(view.getContext(), view.getWindowToken());
    }

    public static boolean isKeyboardShown(View view) {
        if (minKeyboardHeight == null) {
            // The threshold is read from resources only on the first call; later calls reuse the
            // cached value.
            minKeyboardHeight = Integer.valueOf(view.getResources().getDimensionPixelOffset(R.dimen.public_min_keyboard_height));
        }
        int minHeight = minKeyboardHeight.intValue();
        Rect rect = new Rect();
        view.getWindowVisibleDisplayFrame(rect);
        int screenHeight = view.getResources().getDisplayMetrics().heightPixels;
        // The keyboard height is the gap between the bottom of the screen and the bottom of the
        // visible frame; for example, 2000 - 1200 = 800, which counts as shown if 800 exceeds the
        // threshold.
        int keyboardHeight = screenHeight - rect.bottom;
        return keyboardHeight > minHeight;
    }
}
