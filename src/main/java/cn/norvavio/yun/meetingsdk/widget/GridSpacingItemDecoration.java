/*
 * Item decoration for a fixed four-column grid that splits the horizontal gap so columns get equal
 * width, and adds a top gap to every row after the first.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public final int spanCount;
    public final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spanCount = 4;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;

        // Example with spacing 20: columns 0 to 3 get left/right insets of 0/15, 5/10, 10/5 and
        // 15/0, so every gap between neighbouring items totals 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;

        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
