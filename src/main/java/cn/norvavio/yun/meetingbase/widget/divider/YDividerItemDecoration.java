/*
 * Turns the YDivider that the subclass returns for each adapter position into RecyclerView spacing
 * and painted lines. getItemOffsets reserves, on each side with a line, the pixels that the line's
 * width in dp converts to. onDraw then fills exactly that reserved strip beside each attached
 * child, shortened by the line's start and end padding. Both methods ask getDivider for the same
 * position, so the subclass has to answer consistently for spacing and drawing to line up.
 */
package cn.norvavio.yun.meetingbase.widget.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item decoration whose subclass gives a YDivider per adapter position: each line takes its width
 * as offset on that side of the item and is drawn there in its colour.
 */
public abstract class YDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final Paint paint = new Paint();

    public YDividerItemDecoration(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract YDivider getDivider(int itemPosition);

    private int px(float dp) {
        return Dp2Px.convert(context, dp);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // NO_POSITION means the view has no current adapter position; such a view gets zero
        // offsets and getDivider is not asked.
        int position = parent.getChildAdapterPosition(view);
        YDivider d = position == RecyclerView.NO_POSITION ? null : getDivider(position);
        if (d == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(d.left == null ? 0 : px(d.left.widthDp), d.top == null ? 0 : px(d.top.widthDp),
                d.right == null ? 0 : px(d.right.widthDp), d.bottom == null ? 0 : px(d.bottom.widthDp));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            YDivider d = position == RecyclerView.NO_POSITION ? null : getDivider(position);
            if (d == null) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bounds include the child's margins, so each line lands in the offset strip just
            // outside them, where getItemOffsets reserved space.
            int l = child.getLeft() - lp.leftMargin, t = child.getTop() - lp.topMargin;
            int r = child.getRight() + lp.rightMargin, b = child.getBottom() + lp.bottomMargin;
            // Example at density 2: a left line of 1 dp with start padding 8 dp covers x from l-2
            // to l and y from t+16 down to b minus the converted end padding.
            if (d.left != null) draw(c, d.left, l - px(d.left.widthDp), t + px(d.left.startPaddingDp), l, b - px(d.left.endPaddingDp));
            if (d.top != null) draw(c, d.top, l + px(d.top.startPaddingDp), t - px(d.top.widthDp), r - px(d.top.endPaddingDp), t);
            if (d.right != null) draw(c, d.right, r, t + px(d.right.startPaddingDp), r + px(d.right.widthDp), b - px(d.right.endPaddingDp));
            if (d.bottom != null) draw(c, d.bottom, l + px(d.bottom.startPaddingDp), b, r - px(d.bottom.endPaddingDp), b + px(d.bottom.widthDp));
        }
    }

    private void draw(Canvas c, YDivider.SideLine line, int left, int top, int right, int bottom) {
        // One shared paint is recoloured for each line rather than keeping a paint per colour.
        paint.setColor(line.color);
        c.drawRect(left, top, right, bottom, paint);
    }
}
