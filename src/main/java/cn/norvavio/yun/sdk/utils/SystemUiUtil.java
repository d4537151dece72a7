/*
 * Lets a window draw behind the system bars. It then pads one root view so its content stays clear
 * of the bars and the keyboard.
 */
package cn.norvavio.yun.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

/** Draws the screen edge to edge and pads its root view by the system bars. */
public class SystemUiUtil {

    public static void initEdgeToEdge(Activity activity) {
        // The content frame of the activity serves as the padded root.
        initEdgeToEdge(activity.getWindow(), activity.findViewById(android.R.id.content));
    }

    public static void initEdgeToEdge(Window window, View root) {
        if (window == null) {
            return;
        }
        // Runs before the root check, so the window still goes edge to edge when no root is given.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        if (root == null) {
            return;
        }
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // Adding ime() makes the bottom padding grow to the keyboard height while it is open.
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            // Returned unconsumed, so child views still receive the insets.
            return insets;
        });
    }
}
