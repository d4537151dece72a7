/*
 * Builds its whole layout in code as a vertical stack: a title row (title text and a hidden info
 * icon), a number row (bold number, then unit) and a hidden subtitle line. The setters only change
 * the text or visibility of these fixed views, so they can be called in any order after
 * construction.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Statistic cell of the feedback dialog: a title (with an optional info icon), a big number with
 * its unit, and an optional subtitle.
 */
public class TitleNumItem extends LinearLayout {
    private final TextView titleView;
    private final ImageView detailIcon;
    private final TextView numView;
    private final TextView unitView;
    private final TextView subTitleView;

    public TitleNumItem(Context context) {
        this(context, null);
    }

    public TitleNumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // row() adds the new row to this item at once, so rows appear in creation order: title row
        // first, then number row.
        LinearLayout titleRow = row(context);
        titleView = text(context, 12, 0xFF8F959E);
        titleRow.addView(titleView);
        detailIcon = new ImageView(context);
        detailIcon.setImageResource(android.R.drawable.ic_dialog_info);
        // 12 dp in px; at density 3 this is 36 px, giving a 36 px square icon with a 12 px start
        // margin (icon / 3).
        int icon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(icon, icon);
        lp.setMarginStart(icon / 3);
        detailIcon.setVisibility(GONE);
        titleRow.addView(detailIcon, lp);
        LinearLayout numRow = row(context);
        // BOTTOM lines the small unit text up with the lower edge of the larger 22 sp number
        // instead of centering it.
        numRow.setGravity(Gravity.BOTTOM);
        numView = text(context, 22, 0xFF1F2329);
        numView.setTypeface(Typeface.DEFAULT_BOLD);
        numRow.addView(numView);
        unitView = text(context, 12, 0xFF1F2329);
        numRow.addView(unitView);
        subTitleView = text(context, 10, 0xFF8F959E);
        // Added last, below both rows, and stays GONE until setSubTitle gets non-empty text.
        subTitleView.setVisibility(GONE);
        addView(subTitleView);
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        addView(row);
        return row;
    }

    /**
     * Sizes are in sp, so they follow the user's font scale.
     */
    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    public void setNum(int num) {
        setNum(String.valueOf(num));
    }

    public void setNum(String num) {
        numView.setText(num);
    }

    /** Shown under the number; an empty text hides it. */
    public void setSubTitle(String subTitle) {
        subTitleView.setText(subTitle);
        // Null counts as empty, so it hides the line too.
        subTitleView.setVisibility(subTitle == null || subTitle.isEmpty() ? GONE : VISIBLE);
    }

    public void setDetailInfoIconVisible(boolean visible) {
        detailIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setDetailInfoClickListener(View.OnClickListener listener) {
        detailIcon.setOnClickListener(listener);
    }
}
