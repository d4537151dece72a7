/*
 * Runnable that gives a view equal width and height of size pixels by editing its existing layout
 * params.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.view.ViewGroup;

public final class SetViewSizeTask implements Runnable {
    public final View view;
    public final int size;

    public SetViewSizeTask(View view, int size) {
        this.view = view;
        this.size = size;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ViewGroup.LayoutParams layoutParams = this.view.getLayoutParams();
        layoutParams.height = this.size;
        // Width copies the height just set, so both become size; setLayoutParams then requests a
        // new layout.
        layoutParams.width = layoutParams.height;
        this.view.setLayoutParams(layoutParams);
    }
}
