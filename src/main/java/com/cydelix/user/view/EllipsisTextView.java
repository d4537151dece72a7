/*
 * Lays out two children on one row: a text view and a toggle view, found by ids that XML
 * attributes can override. init reads those ids, onFinishInflate resolves the children, and
 * onMeasure caches each child's MarginLayoutParams and caps the text width. onLayout centres both
 * children vertically and, when their combined width exceeds the content width, pins the toggle to
 * the right and shortens the text with clipText. onLayout depends on the params cached by
 * onMeasure. setup and updateLayout replace the texts and request a new pass.
 */
package com.cydelix.user.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.sellelor.common.utils.LogUtil;
import com.cydelix.meeting.bizeditor.ExtensionsKt;
import com.cydelix.tangmeeting.AppResources;

/**
 * 保证substitution固定不被截断, 其余内容部分省略
 */
public class EllipsisTextView extends ViewGroup {
    private final static String TAG = "EllipsisTextView";

    protected TextView mContextTv;
    protected View mToggleView;

    protected ViewGroup.MarginLayoutParams mContentLayoutParams;
    protected ViewGroup.MarginLayoutParams mToggleLayoutParams;

    /**
     * Default ids; init, which runs after the field initialisers, replaces them with any ids set
     * in XML.
     */
    @IdRes
    private int mExpandableTextId = AppResources.id.expandable_text;
    @IdRes
    private int mExpandCollapseToggleId = AppResources.id.expand_collapse;

    /**
     * Kept so updateLayout can restore the full text after clipText has replaced it with a
     * shortened copy.
     */
    private CharSequence userName;
    private CharSequence role;

    public EllipsisTextView(Context context) {
        // With null attributes, obtainStyledAttributes finds no ids, so init keeps the default
        // ids.
        this(context, null);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EllipsisTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Called after inflation, when the children exist. Subclasses override it to resolve extra
     * children.
     */
    public void findViews() {
        mContextTv = findViewById(mExpandableTextId);
        mToggleView = findViewById(mExpandCollapseToggleId);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    /**
     * Children inflated into this view get MarginLayoutParams, which the casts in onMeasure rely
     * on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public void init(AttributeSet attr) {
        TypedArray ta = getContext().obtainStyledAttributes(attr, AppResources.styleable.EllipsisTextView);
        mExpandableTextId = ta.getResourceId(AppResources.styleable.EllipsisTextView_expandableTextId,
                AppResources.id.expandable_text);
        mExpandCollapseToggleId = ta.getResourceId(AppResources.styleable.EllipsisTextView_expandCollapseToggleId,
                AppResources.id.expand_collapse);
        // The TypedArray goes back to the shared pool and must not be read after this.
        ta.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int mTextLeft = 0;
        int mTextRight = 0;
        int mToggleLeft = 0;
        int mToggleRight = 0;
        int mTextTop ;
        int mTvBottom;
        int mToggleTop;
        int mToggleBottom;

        // Left edge is the left padding plus the text's left margin. Top and bottom margins play
        // no part in the vertical position.
        mTextLeft = getPaddingLeft() + mContentLayoutParams.leftMargin;
        // Vertically centred, then shifted by half the top/bottom padding difference. Example: height
        // 40, child 20, paddings 0 gives top 10.
        mTextTop = (getPaddingTop() - getPaddingBottom()) / 2 + (getMeasuredHeight() - mContextTv.getMeasuredHeight()) / 2;
        mTvBottom = mTextTop + mContextTv.getMeasuredHeight();
        mToggleTop = (getPaddingTop() - getPaddingBottom()) / 2 + (getMeasuredHeight() - mToggleView.getMeasuredHeight()) / 2;
        mToggleBottom = mToggleTop + mToggleView.getMeasuredHeight();

        // Example: width 200, no padding or margins, text 150 and toggle 80 wide. 230 exceeds 200,
        // so the toggle takes 120..200 and the text is clipped to 120.
        if ((mContextTv.getMeasuredWidth() + mContentLayoutParams.leftMargin + mContentLayoutParams.rightMargin
                + mToggleView.getMeasuredWidth() + mToggleLayoutParams.leftMargin + mToggleLayoutParams.rightMargin)
                > (getMeasuredWidth() - getPaddingLeft() - getPaddingRight())
                ) {
            mToggleRight = getMeasuredWidth() - getPaddingRight() - mToggleLayoutParams.rightMargin;
            mToggleLeft = mToggleRight - mToggleView.getMeasuredWidth();
            mTextRight = mToggleLeft - mToggleLayoutParams.leftMargin - mContentLayoutParams.rightMargin;
            int maxWidth = mTextRight - mTextLeft;//为需要的最小值，不多不少
            clipText(maxWidth);
        } else {
            // When both fit, the text keeps its measured width and the toggle follows it directly,
            // so the pair is left-aligned with spare room on the right.
            mTextRight = mTextLeft + mContextTv.getMeasuredWidth();
            mToggleLeft = mTextRight + mContentLayoutParams.rightMargin + mToggleLayoutParams.leftMargin;
            mToggleRight = mToggleLeft + mToggleView.getMeasuredWidth();
        }
        LogUtil.i(TAG, "onLayout::mTvLeft==" + mTextLeft + ";mTvRight==" + mTextRight + ";mTvRight==" + mTextRight + ";mTvBottom==" + mTvBottom);
        // The text is laid out to the computed bounds even when clipText has just changed its
        // content.
        mContextTv.layout(mTextLeft, mTextTop, mTextRight, mTvBottom);
        mToggleView.layout(mToggleLeft, mToggleTop, mToggleRight, mToggleBottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        // Every child is measured with the full width spec. Only the text and toggle params are
        // cached, and onLayout positions only those two.
        for (int index = 0; index < getChildCount(); index++) {
            View childView = getChildAt(index);
            measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (childView == mContextTv) {
                mContentLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            } else if (childView == mToggleView) {
                mToggleLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            }
        }

        int contentW = mContextTv.getMeasuredWidth() + mContentLayoutParams.leftMargin + mContentLayoutParams.rightMargin;
        int toggleW = mToggleView.getMeasuredWidth() + mToggleLayoutParams.leftMargin + mToggleLayoutParams.rightMargin;
        int toggleH = mToggleView.getMeasuredHeight() + mToggleLayoutParams.topMargin + mToggleLayoutParams.bottomMargin;
        int layoutW = contentW + toggleW + getPaddingLeft() + getPaddingRight();
        // An EXACTLY or AT_MOST width constrains the text; under UNSPECIFIED the view reports
        // its full natural width.
        if (widthMode != View.MeasureSpec.UNSPECIFIED &&
                layoutW > widthSize) {
            // Example: spec 200, toggleW 80, paddings 10 each, so maxTvWidth is 100. The AT_MOST
            // spec of 120 then loses the 20 padding and the text margins inside
            // measureChildWithMargins, which matches the max width set here.
            int maxTvWidth = widthSize - toggleW - getPaddingLeft() - getPaddingRight();
            // If the toggle and padding already use the whole width, the text keeps its first
            // measurement and is not capped.
            if (maxTvWidth > 0) {
                mContextTv.setMaxWidth(maxTvWidth - mContentLayoutParams.leftMargin
                        - mContentLayoutParams.rightMargin);
                int itemWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthSize - toggleW,
                        View.MeasureSpec.AT_MOST);
                measureChildWithMargins(mContextTv, itemWidthMeasureSpec, 0,
                        heightMeasureSpec, 0);
            }
            // The reported width is clamped to the spec size whenever the content is too wide.
            layoutW = widthSize;
        }
        // 文本可能已按最大宽度重新测量, 高度在此之后计算
        int contentH = mContextTv.getMeasuredHeight() + mContentLayoutParams.topMargin + mContentLayoutParams.bottomMargin;
        // Height is the taller child, including its vertical margins, plus the vertical padding.
        int layoutH = Math.max(contentH, toggleH) + getPaddingTop() + getPaddingBottom();
        // EXACTLY reports the spec size. AT_MOST reports layoutW, which is already clamped;
        // UNSPECIFIED reports the full natural width.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : layoutW, layoutH);
    }

    /**
     * Finds the longest prefix that still fits with "..." appended, by measuring prefixes of 1, 2,
     * 3 characters and so on, so the work grows with the text length. Example: maxWidth 50, "..."
     * 12 wide and each character 10 wide: 3 characters give 42, 4 give 52, so 3 are kept. If the
     * whole text fits, charCount stays the full length and "..." is still appended; if one
     * character does not fit, only "..." remains.
     */
    public void clipText(int maxWidth) {
        CharSequence text = mContextTv.getText();

        TextPaint paint = mContextTv.getPaint();

        float ellipsisW = paint.measureText("...");

        int m = 1;

        int charCount = text.length();

        while (m <= text.length()) {
            float w = paint.measureText(text, 0, m) + ellipsisW;
            if (w > maxWidth) {
                charCount = m - 1;
                break;
            }
            ++m;
        }
        // SpannableStringBuilder copies the prefix together with its spans, so search highlighting
        // survives clipping.
        SpannableStringBuilder sb = new SpannableStringBuilder(text, 0, charCount);
        sb.append("...");
        mContextTv.setText(sb);
        LogUtil.i(TAG, "clipText::maxWidth==" + maxWidth + ";text==" + sb);
    }

    /**
     * A null name, or a null or empty keyword, shows the plain name; otherwise the name is
     * highlighted by ExtensionsKt.highlightSearchResult. The raw name and role are saved for
     * updateLayout.
     */
    public void setup(@Nullable CharSequence userName, @Nullable CharSequence role, @Nullable String kw) {
        this.userName = userName;
        this.role = role;
        if (userName == null || kw == null || kw.isEmpty()) { // 没有搜索关键字
            mContextTv.setText(userName);
        } else {
            CharSequence highlightResName = ExtensionsKt.highlightSearchResult(userName.toString(), kw);
            mContextTv.setText(highlightResName);
        }
        LogUtil.i(TAG, "setup::text==" + userName + ";toggle==" + role);
        // The role is shown only when the toggle is a TextView; other toggle views keep their
        // content.
        if (mToggleView instanceof TextView) {
            ((TextView) mToggleView).setText(role);
        }
        requestLayout();
    }

    public void updateLayout() {
        // Restores the raw saved name, so any search highlight applied by setup is not reapplied.
        mContextTv.setText(userName);
        if (mToggleView instanceof TextView) {
            ((TextView) mToggleView).setText(role);
        }
        requestLayout();
    }

    /**
     * Looks up prize_layout and prize_text inside the toggle view. A count of 0 or less hides the
     * layout, while the text is still set to the number.
     */
    public void setupPrize(int prizeID, int prizeCount) {
        if (prizeCount > 0) {
            View prizeLayout = mToggleView.findViewById(AppResources.id.prize_layout);
            prizeLayout.setVisibility(VISIBLE);

        }else {
            View prizeLayout = mToggleView.findViewById(AppResources.id.prize_layout);
            prizeLayout.setVisibility(GONE);
        }

        // Example: 150 shows "99+" and 7 shows "7".
        if (prizeCount > 99) {
            TextView prizeTv = mToggleView.findViewById(AppResources.id.prize_text);
            prizeTv.setText("99+");
        }else {
            TextView prizeTv = mToggleView.findViewById(AppResources.id.prize_text);
            prizeTv.setText(prizeCount + "");
        }
    }
}
