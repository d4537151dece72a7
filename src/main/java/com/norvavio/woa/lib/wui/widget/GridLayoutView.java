/*
 * Arranges children in a fixed number of columns, gives each child an equal share of the width,
 * and can draw row and column dividers. Settings come from XML attributes or setters, and the
 * setters only store values without requesting a new layout. onMeasure sizes the children and
 * estimates the height from their average height. onLayout places them left to right and wraps
 * after each column-th child. onDraw draws horizontal dividers with a GradientDrawable created by
 * initDivider and vertical lines with a Paint created by setHorizontalDraw.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.norvavio.woa.lib.wui.R;

/**
 * 根据设置的 列，动态的给子Item设置宽度，而不是ListView那样子item的宽=parent宽度
 */
public class GridLayoutView extends ViewGroup {
    //是否绘制纵向分割线
    private boolean horizontalDivider = false;
    //分割线颜色
    private int dashDividerColor;
    //笔刷
    private Paint dividerPaint;
    //横向分割线高度
    private int horizontalDividerSize;

    public BaseGridAdapter getAdapter() {
        return null;
    }

    /**
     * Number of columns, 3 by default from XML; it is used as a divisor in measuring, layout and
     * drawing, so it must be positive.
     */
    private int column;
    private int horizontalSpace;//水平方向，子item之间间距;
    private int verticalSpace;//垂直方向，子item之间间距;


    public GridLayoutView(Context context) {
        this(context, null);
    }

    public GridLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A nonzero divider color creates the divider drawable, which also turns on onDraw. The
     * vertical-line paint is created after the color is read, so it takes that color, or 0
     * (transparent) when the attribute is absent.
     */
    public GridLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GridLayoutView);
        column = typedArray.getInt(R.styleable.GridLayoutView_glv_columns, 3);
        horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLayoutView_glv_horizontalSpace, 0);
        verticalSpace = typedArray.getDimensionPixelSize(R.styleable.GridLayoutView_glv_verticalSpace, 0);
        horizontalDividerSize = typedArray.getDimensionPixelSize(R.styleable.GridLayoutView_glv_verticalDividerSize, 1);
        horizontalDivider = typedArray.getBoolean(R.styleable.GridLayoutView_glv_horizontalDivider, false);
        dashDividerColor = typedArray.getColor(R.styleable.GridLayoutView_glv_dividerColor, 0);
        setHorizontalDraw(horizontalDivider);
        if (dashDividerColor != 0) {
            initDivider();
            dividerDrawable.setColor(dashDividerColor);
        }
        typedArray.recycle();
    }

    /**
     * Extra empty slots added to the width divisor, so children get narrower than the column count
     * alone would make them.
     */
    private int virtualPlaceholder;


    Rect tempRect = new Rect(); // 零时字段，

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int childWidth = widthSize - getPaddingLeft() - getPaddingRight();

        // Example: width 1000, padding 20 on each side, 3 columns, horizontalSpace 10 and no
        // placeholder give (960 - 20) / 3 = 313 px per child.
        childWidth = (childWidth - horizontalSpace * (column - 1)) / (column + virtualPlaceholder);

        int childHeightTotal = 0;

        int i;
        View child;
        int maxChildrenState = 0;
        for (i = 0; i < count; i++) {
            child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            final int childWidthMeasureSpec;
            if (params.width == LayoutParams.MATCH_PARENT) {
                // MATCH_PARENT children are forced to exactly the column width, never less than
                // zero.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, childWidth),
                        MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, childWidth, params.width);
            }

            int childHeightSpec;

            if (params.height == LayoutParams.MATCH_PARENT) {
                // A MATCH_PARENT height takes this view's height minus its vertical padding.
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom()),
                        MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), params.height);
            }
            child.measure(childWidthMeasureSpec, childHeightSpec);
            // Children's too-small flags are merged so the final size can report them.
            maxChildrenState = View.combineMeasuredStates(maxChildrenState, child.getMeasuredState());

            // 用平均高度
            childHeightTotal += child.getMeasuredHeight();
        }

        int resultHeight = getPaddingTop() + getPaddingBottom();
        int resultWidth = widthSize;

        if (count > 0) {
            // Height is estimated from the average child height plus 2 px for each row, not from
            // each row's tallest child. Example: 5 children totaling 500 px in 3 columns give an
            // average of 102 and 2 rows, so 204 plus one verticalSpace plus the padding.
            int averageChildHeight = childHeightTotal / count + 2;

            // 如果最后一个占满一行，那么 flowCount = childCount / col,如果最后一个不占满一行，那么 flowCount = childCount / col +1
            int flowCount = count % column == 0 ? count / column : count / column + 1;
            resultHeight += averageChildHeight * flowCount + verticalSpace * ((count - 1) / column);

            // Integer division can make this a few pixels less than widthSize, and
            // virtualPlaceholder slots are not counted in it.
            resultWidth = childWidth * column + (column - 1) * horizontalSpace + getPaddingLeft() + getPaddingRight();
        }

        resultHeight = Math.max(resultHeight, getMinimumHeight());

        // The combined child state is shifted into the height bits for the height result.
        setMeasuredDimension(resolveSizeAndState(
                Math.max(resultWidth, getMinimumWidth()), widthMeasureSpec, maxChildrenState),
                resolveSizeAndState(resultHeight, heightMeasureSpec,
                        maxChildrenState << View.MEASURED_HEIGHT_STATE_SHIFT));
    }


    /**
     * 注意：layout的时候，不要用margin，可以用padding，否则布局会错乱
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count <= 0) {
            return;
        }

        //开始布局的left top坐标需要加入布局的padding
        int initLeft = getPaddingLeft();
        int left = initLeft, top = getPaddingTop();
        int childWidth, childHeight;
        View child;
        for (int position = 0; position < count; position++) {
            child = getChildAt(position);

            // A GONE child still counts as a grid slot: a row break still happens at its position,
            // using its measured height. The left offset is not advanced for it, so later children
            // in that row shift left into its place.
            if (child.getVisibility() == View.GONE) {
                if ((position + 1) % column == 0) {
                    left = initLeft;
                    top += child.getMeasuredHeight() + verticalSpace;
                }
                continue;
            }

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            child.layout(left, top, left + childWidth, top + childHeight);

            //累加横向偏移，一行排满后换行
            left += childWidth + horizontalSpace;
            if ((position + 1) % column == 0) {
                left = initLeft;
                // The next row starts below the last child of this row, not below the row's
                // tallest child.
                top += childHeight + verticalSpace;
            }
        }
    }

    public void setAdapter(BaseGridAdapter adapter) {
        throw new NullPointerException("BaseGridAdapter can not be null!!");
    }

    /**
     * Each of these setters takes effect on the next measure; none of them requests a layout.
     */
    public void setGridColumns(int column) {
        this.column = column;
    }

    public void setGridHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setGridVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setVirtualPlaceholder(int virtualPlaceholder) {
        this.virtualPlaceholder = virtualPlaceholder;
    }

    public void setGridVerticalDividerColor(@ColorInt int dividerColor) {
        // Creating the drawable on first use also turns on onDraw.
        if (dividerDrawable == null) {
            initDivider();
        }
        dividerDrawable.setColor(dividerColor);
    }

    /**
     * 绘制分割线
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until initDivider has run, so vertical lines also need a divider color,
        // set from XML or through setGridVerticalDividerColor.
        if (dividerDrawable == null || childRect == null) {
            return;
        }
        drawHorizontalDividers(canvas);
        drawVerticalDividers(canvas);
    }

    /**
     * 绘制纵向分割线
     *
     * @param canvas
     */
    private void drawVerticalDividers(Canvas canvas) {
        if (!horizontalDivider) {
            return;
        }
        // A line follows every child; with skipEndDivider the ones at row ends are left out.
        int holdersCount = column - 1;//分割线数
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // With stopIndex at -1 the loop covers every child.
            if (i == stopIndex) {
                break;
            }
            if (skipEndDivider && (i + 1) % column == 0) {
                continue;
            }
            View view = getChildAt(i);
            // The 1 px line is centered in the horizontal gap; a space of 9 puts it 4 px to the
            // right of the child.
            int startX = view.getRight() + (horizontalSpace - 1) / 2;
            int startY = view.getTop() - view.getPaddingTop();
            int stopX = startX;
            int stopY = view.getBottom();
            lineRect.set(startX, startY, stopX + 1, stopY);
            canvas.drawRect(lineRect, dividerPaint);
        }
    }

    Rect lineRect;

    /**
     * 绘制横向分割线
     *
     * @param canvas
     */
    private void drawHorizontalDividers(Canvas canvas) {
        int count = getChildCount();
        // Number of row boundaries; 7 children in 3 columns give 2, and the loop then draws under
        // rows 0 to 2. With one row nothing is drawn.
        int flowCount = (count - 1) / column;
        if (flowCount <= 0) {
            return;
        }
        final boolean clipToPadding = getClipToPadding();
        int left = 0;
        int right = getWidth();
        if (clipToPadding) {
            left = getPaddingLeft();
            right = getWidth() - getPaddingRight();
            // The canvas is not restored afterwards, so this clip also applies to the vertical
            // lines drawn next.
            canvas.clipRect(left, getPaddingTop(), right,
                    getHeight() - getPaddingBottom());
        }

        for (int i = 0; i < flowCount + 1; i++) {
            //skipRow:需要跳过绘制的行
            if (i == skipRow) {
                continue;
            }
            if (skipEndDivider && i == flowCount) {
                continue;
            }
            // Each line runs along the bottom edge of the row's first child, inside it by the
            // drawable's intrinsic height, and follows that child's translationY.
            final View child = getChildAt(i * column);
            getChildBounds(child, childRect);
            final int childBottom = childRect.bottom
                    + Math.round(child.getTranslationY());
            final int top = childBottom - dividerDrawable.getIntrinsicHeight();
            dividerDrawable.setBounds(left, top, right, childBottom);
            dividerDrawable.draw(canvas);
        }
    }

    private void getChildBounds(View child, Rect outRect) {
        outRect.set(child.getLeft(), child.getTop(), child.getRight(),
                child.getBottom());
    }

    Rect childRect;
    GradientDrawable dividerDrawable;

    private void initDivider() {
        dividerDrawable = new GradientDrawable();
        dividerDrawable.setShape(GradientDrawable.RECTANGLE);
        // The intrinsic height set here is the thickness drawHorizontalDividers uses; the width
        // comes from setBounds.
        dividerDrawable.setSize(-1, horizontalDividerSize);
        childRect = new Rect();
        setWillNotDraw(false);//需要在 onDraw 中绘制分割线
    }

    public void setHorizontalDraw(boolean horizontalFlag) {
        // Enabling creates the paint with the current dashDividerColor;
        // setGridVerticalDividerColor later changes only the drawable, not this paint.
        this.horizontalDivider = horizontalFlag;
        if (horizontalDivider) {
            lineRect = new Rect();
            dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            dividerPaint.setColor(dashDividerColor);
        }
    }

    // 是否忽略绘制最后一条水平分割线
    private boolean skipEndDivider;

    /**
     * Besides the last horizontal line, this also drops the vertical lines after each row's last
     * column.
     */
    public void setSkipEndDividerDraw(boolean skipEndDivider) {
        this.skipEndDivider = skipEndDivider;
    }

    // 忽略画该分割线
    private int skipRow = -1;

    private int stopIndex = -1;

    private void checkPlaceholders() {
        removeOnLayoutChangeListener(layoutChangeListener);
        for (int i = 0; i < placeholderViews.length; i++) {
            if (placeholderViews[i] != null) {
                throw new NullPointerException();
            }
        }
    }

    private View[] placeholderViews;

    public interface SpanFullLookup {
    }

    public void setSpanFullLookup(SpanFullLookup spanFullLookup) {
    }

    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
            checkPlaceholders();
        }
    };
}
