/*
 * Runnable that sets a view's width and height both to size pixels through its existing layout
 * params, with the same result as SetViewSizeTask.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.view.ViewGroup;

public final class SetViewSquareSizeTask implements Runnable {
    public final View view;
    public final int size;

    public SetViewSquareSizeTask(View view, int size) {
        this.view = view;
        this.size = size;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Throws NullPointerException if the view has no layout params yet, for example before it
        // has been added to a parent.
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        int size = this.size;
        layoutParams.height = size;
        layoutParams.width = size;
        this.view.setLayoutParams(layoutParams);
    }
}
