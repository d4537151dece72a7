/*
 * Builds a title bar from an inflated layout holding a back icon, left and right action texts, two
 * right icons, a title in a left container or a centered view, an input box and a bottom divider.
 * The constructors inflate the layout into this FrameLayout and call initViews. initViews finds
 * each child, tags clickable children with a button number sent to OnTitleBarClickListener through
 * one shared listener, applies XML attributes and sets icons. setTitle writes both title views,
 * and titleTextPosition picks which one is visible and what getTitleText returns. onMeasure and
 * onLayout fit the centered title between the side controls.
 */
package com.norvavio.woa.lib.wui.widget;

import density.ClickThrottle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.TextViewCompat;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CommonTitleBar extends FrameLayout {
    /**
     * Maximum characters kept in the left title before it is cut and "..." appended; -1, the
     * default, means no limit.
     */
    private         int                   maxTitleNum        = -1;
    /**
     * 标题位置， 0 : 靠左； 1 : 居中
     */
    private         int                   titleTextPosition  = 0;
    /**
     * Drawable id from ctb_rightIcon1, or -1 when absent, in which case initViews falls back to
     * the default add icon.
     */
    @DrawableRes
    private int rightIcon1Res = -1;
    /**
     * Same as rightIcon1Res for ctb_rightIcon2, falling back to the default search icon.
     */
    @DrawableRes
    private int rightIcon2Res = -1;
    /**
     * Defaults to true and is only changed from ctb_fitFontSize. When false, initViews runs the
     * KIMSdkDisplayUtils size, margin, padding and text-size calls on the children; when true it
     * only sets the three icon drawables.
     */
    protected       boolean               fitFontSize        = true;
    /**
     * Auto-size for the left title is turned on only when this is true and fitFontSize is false.
     */
    protected       boolean               titleAutoFit       = false;
    private         FrameLayout           titleBarRoot;
    private         View                  bottomDivider;
    private         LinearLayoutCompat tagViewContainer;
    private         LinearLayout          contentParentRoot;
    private         CommonLinearLayout    titleTextParent;
    private         FrameLayout           titleLayer;
    private         TextView              titleTextView;
    private         ImageView titleRightIcon;
    private         LinearLayout          subTitleTextParent;
    private         TextView              subTitleTextView;
    private         EditText              inputView;
    private         ImageView             titleBackIcon;
    private         TextView              actionLeftText;
    private         TextView              actionRightText;
    private         ImageView             rightIcon1;
    private         ImageView             rightIcon2;
    private         LinearLayout          rightIconsContainer;
    private         LinearLayout          leftIconsContainer;
    /**
     * Title view used when titleTextPosition is not 0. setTitleWithMaxLength and the right-icon
     * setters write it together with the left title, but it receives the full, untruncated text.
     */
    private         TitleTextView centerTitleView;
    private         OnTitleBarClickListener titleBarClickListener;
    private boolean                 followTheme = false;
    /**
     * One listener shared by every bound child. It reads the button number tagged by
     * bindClickListener and forwards it with the clicked view, or drops the click when no
     * OnTitleBarClickListener is set.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (titleBarClickListener == null) {
                return;
            }
            titleBarClickListener.onTitleBarItemClick(getButtonId(view), view);
        }
    };


    /**
     * The shorter constructors delegate with null attrs or zero style values, so inflation and
     * initViews run once, in the four-argument constructor.
     */
    public CommonTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public CommonTitleBar(@NonNull
                                  Context context, @Nullable
                                  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(@NonNull
                                  Context context, @Nullable
                                  AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonTitleBar(@NonNull
                                  Context context, @Nullable
                                  AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is inflated and attached to this view before initViews, whose findViewById
        // lookups search this view's children.
        LayoutInflater.from(context).inflate(R.layout.wui_layout_common_titlebar, this, true);
        initViews(attrs);
    }

    /**
     * Tags view with key under R.id.wui_id_button and picks its click path. Key -1 gets
     * clickListener directly. Key 5 reports only clear-button clicks, and only when the view is a
     * ClearableEditText. Any other key goes through
     * ClickThrottle.setDefaultThrottledClickListener.
     */
    private void bindClickListener(int key, View view) {
        view.setTag(R.id.wui_id_button, key);
        if (key == -1) {
            view.setOnClickListener(clickListener);
        } else if (key == 5) {
            // 输入框：只响应清除按钮的点击
            if (view instanceof ClearableEditText) {
                ((ClearableEditText) view).setClearClickListener(view1 -> dispatchClick(view1));
            }
        } else {
            ClickThrottle.setDefaultThrottledClickListener(view, clickListener);
        }
    }

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the display density; for example 8 dp at
     * density 2.0 gives 16 px.
     */
    private float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * Unboxes the Integer tag stored by bindClickListener, so the view must carry that tag; a
     * missing tag throws on unboxing.
     */
    private int getButtonId(View view) {
        return (int) view.getTag(R.id.wui_id_button);
    }

    /**
     * Forwards to the shared clickListener; used by the input box's clear-button callback.
     */
    private void dispatchClick(View view) {
        clickListener.onClick(view);
    }

    /**
     * Null titles change nothing. The left title may be cut, while the centered view always gets
     * the full text.
     */
    private void setTitleWithMaxLength(CharSequence title, int maxNumber) {
        if (title != null) {
            // The title is shown whole when there is no limit (-1), when it fits, or when it has
            // fewer than 2 characters. Otherwise, with maxNumber 5, "Settings Page" (13
            // characters) becomes "Setti...".
            if (maxNumber == -1 || title.length() <= maxNumber || title.length() < 2) {
                this.titleTextView.setText(title);
            } else {
                String showTitle = title.toString().substring(0, maxNumber) + "...";
                this.titleTextView.setText(showTitle);
            }

            //同步更新centerTitleView
            this.centerTitleView.setTitleText(title);
        }
    }

    /**
     * Init.
     *
     * @param attrs the attrs
     */
    protected void initViews(AttributeSet attrs) {
        // Every child is looked up first because the click binding and attribute code below both
        // use these references.
        titleBarRoot = findViewById(R.id.ctb_fl_root_container);
        bottomDivider = findViewById(R.id.ctb_v_bottom_divider);
        tagViewContainer = findViewById(R.id.ctb_ll_title_right_tag_container);

        contentParentRoot = findViewById(R.id.ctb_ll_content_parent);
        titleLayer = findViewById(R.id.ctb_fl_title_layer);
        titleTextParent = findViewById(R.id.ctb_ll_title_container);
        titleTextView = findViewById(R.id.ctb_tv_title_text);
        centerTitleView = findViewById(R.id.ctb_center_title_view);
        titleRightIcon = findViewById(R.id.ctb_iv_title_right_icon);
        subTitleTextParent = findViewById(R.id.ctb_ll_subtitle_container);
        subTitleTextView = findViewById(R.id.ctb_tv_subtitle_text);
        inputView = findViewById(R.id.ctb_et_input);
        leftIconsContainer = findViewById(R.id.ctb_ll_left_icons_container);
        titleBackIcon = findViewById(R.id.ctb_iv_action_back_icon);
        actionLeftText = findViewById(R.id.ctb_tv_action_left_text);
        actionRightText = findViewById(R.id.ctb_tv_action_right_text);
        rightIconsContainer = findViewById(R.id.ctb_ll_right_icons_container);
        rightIcon1 = findViewById(R.id.ctb_iv_action_right_icon1);
        rightIcon2 = findViewById(R.id.ctb_iv_action_right_icon2);

        // 按钮编号：-1 内容区，0 返回，1/2 右侧图标，3 右侧文字，4 左侧文字，5 输入框
        bindClickListener(-1, contentParentRoot);

        bindClickListener(0, titleBackIcon);
        bindClickListener(1, rightIcon1);
        bindClickListener(2, rightIcon2);
        bindClickListener(3, actionRightText);
        bindClickListener(4, actionLeftText);
        bindClickListener(5, inputView);

        // With null attrs, as when built from code, no attribute is read. fitFontSize stays true,
        // both right icon ids stay -1 and the layout's own visibilities remain, so only the
        // default icons below are set.
        if (attrs != null) {
            // The TypedArray is recycled at the end of this block, after every value has been read
            // and applied.
            TypedArray custom_attrs = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
            //兼容字体缩放
            fitFontSize = custom_attrs.getBoolean(R.styleable.CommonTitleBar_ctb_fitFontSize, true);

            //左边菜单文字
            int leftTextVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_leftTextVisible, View.GONE);
            String leftText = custom_attrs.getString(R.styleable.CommonTitleBar_ctb_leftText);
            ColorStateList leftTextColor = custom_attrs.getColorStateList(R.styleable.CommonTitleBar_ctb_leftTextColor);
            //返回按钮
            int iconLeftVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_backIconVisible, View.GONE);
            Drawable iconLeft = custom_attrs.getDrawable(R.styleable.CommonTitleBar_ctb_backIcon);
            //标题容器布局
            int titleLayerVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_titleLayerVisible, View.VISIBLE);

            //标题容器是否支持自适应，主要给英文标题用，当有英文长标题时，容器宽度不足，缩小标题汉字大小，默认false
            boolean titleContainerAutoFit = custom_attrs.getBoolean(R.styleable.CommonTitleBar_ctb_titleContainerAutoFit, false);
            titleTextParent.setAutoFit(titleContainerAutoFit);
            //标题容器是否支持自适应，改为跟随规范用规范
            titleTextParent.setFitAppFont(fitFontSize);

            //标题文字是否自适应，所有文字，跟着标题容器走，默认容器自适应，文字大小固定
            this.titleAutoFit = custom_attrs.getBoolean(R.styleable.CommonTitleBar_ctb_titleAutoFit, false);
            titleTextParent.setTitleAutoFit(titleAutoFit);
            //标题文字
            int titleTextVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_titleTextVisible, View.VISIBLE);
            // 0 shows the left title container and hides the centered view, and 1 does the
            // reverse. Any other value leaves both as the layout set them, while getTitleText
            // treats it like 1.
            titleTextPosition = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_titleTextPosition, 0);
            String titleText = custom_attrs.getString(R.styleable.CommonTitleBar_ctb_titleText);
            // Read before setTitle below, so the XML title is already cut to this limit.
            maxTitleNum = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_titleMaxNum, -1);
            //标题图片icon
            int rightIconVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_titleRightIconVisible, View.GONE);
            // The title right icon is the only drawable read between syncDensityDpi and
            // restoreDensityDpi; keep the pair around that lookup.
            KIMSdkDisplayUtils.syncDensityDpi(getContext());
            Drawable rightIcon = custom_attrs.getDrawable(R.styleable.CommonTitleBar_ctb_titleRightIcon);
            KIMSdkDisplayUtils.restoreDensityDpi(getContext());
            //输入框
            int inputboxVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_inputVisible, View.GONE);
            Drawable inputBg = custom_attrs.getDrawable(R.styleable.CommonTitleBar_ctb_inputBackground);
            String inputHint = custom_attrs.getString(R.styleable.CommonTitleBar_ctb_inputHint);
            Drawable drawableLeft = custom_attrs.getDrawable(R.styleable.CommonTitleBar_ctb_inputLeftIcon);
            // Defaults are 8 dp on the left and 16 dp on the right, converted by dpToPx and
            // truncated to int.
            int inputMarginLeft = custom_attrs.getDimensionPixelSize(R.styleable.CommonTitleBar_ctb_inputMarginLeft, (int) dpToPx(8));
            int inputMarginRight = custom_attrs.getDimensionPixelSize(R.styleable.CommonTitleBar_ctb_inputMarginRight, (int) dpToPx(16));
            //加号
            int rightIcon1Visibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_rightIcon1Visible, View.GONE);
            rightIcon1Res = custom_attrs.getResourceId(R.styleable.CommonTitleBar_ctb_rightIcon1, -1);
            //搜索
            int rightIcon2Visibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_rightIcon2Visible, View.GONE);
            rightIcon2Res = custom_attrs.getResourceId(R.styleable.CommonTitleBar_ctb_rightIcon2, -1);
            //右边菜单文字
            int rightTextVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_rightTextVisible, View.GONE);
            String rightText = custom_attrs.getString(R.styleable.CommonTitleBar_ctb_rightText);
            ColorStateList rightTextColor = custom_attrs.getColorStateList(R.styleable.CommonTitleBar_ctb_rightTextColor);
            //底部分割线
            int bottomDividerVisibility = custom_attrs.getInt(R.styleable.CommonTitleBar_ctb_bottomDividerVisible, View.VISIBLE);

            // The visibility attributes are raw ints passed straight to setVisibility, so they
            // must hold View.VISIBLE (0), INVISIBLE (4) or GONE (8).
            actionLeftText.setVisibility(leftTextVisibility);
            if (leftText != null) {
                actionLeftText.setText(leftText);
            }
            if (leftTextColor != null) {
                actionLeftText.setTextColor(leftTextColor);
            }

            titleBackIcon.setVisibility(iconLeftVisibility);
            if (iconLeft != null) {
                titleBackIcon.setImageDrawable(iconLeft);
            }

            titleLayer.setVisibility(titleLayerVisibility);

            titleTextView.setVisibility(titleTextVisibility);
            // An absent ctb_titleText yields null, which setTitle ignores, leaving the layout's
            // text.
            setTitle(titleText);

            // Applies to both the left title's icon and the centered view's icon.
            setTitleRightIconVisibility(rightIconVisibility);
            if (rightIcon != null) {
                setTitleRightIcon(rightIcon);
            }

            inputView.setVisibility(inputboxVisibility);

            // The cast needs the input box's layout params to be MarginLayoutParams. The margins
            // are written into that object in place during construction, before the first layout
            // pass uses them.
            MarginLayoutParams params = (MarginLayoutParams) inputView.getLayoutParams();
            params.leftMargin = inputMarginLeft;
            params.rightMargin = inputMarginRight;

            if (inputBg != null) {
                inputView.setBackground(inputBg);
            }

            if (inputHint != null) {
                inputView.setHint(inputHint);
            }

            if (drawableLeft != null) {
                inputView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            }

            rightIcon1.setVisibility(rightIcon1Visibility);
            rightIcon2.setVisibility(rightIcon2Visibility);

            actionRightText.setVisibility(rightTextVisibility);
            if (rightText != null) {
                actionRightText.setText(rightText);
            }

            if (rightTextColor != null) {
                actionRightText.setTextColor(rightTextColor);
            }

            bottomDivider.setVisibility(bottomDividerVisibility);

            // onLayout repositions the centered title only while it is visible, so this choice
            // also decides whether that adjustment runs.
            if (titleTextPosition == 0) {
                centerTitleView.setVisibility(View.GONE);
                titleTextParent.setVisibility(View.VISIBLE);
            } else if (titleTextPosition == 1) {
                centerTitleView.setVisibility(View.VISIBLE);
                titleTextParent.setVisibility(View.GONE);
            }
            custom_attrs.recycle();
        }

        // Default add and search icons are used unless ctb_rightIcon1 or ctb_rightIcon2 gave an
        // id; the chosen ids feed both branches below.
        int addIconRes = R.drawable.ic_common_titlebar_add;
        if (rightIcon1Res != -1) {
            addIconRes = rightIcon1Res;
        }
        int searchIconRes = R.drawable.ic_common_titlebar_search;
        if (rightIcon2Res != -1) {
            searchIconRes = rightIcon2Res;
        }

        // When fitFontSize is true, only the three icons are set, through setStandDrawable.
        // Otherwise each child also gets the KIMSdkDisplayUtils layout-size, margin, padding and
        // text-size calls. Icons then go through setStandDrawableWithRecord, the back icon with
        // true as its last argument and the right icons with false.
        if (!fitFontSize) {
            KIMSdkDisplayUtils.adjustViewLayoutSize(titleBackIcon);
            KIMSdkDisplayUtils.adjustPaddingScaled(titleBackIcon);
            KIMSdkDisplayUtils.setStandDrawableWithRecord(titleBackIcon, R.drawable.ic_common_titlebar_back, getContext(),true);

            KIMSdkDisplayUtils.adjustViewLayoutSize(bottomDivider);
            KIMSdkDisplayUtils.adjustMarginScaled(tagViewContainer);
            KIMSdkDisplayUtils.adjustViewLayoutSize(contentParentRoot);
            KIMSdkDisplayUtils.adjustPaddingScaled(contentParentRoot);

            KIMSdkDisplayUtils.adjustViewLayoutSize(centerTitleView);
            KIMSdkDisplayUtils.setTextSizeScaled(centerTitleView.getTitleText(), centerTitleView.getTitleText().getTextSize(), false, true);

            KIMSdkDisplayUtils.adjustMarginScaled(titleRightIcon);
            KIMSdkDisplayUtils.adjustMarginScaled(subTitleTextParent);
            KIMSdkDisplayUtils.setTextSizeScaled(subTitleTextView, subTitleTextView.getTextSize(), false, true);

            KIMSdkDisplayUtils.adjustViewLayoutSize(inputView);
            KIMSdkDisplayUtils.adjustMarginScaled(inputView);
            KIMSdkDisplayUtils.setTextSizeScaled(inputView, inputView.getTextSize(), false, true);
            KIMSdkDisplayUtils.adjustPaddingScaled(inputView);
            KIMSdkDisplayUtils.setDrawablePadding(inputView, inputView.getTextSize(), false);
            KIMSdkDisplayUtils.setTextSizeScaled(actionLeftText, actionLeftText.getTextSize(), false, true);
            KIMSdkDisplayUtils.adjustPaddingScaled(actionLeftText);
            KIMSdkDisplayUtils.setTextSizeScaled(actionRightText, actionRightText.getTextSize(), false, true);
            KIMSdkDisplayUtils.adjustPaddingScaled(actionRightText);
            KIMSdkDisplayUtils.adjustViewLayoutSize(rightIcon1);
            KIMSdkDisplayUtils.setStandDrawableWithRecord(rightIcon1, addIconRes, getContext(), false);
            KIMSdkDisplayUtils.adjustPaddingScaled(rightIcon1);

            KIMSdkDisplayUtils.adjustViewLayoutSize(rightIcon2);
            KIMSdkDisplayUtils.adjustMarginScaled(rightIcon2);
            KIMSdkDisplayUtils.adjustPaddingScaled(rightIcon2);
            KIMSdkDisplayUtils.setStandDrawableWithRecord(rightIcon2, searchIconRes, getContext(), false);
            // Unlike the other text views, which pass their current getTextSize(), the left title
            // is scaled from a fixed 16.0f, with true for the first flag where the others pass
            // false.
            KIMSdkDisplayUtils.setTextSizeScaled(titleTextView, 16.0f, true, true);
            if (titleAutoFit) {

                // Auto-size takes min, max and step in one unit, so 8, 16 and 1 are each converted
                // by toPixelSize and passed with COMPLEX_UNIT_PX.
                int minTextSize = KIMSdkDisplayUtils.toPixelSize(8, true);
                int maxTextSize = KIMSdkDisplayUtils.toPixelSize(16, true);
                int granularity = KIMSdkDisplayUtils.toPixelSize(1, true);
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        titleTextView,
                        minTextSize,
                        maxTextSize,
                        granularity,
                        TypedValue.COMPLEX_UNIT_PX
                );
            }
        }else {
            KIMSdkDisplayUtils.setStandDrawable(titleBackIcon, R.drawable.ic_common_titlebar_back, getContext());
            KIMSdkDisplayUtils.setStandDrawable(rightIcon1, addIconRes, getContext());
            KIMSdkDisplayUtils.setStandDrawable(rightIcon2, searchIconRes, getContext());
        }
    }


    public TextView getActionLeftText() {
        return actionLeftText;
    }

    public TextView getActionRightText() {
        return actionRightText;
    }

    /**
     * Gets content parent root.
     *
     * @return the content parent root
     */
    public ViewGroup getContentParentRoot() {
        return contentParentRoot;
    }

    /**
     * 返回输入框EditText
     * @return
     */
    public EditText getInputView() {
        return inputView;
    }

    @Nullable
    public TitleBarNewViewListener getOnTitleBarNewViewListener() {
        return null;
    }

    /**
     * Gets right icon 1.
     *
     * @return the right icon 1
     */
    public ImageView getRightIcon1() {
        return rightIcon1;
    }

    /**
     * Gets right icon 2.
     *
     * @return the right icon 2
     */
    public ImageView getRightIcon2() {
        return rightIcon2;
    }

    /**
     * Gets right icons container.
     *
     * @return the right icons container
     */
    public View getRightIconsContainer() {
        return rightIconsContainer;
    }

    public LinearLayout getSubTitleTextParent() {
        return subTitleTextParent;
    }

    /**
     * Gets subtitle text view.
     *
     * @return the subtitle text view
     */
    public TextView getSubTitleTextView() {
        return subTitleTextView;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        // Returns only the minimum height set on this view, whereas the View default also takes
        // the background drawable's minimum height.
        return getMinimumHeight();
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        // Same as getSuggestedMinimumHeight, for width.
        return getMinimumWidth();
    }

    /**
     * 获取右侧角标Container(tagViewContainer).
     * @return rightTagViewContainer
     */
    public LinearLayoutCompat getTagViewContainer() {
        return tagViewContainer;
    }

    /**
     * get title back icon
     *
     * @return
     */
    public ImageView getTitleBackIcon() {
        return titleBackIcon;
    }

    /**
     * Gets title bar root.
     *
     * @return the title bar root
     */
    public View getTitleBarRoot() {
        return titleBarRoot;
    }

    /**
     * Gets title layer view.
     *
     * @return the title layer view
     */
    public View getTitleLayerView() {
        return titleLayer;
    }

    /**
     * Get titlbar right icon
     *
     * @return
     */
    public ImageView getTitleRightIcon() {
        return titleRightIcon;
    }

    /**
     * Get title text view.
     *
     * @return the TextView
     */
    public TextView getTitleText() {
        // Returns the left TextView for position 0 and the centered view's inner text view for any
        // other value, matching the view initViews makes visible for 0 and 1.
        if(titleTextPosition == 0){
            return titleTextView;
        }else {
            return centerTitleView.getTitleText();
        }
    }

    /**
     * Get title text parent view.
     *
     * @return the view
     */
    public LinearLayout getTitleTextParent() {
        return titleTextParent;
    }

    /**
     * 设置右侧文字状态
     * @param isEnable 是否可用
     * @return
     */
    public CommonTitleBar setActionRightEnabled(boolean isEnable) {
        actionRightText.setEnabled(isEnable);
        return this;
    }

    /**
     * Sets on titlbar click listener.
     *
     * @param onTitleBarClickListener the on titlbar click listener
     * @return the on titlbar click listener
     */
    public CommonTitleBar setOnTitleBarClickListener(OnTitleBarClickListener onTitleBarClickListener) {
        // May be null; clickListener then drops every click.
        this.titleBarClickListener = onTitleBarClickListener;
        return this;
    }

    public void setOnTitleBarNewViewListener(@Nullable TitleBarNewViewListener listener) {

    }

    /**
     * Sets title right icon.
     *
     * @param rightIcon the right icon
     * @return the title right icon
     */
    public CommonTitleBar setTitleRightIcon(Drawable rightIcon) {
        // Sets the drawable on both title views so whichever one is visible shows it.
        titleRightIcon.setImageDrawable(rightIcon);
        centerTitleView.setTitleRightIconImageDrawable(rightIcon);
        return this;
    }

    /**
     * Sets title right icon visibility.
     *
     * @param visibility the visibility
     * @return the title right icon visibility
     */
    public CommonTitleBar setTitleRightIconVisibility(int visibility) {
        titleRightIcon.setVisibility(visibility);
        centerTitleView.setTitleRightIconVisibility(visibility);
        return this;
    }

    /**
     * Sets title.
     *
     * @param text the text
     * @return the title
     */
    public CommonTitleBar setTitle(CharSequence text) {
        // Each check compares with one view's current text, and either one calls
        // setTitleWithMaxLength, which writes both views; requestLayout follows only the left-view
        // update. When the left title was cut, for example stored as "Setti...", it does not equal
        // the full text, so this branch runs on every call with that title.
        if (text != null && !text.equals(titleTextView.getText())) {
            setTitleWithMaxLength(text, maxTitleNum);
            titleTextView.requestLayout();
        }

        if(text != null && !text.equals(centerTitleView.getTitleText().getText())){
            setTitleWithMaxLength(text, maxTitleNum);
        }

        return this;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the normal layout and moves the centered title only while it is visible. Its
        // width is capped at the space between leftIconsContainer and the right icons container
        // plus the right text, less the content padding. The parent's placement is kept unless the
        // centered span would cross the left or right limit; in that case the title is pinned
        // against that limit.
        super.onLayout(changed, left, top, right, bottom);

        if(centerTitleView.getVisibility() == View.VISIBLE){
            int leftMargin = leftIconsContainer.getMeasuredWidth();
            int rightMargin = rightIconsContainer.getMeasuredWidth() + actionRightText.getMeasuredWidth();

            int minMargin = leftMargin + rightMargin + contentParentRoot.getPaddingStart() + contentParentRoot.getPaddingEnd();
            int  requestWidth = getMeasuredWidth() - minMargin;

            int widthSpec = centerTitleView.getMeasuredWidth();
            if(widthSpec > requestWidth){
                widthSpec = requestWidth;
            }

            int center = getMeasuredWidth() / 2;
            int spec = widthSpec / 2;
            int leftPosition = leftMargin + contentParentRoot.getPaddingStart();
            int rightPosition = getMeasuredWidth() - rightMargin - contentParentRoot.getPaddingEnd();

            // Example: width 1080, left 150, right 300, no padding, title 700. The width caps at
            // 630, and center 540 gives 225..855, which passes the right limit 780, so the title
            // is laid out from 150 to 780.
            if(center - spec < leftPosition){
                centerTitleView.layout(leftPosition, centerTitleView.getTop(),
                        leftPosition + widthSpec, centerTitleView.getBottom());
            }else if(center + spec > rightPosition){
                centerTitleView.layout(rightPosition - widthSpec, centerTitleView.getTop(),
                        rightPosition, centerTitleView.getBottom());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the normal measure, the centered title is remeasured to exactly the free width
        // when it is wider. The free width subtracts the left text, back icon, right icons
        // container, right text and content padding from the size in widthMeasureSpec. For
        // example, 1080 minus 120 for the back icon, 240 on the right and 24 padding each side
        // leaves 672. An 800-wide title then becomes 672, with height at most the height spec's
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int rightMargin = rightIconsContainer.getMeasuredWidth() + actionRightText.getMeasuredWidth();

        int minMargin = actionLeftText.getMeasuredWidth() + titleBackIcon.getMeasuredWidth() + rightMargin
                + contentParentRoot.getPaddingStart() + contentParentRoot.getPaddingEnd();
        int  measuredWidth = widthMeasureSpec;
        int requestWidth = View.MeasureSpec.getSize(measuredWidth) - minMargin;

        if(centerTitleView.getMeasuredWidth() > requestWidth){
            centerTitleView.measure(
                    View.MeasureSpec.makeMeasureSpec(requestWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.AT_MOST)
            );
        }
    }

    public void setIsFollowTheme(boolean isFollowTheme) {
        this.followTheme = isFollowTheme;
    }



    /**
     * The interface Title bar new view listener.
     */
    public interface TitleBarNewViewListener {

    }

    /**
     * The interface On title bar click listener.
     */
    public interface OnTitleBarClickListener {
        /**
         * On click.
         *
         * @param buttonType the button type
         * @param view       the view
         */
        void onTitleBarItemClick(int buttonType, View view);
    }

    /**
     * Both annotations have no members and source retention, so they are not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewTag {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TitlePosition {
    }
}
