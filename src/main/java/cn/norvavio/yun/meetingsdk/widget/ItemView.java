/*
 * Builds a tappable list row with a title, a tip text, a right-side image and a bottom divider,
 * inflated once in initView and added to this FrameLayout. The FrameLayout is then made clickable
 * and focusable, so the whole row takes taps. Title and tip setters, by resource id or by string,
 * all lead to setTextOrHide, which hides a view whose text is empty. setIvRight replaces the right
 * image, setDefaultArrow restores the arrow, and setDivideVisible toggles the divider after
 * construction.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ItemView extends FrameLayout {

    public TextView titleView;
    public TextView tipView;
    public View dividerView;
    public int titleTextSize;
    public int titleTextColor;
    /**
     * Defaults to true; only XML attributes or setDivideVisible change the divider afterwards.
     */
    public boolean showBottomDivider = true;
    public ImageView moreImageView;

    public void setDivideVisible(boolean show) {
        if (dividerView != null) {
            dividerView.setVisibility(show ? VISIBLE : GONE);
        }

    }

    public ItemView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public ItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Overrides the image from the layout until setDefaultArrow restores the arrow.
     */
    public void setIvRight(int res) {
        if (moreImageView != null) {
            moreImageView.setImageResource(res);
        }
    }

    public final void initView(@NonNull Context context, @Nullable AttributeSet attributeSet) {


        View itemView = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_more_item, this, false);
        titleView = itemView.findViewById(MeetingSdkResources.id.title);
        moreImageView = itemView.findViewById(MeetingSdkResources.id.more_image_view);
        RelativeLayout rootView = itemView.findViewById(MeetingSdkResources.id.root_view);
        dividerView = itemView.findViewById(MeetingSdkResources.id.v_divider);
        tipView = itemView.findViewById(MeetingSdkResources.id.tv_tip);

        // Runs only for XML inflation, so a row built in code keeps the layout's title size,
        // colour and divider.
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, MeetingSdkResources.styleable.ItemView);
            titleTextSize = typedArray.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_titleTextSize, -1);
            titleTextColor = typedArray.getColor(MeetingSdkResources.styleable.ItemView_titleTextColor, getResources().getColor(android.R.color.black));
            showBottomDivider = typedArray.getBoolean(MeetingSdkResources.styleable.ItemView_showBottomDivider, true);

            typedArray.recycle();
            // The colour is applied only together with a positive size. The size has already been
            // converted to pixels by getDimensionPixelSize, so COMPLEX_UNIT_PX prevents a second
            // scaling.
            if (titleTextSize > 0 && titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                titleView.setTextColor(titleTextColor);
            }
            dividerView.setVisibility(showBottomDivider ? VISIBLE : GONE);

        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(itemView, layoutParams);
        // Makes this FrameLayout itself report clicks and take focus, so a listener set on the row
        // object receives its taps.
        setClickable(true);
        setFocusable(true);
    }

    public void setTitle(int titleId) {
        if (titleView == null) {
            return;
        }
        // Ids of 0 or less are ignored, and the title keeps its current text and visibility.
        if (getContext() != null && titleId > 0) {
            setTextOrHide(titleView, getContext().getResources().getString(titleId));
        }
    }

    public void setTitle(String title) {
        setTextOrHide(titleView, title);
    }

    public void setTip(int tipId) {
        if (tipView == null) {
            return;
        }
        if (getContext() != null && tipId > 0) {
            setTextOrHide(tipView, getContext().getResources().getString(tipId));
        }
    }

    public void setTip(String tip) {
        setTextOrHide(tipView, tip);
    }

    /**
     * Both visibility and text change inside the posted runnable, so the update lands on a later
     * main-thread pass. Null or empty content hides the view and clears its text. Example:
     * setTip("") followed by setTip("New") posts two runnables that run in order, leaving the tip
     * visible with "New".
     */
    public final void setTextOrHide(TextView view, String content) {
        if (view == null) {
            return;
        }

        post(() -> {
            view.setVisibility(TextUtils.isEmpty(content) ? GONE : VISIBLE);
            view.setText(content);
        });
    }

    /**
     * Restores the arrow drawable after setIvRight has replaced it.
     */
    public final void setDefaultArrow() {

        if (moreImageView != null) {
            moreImageView.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_arror_right);
        }
    }
}
