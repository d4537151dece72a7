/*
 * Adds a third child to the row: a prize badge with id prize_layout, placed to the right of the
 * toggle. onMeasure runs the parent measurement, re-measures every child to cache the badge's
 * margin params, then runs the parent measurement again. onLayout lets the parent place the text
 * and toggle, then recomputes all three positions, counting GONE children as zero width. When the
 * three do not fit, the badge and toggle are pinned right and the text is clipped. setupPrize
 * shows or hides the badge and fills in its count and icon. A configuration change restores the
 * saved text through updateLayout.
 */
package com.cydelix.user.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cydelix.tangmeeting.AppResources;

public class PrizeEllipsisTextView extends EllipsisTextView {

    protected ConstraintLayout mPrizeView;
    private ViewGroup.MarginLayoutParams mPrizeLayoutParams;

    public PrizeEllipsisTextView(Context context) {
        super(context);
    }

    public PrizeEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrizeEllipsisTextView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The badge is a direct child of this view; the overridden setupPrize uses it instead of
        // searching inside the toggle.
        mPrizeView = findViewById(AppResources.id.prize_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the saved name and role, undoing earlier clipping, and requests a new measure
        // and layout for the new configuration.
        updateLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The parent may already clip the text and place two children here; the bounds computed
        // below replace those positions.
        super.onLayout(changed, l, t, r, b);
        int mTextLeft = 0;
        int mTextRight = 0;
        int mToggleLeft = 0;
        int mToggleRight = 0;
        int mPrizeLeft = 0;
        int mPrizeRight = 0;

        mTextLeft = getPaddingLeft() + mContentLayoutParams.leftMargin;
        int mTextTop = (getPaddingTop() - getPaddingBottom()) / 2 + (getMeasuredHeight() - mContextTv.getMeasuredHeight()) / 2;
        int mTvBottom = mTextTop + mContextTv.getMeasuredHeight();
        int mToggleTop = (getPaddingTop() - getPaddingBottom()) / 2 + (getMeasuredHeight() - mToggleView.getMeasuredHeight()) / 2;
        int mToggleBottom = mToggleTop + mToggleView.getMeasuredHeight();
        // The badge is centred vertically the same way as the other two children.
        int mPrizeTop = (getPaddingTop() - getPaddingBottom()) / 2 + (getMeasuredHeight() - mPrizeView.getMeasuredHeight()) / 2;
        int mPrizeBottom = mPrizeTop + mPrizeView.getMeasuredHeight();

        // The helper widths count GONE children as zero, while the parent's check always counts
        // the toggle.
        if ((getContentViewWidth() + getToggleViewWidth() + getPrizeViewWidth())
                > (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                ) {
            // Example: width 300, no padding or margins, badge 40 and toggle 60 wide. The badge
            // takes 260..300, the toggle 200..260, and the text is clipped to 200. A GONE badge
            // takes zero width, but its margins still apply.
            int mPrizeWidth = mPrizeView.getVisibility() == View.GONE ? 0 : mPrizeView.getMeasuredWidth();
            mPrizeRight = getMeasuredWidth() - getPaddingRight() - mPrizeLayoutParams.rightMargin;
            mPrizeLeft = mPrizeRight - mPrizeWidth;
            mToggleRight = mPrizeLeft - mPrizeLayoutParams.leftMargin - mToggleLayoutParams.rightMargin;
            mToggleLeft = mToggleRight - mToggleView.getMeasuredWidth();
            mTextRight = mToggleLeft - mToggleLayoutParams.leftMargin - mContentLayoutParams.rightMargin;
            int maxWidth = mTextRight - mTextLeft;//为需要的最小值，不多不少
            clipText(maxWidth);
        } else {
            // When everything fits, text, toggle and badge sit left to right at their measured
            // widths.
            mTextRight = mTextLeft + mContextTv.getMeasuredWidth();
            mToggleLeft = mTextRight + mContentLayoutParams.rightMargin + mToggleLayoutParams.leftMargin;
            mToggleRight = mToggleLeft + mToggleView.getMeasuredWidth();
            mPrizeLeft = mToggleRight + mToggleLayoutParams.rightMargin + mPrizeLayoutParams.leftMargin;
            mPrizeRight = mPrizeLeft + (mPrizeView.getVisibility() == View.GONE ? 0 : mPrizeView.getMeasuredWidth());
        }

        mContextTv.layout(mTextLeft, mTextTop, mTextRight, mTvBottom);
        mToggleView.layout(mToggleLeft, mToggleTop, mToggleRight, mToggleBottom);
        // The badge is laid out even when GONE, with zero width in that case.
        mPrizeView.layout(mPrizeLeft, mPrizeTop, mPrizeRight, mPrizeBottom);
    }

    /**
     * Width with margins, or 0 when GONE; getPrizeViewWidth and getContentViewWidth follow the
     * same rule.
     */
    private int getToggleViewWidth() {
        return mToggleView.getVisibility() == View.GONE ?
                0 :
                mToggleView.getMeasuredWidth() + mToggleLayoutParams.leftMargin + mToggleLayoutParams.rightMargin;
    }

    private int getPrizeViewWidth() {
        return mPrizeView.getVisibility() == View.GONE ?
                0 :
                mPrizeView.getMeasuredWidth() + mPrizeLayoutParams.leftMargin + mPrizeLayoutParams.rightMargin;
    }

    private int getContentViewWidth() {
        return mContextTv.getVisibility() == View.GONE ?
                0 :
                mContextTv.getMeasuredWidth() + mContentLayoutParams.leftMargin + mContentLayoutParams.rightMargin;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first parent pass caches the text and toggle params and sets the text's maximum
        // width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            // Each child is measured again with the full spec. The text's maximum width from the
            // first pass still applies.
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (childView == mContextTv) {
                mContentLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            } else if (childView == mToggleView) {
                mToggleLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            } else if (childView == mPrizeView) {
                mPrizeLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            }
        }
        // The second parent pass sets the final measured size. It counts only the text and toggle,
        // not the badge.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setupPrize(int prizeID, int prizeCount) {
        // A count of exactly 0 hides the badge and leaves its count and icon untouched. Any other
        // value, negative ones included, shows it.
        if (prizeCount == 0) {
            mPrizeView.setVisibility(GONE);
            return;
        }
        mPrizeView.setVisibility(VISIBLE);
        ImageView iconImg = mPrizeView.findViewById(AppResources.id.prize_img);
        TextView countTv = mPrizeView.findViewById(AppResources.id.prize_text);
        // Count and icon are set only when both child views exist. Unlike the parent, counts above
        // 99 are shown in full. prizeID 1 sets the star background; other IDs leave the current
        // background.
        if (iconImg != null && countTv != null) {
            countTv.setText(prizeCount + "");
            if (prizeID == 1) {
                iconImg.setBackgroundResource(AppResources.drawable.gnet_prize_star);
            }
        }
    }
}
