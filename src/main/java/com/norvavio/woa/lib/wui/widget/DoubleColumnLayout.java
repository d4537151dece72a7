/*
 * Lays out two vertical LinearLayout columns side by side in this horizontal LinearLayout, then
 * re-positions their children row by row so that each left item and the right item at the same
 * index share the taller of the two heights. setOneLayout clears the view and adds two empty
 * equal-weight columns. onMeasure can add spacing margins to the columns when flowMode is
 * "flow_left" and then measures again. onLayout runs the normal LinearLayout pass first and then
 * restacks each column's children from the top.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import density.DensityUtils2;

import java.util.List;

/**
 * 两列布局
 */
public class DoubleColumnLayout<T, F, V extends TextView> extends LinearLayout {
    /**
     * Spacing in pixels, converted from 4 dp once when the class loads; at density 2 it is 8 px.
     */
    private static final int columnSpacing = DensityUtils2.dpToPx(4.0F);

    private String flowMode;
    private LayoutParams columnParams;

    public DoubleColumnLayout(Context context) {
        super(context);
    }


    /**
     * Column that wraps its content width and fills the parent's height.
     */
    private LinearLayout getFLowLeftLayout() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    /**
     * Column that fills the parent in both directions.
     */
    private LinearLayout getFLowLeftLayout2() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }

    private LinearLayout getMiddleLayout() {
        // Zero width with weight 1, so two of these in a horizontal parent split the free width
        // equally.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0F);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setLayoutParams(params);
        return linearLayout;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are walked by the right column's child count, so the left column needs at least as
        // many children. Example: left heights 30 and 40 with right heights 50 and 20 give rows
        // spanning 0 to 50 and 50 to 90, and every child is stretched to its column's width.
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() == 2) {
            LinearLayout leftLayout = (LinearLayout) getChildAt(0);
            LinearLayout rightLayout = (LinearLayout) getChildAt(1);
            // Children are placed in their column's own coordinates, so the stacking starts at 0
            // and not at this view's top.
            t = 0;
            for (int i = 0; i < rightLayout.getChildCount(); i++) {
                View leftChild = leftLayout.getChildAt(i);
                View rightChild = rightLayout.getChildAt(i);
                int leftHeight = leftChild.getMeasuredHeight();
                int rightHeight = rightChild.getMeasuredHeight();
                int maxHeight = Math.max(leftHeight, rightHeight) + t;
                rightChild.layout(0, t, rightLayout.getWidth(), maxHeight);
                leftChild.layout(0, t, leftLayout.getWidth(), maxHeight);
                t = maxHeight;
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LinearLayout leftLayout = (LinearLayout) getChildAt(0);
        LinearLayout rightLayout = (LinearLayout) getChildAt(1);
        // Before any column has been added there is nothing to adjust.
        if (leftLayout == null) {
            return;
        }
        if ("flow_left".equals(flowMode)) {
            // This triggers when the left column plus spacing is wider than half this view. At
            // density 2 the spacing is 8 px, so in a 400 px view a left column wider than 192 px
            // triggers it.
            if (leftLayout.getMeasuredWidth() + columnSpacing > getMeasuredWidth() / 2) {
                columnParams.setMargins(0, 0, columnSpacing, 0);
                leftLayout.setLayoutParams(columnParams);
                columnParams.setMargins(columnSpacing, 0, columnSpacing, 0);
                if (rightLayout != null) {
                    rightLayout.setLayoutParams(columnParams);
                }
                // Measuring again makes the new margins count in the measured sizes.
                measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setOneLayout(List<F> dataList) {
        // A null or empty list leaves the current children in place.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Replaces every child with two empty equal-width columns; no views are built from the
        // list's items here.
        removeAllViews();
        setOrientation(HORIZONTAL);
        LinearLayout leftColumn = getMiddleLayout();
        dataList.size();
        addView(leftColumn);
        LinearLayout rightColumn = getMiddleLayout();
        addView(rightColumn);
    }

    public void setViewProviderListener(@Nullable ViewProviderListener<T, V> viewProviderListener) {
    }

    public interface ViewProviderListener<T, V> {

    }


}
