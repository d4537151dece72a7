/*
 * Grid item spacing base: reads the span count from the parent's GridLayoutManager and the item's
 * adapter position, then copies the subclass's Rect into outRect.
 */
package com.sellelor.emoji.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class EmojiItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, RecyclerView parent, @NotNull RecyclerView.State state) {
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        if (manager != null) {
            // With no layout manager, outRect is left unchanged.
            outRect.set(getItemOffsets(view, manager.getSpanCount(), parent.getChildAdapterPosition(view)));
        }
    }

    public abstract Rect getItemOffsets(View view, int spanCount, int childAdapterPosition);
}
