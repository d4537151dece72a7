/*
 * Hides the soft keyboard for a view's window through the InputMethodManager, using the
 * application context when the view's context is null.
 */
package density;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils2
{
    private static InputMethodManager getInputMethodManager(Context context)
    {
        Context ctx = context != null ? context : AppRuntime.getApplication();
        return (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏输入法
     *
     * @param view 当前持有输入焦点窗口中的 View
     * @return 隐藏输入法是否成功
     */
    public static boolean hideKeyboard(View view)
    {
        if (view == null)
        {
            return false;
        }

        InputMethodManager inputMethodManager = getInputMethodManager(view.getContext());
        // Returns false when the manager can't be obtained or when the framework call returns
        // false.
        return inputMethodManager != null && inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
