/*
 * Builds a bottom sheet dialog: onCreate drops the title bar, onCreateView takes the subclass's
 * view from createView, and onStart makes the dialog window transparent, pins it to the bottom and
 * stretches it to full width at content height.
 */
package cn.norvavio.yun.meetingbase.common.base.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** Dialog fragment shown as a sheet along the bottom of the screen, full width; the subclass gives the view. */
public abstract class BaseBottomDialog extends DialogFragment {

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, getTheme());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks skip the styling when the fragment has no dialog or window, as when it
        // is used as a plain embedded fragment.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the subclass view's own shape show at the edges
            // instead of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
