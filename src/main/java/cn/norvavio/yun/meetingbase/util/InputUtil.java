/*
 * Opens and closes the soft keyboard through InputMethodManager, skipping the call on null input
 * or a missing service.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Shows and hides the soft keyboard for a view. */
public final class InputUtil {
    private InputUtil() {
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the window token, which a view not attached to a window
        // does not have.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Focuses the view and opens the keyboard on it. */
    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void openKeybord(EditText editText, Context context) {
        if (editText == null || context == null) return;
        // Making the field focusable, also in touch mode, lets requestFocus succeed on a field set
        // unfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until hidden explicitly, unlike SHOW_IMPLICIT in
        // showKeyboard.
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
