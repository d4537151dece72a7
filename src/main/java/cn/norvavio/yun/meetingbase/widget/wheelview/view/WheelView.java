/*
 * Draws a vertical run of adapter items around a fixed pair of lines and turns touch into one
 * float offset, where item i sits at the centre when the offset equals i times the item height.
 * Drags go through the GestureDetector into setOffset, and flings hand the offset to the
 * OverScroller, which computeScroll feeds back frame by frame. When a release or fling ends,
 * settle rounds the offset to a whole item, stores selectedItem and calls the listener. Item
 * height follows the text size, so setTextSize realigns the offset to the current selection.
 */
package cn.norvavio.yun.meetingbase.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import cn.norvavio.yun.meetingbase.widget.wheelview.adapter.WheelAdapter;
import cn.norvavio.yun.meetingbase.widget.wheelview.listener.OnItemSelectedListener;

/**
 * Vertical picker wheel: shows itemsVisibleCount items with the selected one in the middle between
 * two lines; drag or fling to scroll, it settles on the nearest item and reports it.
 */
public class WheelView extends View {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int type;
    /**
     * Always odd and at least 1 after setItemsVisibleCount, so one row sits in the middle with
     * equal counts above and below.
     */
    private int itemsVisibleCount = 5;
    private boolean cyclic;
    /** Scroll offset in pixels; item i is centred at offset i * itemHeight. */
    private float offset;
    private int selectedItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        setTextSize(16);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling lets the finger take over from the current offset, and
                // asking the parent not to intercept keeps a scrolling container from taking the
                // drag.
                scroller.forceFinished(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous minus the current y, so an upward drag raises the offset and
                // brings later items to the middle.
                setOffset(offset + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                int h = itemHeight();
                // Cyclic wheels get bounds far beyond any real offset, so a fling never stops at
                // an end; otherwise it stays between the first and last item.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, (count() - 1) * h);
                // Velocity is negated to match onScroll's sign: a finger flung upward has negative
                // vy and must raise the offset.
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    /** Which column of its picker this wheel is; kept for the owner. */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        // The offset is rebuilt from the selection because row height changes with text size; at
        // selection 3 and a new height of 90 px it becomes 270.
        offset = selectedItem * (float) itemHeight();
        requestLayout();
        invalidate();
    }

    /** Odd counts keep the selection in the middle; even ones are raised by one. */
    public void setItemsVisibleCount(int count) {
        // For example 4 becomes 5, 0 becomes 1, and any negative value becomes 1.
        itemsVisibleCount = Math.max(1, count % 2 == 0 ? count + 1 : count);
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps the selection inside the new range: selection 7 with a 5-item adapter becomes 4,
        // and an empty or null adapter gives 0.
        setCurrentItem(Math.min(selectedItem, Math.max(0, count() - 1)));
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /** Moves to the item without animation; does not call the listener. */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        selectedItem = Math.max(0, index);
        offset = selectedItem * (float) itemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Each row is 2.2 times the text's ascent-to-descent height, which leaves space between
        // rows.
        return (int) ((fm.descent - fm.ascent) * 2.2f);
    }

    private void setOffset(float value) {
        // Non-cyclic offsets are held between 0 and the last item's centre: with 4 items of 100
        // px, 350 becomes 300 and -20 becomes 0. Cyclic offsets are unbounded and wrap only when
        // an index is taken from them.
        if (!cyclic) value = Math.max(0, Math.min(value, Math.max(0, (count() - 1) * itemHeight())));
        offset = value;
        invalidate();
    }

    private int wrap(int index) {
        int n = count();
        // Adding n after the first modulo brings negatives into range: with 5 items, -1 gives 4
        // and 12 gives 2.
        return n == 0 ? 0 : ((index % n) + n) % n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * itemsVisibleCount + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees the up event first, so any fling it triggers has already started the
        // scroller when the check below runs.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release without a fling snaps at once; after a fling the scroller is still running,
        // and computeScroll settles when it stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Going through setOffset clamps a non-cyclic fling to the item range, as for a drag.
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) settle();
            else postInvalidateOnAnimation();
        }
    }

    /** Snaps to the nearest item and reports it. */
    private void settle() {
        if (count() == 0) return;
        int h = itemHeight();
        // With h = 100, offset 260 rounds to item 3 and snaps to 300; in cyclic mode offset -150
        // rounds to -1, which wrap turns into 4 of 5 items.
        int nearest = Math.round(offset / h);
        offset = nearest * (float) h;
        int index = cyclic ? wrap(nearest) : Math.max(0, Math.min(nearest, count() - 1));
        invalidate();
        selectedItem = index;
        if (listener != null) listener.onItemSelected(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float lineTop = centerY - h / 2f, lineBottom = centerY + h / 2f;
        canvas.drawLine(0, lineTop, getWidth(), lineTop, linePaint);
        canvas.drawLine(0, lineBottom, getWidth(), lineBottom, linePaint);
        if (n == 0) return;
        // One extra row beyond each end of the window is drawn so that partly shown edge rows
        // appear; with 5 visible, h = 100 and offset 300 the loop covers items 0 to 7.
        int first = (int) Math.floor(offset / h) - itemsVisibleCount / 2 - 1;
        int last = first + itemsVisibleCount + 2;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = first; i <= last; i++) {
            if (!cyclic && (i < 0 || i >= n)) continue;
            float y = centerY + i * h - offset;
            // Distance is 0 at the centre and 1 half a row past the outermost visible row, which
            // is 2.5 rows away with 5 visible; rows further out are not drawn.
            float distance = Math.abs(y - centerY) / (h * (itemsVisibleCount / 2f + 0.5f));
            if (distance > 1) continue;
            boolean centre = Math.abs(y - centerY) < h / 2f;
            textPaint.setColor(centre ? Color.BLACK : Color.GRAY);
            // Alpha fades from 255 at the centre to 102 at distance 1.
            textPaint.setAlpha((int) (255 * (1 - 0.6f * distance)));
            Object item = adapter.getItem(cyclic ? wrap(i) : i);
            // Subtracting the mean of ascent and descent from y puts the text's vertical middle on
            // the row centre.
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
