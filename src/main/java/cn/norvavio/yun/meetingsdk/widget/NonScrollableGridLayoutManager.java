/*
 * Grid layout manager with four columns that refuses scrolling on both axes, so its RecyclerView
 * lays out items without ever scrolling.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

public class NonScrollableGridLayoutManager extends GridLayoutManager {
    public NonScrollableGridLayoutManager(Context context) {
        super(context, 4);
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }
}
