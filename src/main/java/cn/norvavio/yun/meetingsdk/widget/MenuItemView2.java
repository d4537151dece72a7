/*
 * Builds a menu cell (icon inside a background frame, name label, count text, red badge, status
 * icon and tag) by inflating one layout into this LinearLayout and keeping references to its child
 * views. A caller either uses the individual setters or passes a MenuItemBean to bind, which
 * copies the id and arrow flag into fields and then runs each setter in turn. Most setters post
 * their work to a view's message queue, so changes appear after the call returns, in the order
 * they were posted. The checked and showExpandArrow fields are shared state that the posted arrow
 * update reads to choose an up or down arrow.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;

public class MenuItemView2 extends LinearLayout {

    public TextView menuNameView;
    public ImageView iconView;
    public TextView redNumView;
    public ImageView statusTagView;
    public ImageView statusView;
    public FrameLayout iconBgView;

    public TextView countView;
    /**
     * Written only inside setChecked's posted runnable, so it lags a call to setChecked until that
     * runnable has run.
     */
    public boolean checked = false;
    /**
     * Theme click effect captured in initView and restored whenever the item becomes unchecked.
     */
    public Drawable defaultBackground;
    public int menuId;
    /**
     * Width of the stretched badge used when the red count has two or more digits; set in initView
     * from 18 via Dp2Px.
     */
    public int redNumWidth;
    /**
     * These badge margins come from negative values passed through Dp2Px in initView and are
     * reapplied each time setRedNum picks a badge shape; the wide value is used for the two-digit
     * and 99+ badge.
     */
    public int redNumMarginTop;
    public int redNumMarginRight;
    public int wideRedNumMarginRight;
    public ConstraintLayout rootLayout;
    public boolean showExpandArrow = false;
    /**
     * Badge height from the inflated layout, saved in initView so setRedNum can restore it after
     * the dot case has overwritten the height with a fixed size.
     */
    private int redNumHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public MenuItemView2(Context context) {
        super(context);
        initView(context);
    }

    public MenuItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuItemView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MenuItemView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Shared by all four constructors. Badge pixel values are computed once here, the layout is
     * inflated and its children looked up, the badge's layout height is captured, and the theme's
     * selectableItemBackground becomes this view's background.
     */
    public final void initView(Context context) {

        View root = null;

        setGravity(Gravity.CENTER);

        redNumWidth = Dp2Px.convert(context, 18);
        wideRedNumMarginRight = Dp2Px.convert(context, -7);
        redNumMarginTop = Dp2Px.convert(context, -3);
        redNumMarginRight = Dp2Px.convert(context, -4);

        // Inflated with a null parent, so the root's own layout params from the layout file are
        // not used; addView below supplies match-parent width and wrap-content height instead.
        root = LayoutInflater.from(context).inflate(MeetingSdkResources.layout.meetingsdk_bottom_icon_item2, null);

        // A lookup returns null when the layout lacks that id, which is why most setters check
        // their view before posting.
        rootLayout = root.findViewById(MeetingSdkResources.id.cl_root);
        menuNameView = root.findViewById(MeetingSdkResources.id.tv_menu_name);
        iconView = root.findViewById(MeetingSdkResources.id.iv_icon);
        redNumView = root.findViewById(MeetingSdkResources.id.tv_red_num);
        statusTagView = root.findViewById(MeetingSdkResources.id.iv_status_tag);
        countView = root.findViewById(MeetingSdkResources.id.tv_count);
        statusView = root.findViewById(MeetingSdkResources.id.iv_status);
        iconBgView = root.findViewById(MeetingSdkResources.id.Fl_icon);


        addView(root, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Read after addView; if the badge or its params are missing, the WRAP_CONTENT default
        // stays.
        if (redNumView != null && redNumView.getLayoutParams() != null) {
            redNumHeight = redNumView.getLayoutParams().height;
        }

        //获取系统定义的selectableItemBackground作为点击效果
        TypedValue typedValue = new TypedValue();
        // The resolved resource id is passed to obtainStyledAttributes with the same attribute,
        // and index 0 of the result becomes defaultBackground.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        int[] attribute = new int[] { android.R.attr.selectableItemBackground};
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attribute);

        defaultBackground = typedArray.getDrawable(0);
        setBackground(defaultBackground);
        // The TypedArray must be recycled after the drawable is read and must not be used
        // afterwards.
        typedArray.recycle();

    }



    /**
     * Swaps the background between the checked drawable and defaultBackground on a later turn of
     * the message loop. refreshExpandArrow posts updateExpandArrow as a second runnable, so it
     * runs after checked is assigned below and sees the new state even though the assignment comes
     * last.
     */
    public void setChecked(boolean isChecked) {
        post(() -> {
            if (isChecked) {
                setBackground(null);
                setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_menuitem_checked_bg);
            } else {
                setBackgroundResource(0);
                setBackground(defaultBackground);
            }
            refreshExpandArrow();
            checked = isChecked;
        });
    }

    /**
     *
     * @param iconBg 背景
     */
    public void setMenuBg(final int iconBg) {
        if (iconBgView != null) {
            iconBgView.post(() -> {
                // A positive id sets the frame's background; zero or negative clears it, unlike
                // setmenuIconBg, which ignores such values.
                if (iconBg > 0) {
                    iconBgView.setBackgroundResource(iconBg);
                } else {
                    iconBgView.setBackground(null);
                }
            });
        }
    }

    public void setMenuIcon(final int iconRes) {
        if (iconView != null) {
            iconView.post(() -> {
                // Zero or negative ids clear the image instead of leaving the old one.
                if (iconRes > 0) {
                    iconView.setImageResource(iconRes);
                } else {
                    iconView.setImageDrawable(null);
                }
            });
        }
    }

    /**
     * name 和 icon的间距
     * @param gap
     */
    public void setMenuIconGap(int gap) {
        // Only a positive gap changes the label's top margin; the bean's default of -1 leaves the
        // layout's margin. Applied at once, not posted, and the params must be MarginLayoutParams
        // for the cast to succeed.
        if (gap > 0 && menuNameView != null) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) menuNameView.getLayoutParams();
            layoutParams.setMargins(layoutParams.leftMargin, gap, layoutParams.rightMargin, layoutParams.bottomMargin);
            menuNameView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Resolves the string and forwards to the String overload, but does nothing while the view is
     * detached, so an earlier call leaves the label unchanged.
     */
    public void setMenuName(@StringRes int menuName) {
        if (getContext() == null || !isAttachedToWindow()) {
            return;
        }
        setMenuName(getContext().getString(menuName));
    }


    /**
     * 菜单名称大小
     */
    public void setMenuNameSize(int menuNameSize) {

        // Zero, the bean default, keeps the size from the layout. The size is in pixels: 36 gives
        // 36 px text whatever the font scale.
        if (menuNameSize <= 0) {
            return;
        }
        if (menuNameView != null) {
            menuNameView.post(() -> menuNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuNameSize));
        }
    }

    /**
     * Plain count: 1 to 99 shows the number, 150 shows 99+, and 0 or a negative value hides the
     * view.
     */
    public void setNum(final int num) {
        if (countView != null) {
            countView.post(new Runnable() {
                @Override
                public void run() {
                    String numStr = null;
                    if (num > 99) {
                        numStr = "99+";
                    } else if (num <= 0) {
                        numStr = null;
                    } else {
                        numStr = StringConcatUtil.concat(num, "");
                    }
                    if (TextUtils.isEmpty(numStr)) {
                        countView.setVisibility(View.GONE);
                    } else {
                        countView.setVisibility(View.VISIBLE);
                        countView.setText(numStr);
                    }
                }
            });
        }
    }


    /**
     * Only whether the listener is null matters here: a non-null one makes the item clickable and
     * installs a MenuItemView2ToggleListener built from this view, and the listener object itself
     * is not stored.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null) {
            setClickable(true);
            setOnClickListener(new MenuItemView2ToggleListener(this));
        }
    }


    /**
     * Badge with three shapes chosen from the count; zero or negative hides it.
     */
    public void setRedNum(final int redNum) {
        if (redNumView != null) {
            redNumView.post(() -> {
                String redNumStr = null;
                if (redNum > 99) {
                    redNumStr = "99+";
                } else if (redNum <= 0) {
                    redNumStr = null;
                } else {
                    redNumStr = StringConcatUtil.concat(redNum, "");
                }

                // A hidden count returns early, so the badge's params and background stay as last
                // set.
                if (TextUtils.isEmpty(redNumStr)) {
                    redNumView.setVisibility(View.GONE);
                    return;
                }

                // If the params are not MarginLayoutParams, nothing below runs and the badge keeps
                // its previous visibility and text.
                if (redNumView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) redNumView.getLayoutParams();

                    // Example: 5 gives a round bubble sized to its text; 42 or 150 give the wide
                    // bubble at redNumWidth; Integer.MAX_VALUE, which first became 99+, becomes an
                    // empty square dot the size of the 6dp dimension with no margins.
                    if (redNum < 10) {
                        redNumView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_shape_round_bubble);
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // Restores the saved height, since the dot case overwrites it.
                        layoutParams.height = redNumHeight;
                        layoutParams.setMargins(0, redNumMarginTop, redNumMarginRight, 0);
                    } else if (redNum == Integer.MAX_VALUE){
                        redNumView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_shape_round_bubble);
                        layoutParams.height = layoutParams.width = (int) getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_margin_6dp);
                        layoutParams.setMargins(0,0,0,0);
                        redNumStr = "";
                    } else {
                        redNumView.setBackgroundResource(MeetingSdkResources.drawable.meetingsdk_shape_width_round_bubble);
                        layoutParams.width = redNumWidth;
                        layoutParams.height = redNumHeight;
                        layoutParams.setMargins(0, redNumMarginTop, wideRedNumMarginRight, 0);
                    }

                    redNumView.setLayoutParams(layoutParams);
                    redNumView.setVisibility(View.VISIBLE);
                    redNumView.setText(redNumStr);
                }
            });
        }
    }

    /**
     * 设置根view的宽度
     * @param rootViewWidth
     */
    public void setRootViewWidth(int rootViewWidth) {
        // The width goes through Dp2Px before use; the params are changed in place, so
        // requestLayout is needed for the new width to take effect.
        if (rootLayout != null) {
            rootLayout.post(() -> {
                ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                layoutParams.width = Dp2Px.convert(getContext(), rootViewWidth);
                rootLayout.requestLayout();
            });
        }
    }

    public void setStatusIcon(int icon) {
        post(() -> {
            // A negative icon clears the image with resource 0; zero has the same effect, and a
            // positive id shows that drawable.
            if (icon < 0) {
                statusView.setImageResource(0);
            } else {
                statusView.setImageResource(icon);
            }
        });
    }

    /**
     * 设置标签的icon,小于等于0时隐藏
     * @param iconRes
     */
    public void setTagIcon(int iconRes) {
        if (statusTagView != null) {
            statusTagView.post(() -> {
                if (iconRes > 0) {
                    statusTagView.setVisibility(View.VISIBLE);
                    statusTagView.setImageResource(iconRes);
                } else {
                    statusTagView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Zero means no change and returns early; any other value, negatives included, goes through
     * Dp2Px and becomes the tag's start margin.
     */
    public void setTagMarginLeft(int leftMargin) {
        if (leftMargin == 0) {
            return;
        }
        if (statusTagView != null) {
            statusTagView.post(() -> {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) statusTagView.getLayoutParams();
                layoutParams.setMarginStart(Dp2Px.convert(statusTagView.getContext(), leftMargin));
                statusTagView.setLayoutParams(layoutParams);
            });
        }
    }

    /**
     * Only Gravity.CENTER acts: the tag is tied to the parent's top, left and right, which centres
     * it horizontally at the top. Other values, including the bean's default 0, keep the layout's
     * constraints. Runs at once, not posted.
     */
    public void setTagPosition(int postion) {
        if (rootLayout == null) {
            return;
        }

        if (postion == Gravity.CENTER) {
            final ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(rootLayout);
            constraintSet.connect(statusTagView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(statusTagView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(statusTagView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.applyTo(rootLayout);
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // The change is posted and skipped when the visibility is already equal, so getVisibility
        // still returns the old value until the runnable runs.
        post(() -> {
            if (getVisibility() != visibility) {
                // super is needed to reach LinearLayout's method; calling setVisibility here would
                // post again.
                MenuItemView2.super.setVisibility(visibility);
            }
        });
    }

    /**
     * Both sizes must be positive or the call is ignored; the bean's setIconBgSize fills both with
     * one value. The values are used as given, without Dp2Px.
     */
    public final void setIconBgSize3(final int width, final int height) {

        if (width <= 0 || height <= 0) {
            return;
        }
        post(() -> {
            if (iconBgView == null) {
                return;
            }
            ViewGroup.LayoutParams layoutParams = iconBgView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            iconBgView.setLayoutParams(layoutParams);
        });
    }

    public final void setIconMarginTop3(final int marginTop) {
        // Negative margins are ignored but zero is applied, so bind with the bean's default
        // iconMarginTop of 0 sets the icon frame's top margin to 0.
        if (iconBgView == null || marginTop < 0) {
            return;
        }
        iconBgView.post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) iconBgView.getLayoutParams();
            layoutParams.topMargin = marginTop;
            iconBgView.setLayoutParams(layoutParams);
        });
    }

    /**
     * Unlike setMenuBg, a non-positive id leaves the current background instead of clearing it.
     */
    private void setmenuIconBg(final int iconBg) {
        if (iconBg <= 0) {
            return;
        }
        post(() -> {
            if (iconBgView == null) {
                return;
            }
            iconBgView.setBackgroundResource(iconBg);
        });
    }

    private void setNumParams(final MenuItemBean menuItemBean) {
        if (menuItemBean == null || countView == null) {
            return;
        }
        countView.post(() -> {
            // Each part is optional: a positive numBgId sets the count background, and a positive
            // numSIze overwrites the width in the existing params.
            if (menuItemBean.numBgId > 0) {
                countView.setBackgroundResource(menuItemBean.numBgId);
            }
            if (menuItemBean.numSIze > 0) {
                countView.getLayoutParams().width = menuItemBean.numSIze;
                countView.invalidate();
            }
        });
    }

    /**
     * Applies a bean in a fixed order. menuId and showExpandArrow are written at once because
     * refreshExpandArrow at the end reads showExpandArrow. Since most setters post, their effects
     * appear after bind returns. Bean defaults matter: redNum 0 hides the badge, nameIconGap -1
     * and menuNameSize 0 keep the layout values, and iconMarginTop 0 sets the icon's top margin to
     * 0.
     */
    public final void bind(MenuItemBean menuItemBean) {

        if (menuItemBean == null) {
            return;
        }

        menuId = menuItemBean.id;
        showExpandArrow = menuItemBean.isShowExpandArrow();

        setMenuIcon(menuItemBean.drawableRes);
        setMenuName(menuItemBean.menuName);

        if (menuItemBean.iconSize > 0 && iconView != null) {
            // Runs only for a positive iconSize; the sizing is done by a task posted on the icon
            // view.
            iconView.post(new SetViewSquareSizeTask(iconView, menuItemBean.iconSize));
        }

        setMenuNameSize(menuItemBean.menuNameSize);
        setVisibility(menuItemBean.visible ? View.VISIBLE : View.GONE);
        setTagPosition(menuItemBean.gravity);
        setMenuIconGap(menuItemBean.nameIconGap);
        setIconBgSize3(menuItemBean.iconBgWidth, menuItemBean.iconBgHeight);
        setmenuIconBg(menuItemBean.iconBgResId);
        setTagMarginLeft(menuItemBean.tagLeftMargin);
        setNumParams(menuItemBean);
        setIconMarginTop3(menuItemBean.iconMarginTop);
        setRedNum(menuItemBean.redNum);
        setPadding(menuItemBean);
        refreshExpandArrow();
    }


    public int getMenuId() {
        return menuId;
    }

    /**
     * The four values go through Dp2Px and are applied to the inner root as relative padding, so
     * left and right become start and end.
     */
    private void setPadding(MenuItemBean menuItemBean) {
        if (rootLayout != null && menuItemBean != null) {
            int left = Dp2Px.convert(getContext(), menuItemBean.paddingLeft);
            int top = Dp2Px.convert(getContext(), menuItemBean.paddingTop);
            int riggt = Dp2Px.convert(getContext(), menuItemBean.paddingRight);
            int bottoom = Dp2Px.convert(getContext(), menuItemBean.paddingBottom);

            rootLayout.post(() ->
                    rootLayout.setPaddingRelative(left, top, riggt, bottoom));
        }
    }

    public final void refreshExpandArrow() {
        // Does nothing unless showExpandArrow is set; posted on the label so it runs after work
        // already queued, such as a checked-state change.
        if (menuNameView != null && showExpandArrow) {
            menuNameView.post(this::updateExpandArrow);
        }
    }



    /**
     * Chooses the up arrow when checked and the down arrow otherwise, sizes it to 8 by 5 through
     * Dp2Px and places it at the label's right with 3 of padding. Bounds must be set first because
     * setCompoundDrawables draws with the drawable's current bounds.
     */
    public final void updateExpandArrow() {
        if (menuNameView == null || getContext() == null) {
            return;
        }

        int res = MeetingSdkResources.drawable.meetingsdk_icon_arrow_down_gray;
        if (checked) {
            res = MeetingSdkResources.drawable.meetingsdk_icon_arrow_up_gray;
        }

        Drawable drawable = getContext().getResources().getDrawable(res);
        int width = Dp2Px.convert(getContext(), 8);
        int height = Dp2Px.convert(getContext(), 5);
        int pad = Dp2Px.convert(getContext(), 3);
        menuNameView.setCompoundDrawablePadding(pad);
        drawable.setBounds(0, 0, width, height);
        menuNameView.setCompoundDrawables(null, null, drawable, null);

    }

    /**
     * Null or empty text hides the label and any other text shows it; a hidden label keeps its old
     * text.
     */
    public void setMenuName(String menuName) {
        if (menuNameView == null) {
            return;
        }
        menuNameView.post(() -> {
            if (TextUtils.isEmpty(menuName)) {
                menuNameView.setVisibility(GONE);
            } else {
                menuNameView.setVisibility(VISIBLE);
                menuNameView.setText(menuName);
            }
        });
    }





    @Keep
    public static class MenuItemBean extends MenuBean {
        @DrawableRes
        public int drawableRes = MeetingSdkResources.drawable.ic_index_default_avatar;
        public int iconSize;
        public int menuNameSize;
        public boolean visible = true;
        /**
         * Only Gravity.CENTER changes the tag's constraints.
         */
        public int gravity;
        /**
         * -1 keeps the layout's gap; only positive values are applied.
         */
        public int nameIconGap = -1;
        public int iconBgWidth;
        public int iconBgHeight;
        public int iconBgResId;
        public int tagLeftMargin;
        public String menuTag;
        public int numSIze;
        public int numBgId;
        public int iconMarginTop;
        /**
         * 0 or less hides the badge, above 99 shows 99+, and Integer.MAX_VALUE shows a bare dot.
         */
        public int redNum;
        public int paddingTop;
        public int paddingLeft;
        public int paddingBottom;
        public int paddingRight;
        public boolean showExpandArrow;

        public boolean isShowExpandArrow() {
            return showExpandArrow;
        }

        public void setShowExpandArrow(boolean showExpandArrow) {
            this.showExpandArrow = showExpandArrow;
        }

        public MenuItemBean(int id) {
            super(id);
        }

        public MenuItemBean setIconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public MenuItemBean setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }


        public MenuItemBean setMenuName(String menuName) {
            this.menuName = menuName;
            return this;
        }

        public MenuItemBean setMenuNameSize(int menuNameSize) {
            this.menuNameSize = menuNameSize;
            return this;
        }

        public MenuItemBean setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public MenuItemBean setTagGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public MenuItemBean setNameIconGap(int nameIconGap) {
            this.nameIconGap = nameIconGap;
            return this;
        }

        public MenuItemBean setIconBgSize(int iconBgSize) {
            this.iconBgWidth = iconBgSize;
            this.iconBgHeight = iconBgSize;
            return this;
        }

        public MenuItemBean setIconBgWidth(int iconBgWidth) {
            this.iconBgWidth = iconBgWidth;
            return this;
        }

        public MenuItemBean setIconBgHeight(int iconBgHeight) {
            this.iconBgHeight = iconBgHeight;
            return this;
        }

        public MenuItemBean setIconBg(int iconBgResId) {
            this.iconBgResId = iconBgResId;
            return this;
        }

        public MenuItemBean setTagLeftMargin(int leftMargin) {
            this.tagLeftMargin = leftMargin;
            return this;
        }

        public MenuItemBean setMenuTag(String menuTag) {
            this.menuTag = menuTag;
            return this;
        }

        public MenuItemBean setNumSIze(int numSIze) {
            this.numSIze = numSIze;
            return this;
        }

        public MenuItemBean setNumBg(int numBgId) {
            this.numBgId = numBgId;
            return this;
        }

        public MenuItemBean setIconMarginTop(int iconMarginTop) {
            this.iconMarginTop = iconMarginTop;
            return this;
        }

        public MenuItemBean setRedNum(int redNum) {
            this.redNum = redNum;
            return this;
        }

        public MenuItemBean setPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }
    }


    /**
     * Declares no methods; setOnCheckedChangeListener checks only that the instance passed to it
     * is non-null.
     */
    public interface OnCheckedChangeListener {
    }


}
