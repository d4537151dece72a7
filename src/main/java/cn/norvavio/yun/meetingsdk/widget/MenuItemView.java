/*
 * A bottom-menu item made of an inflated ConstraintLayout holding an icon inside a background
 * frame, a name, a tag, a status icon, a count and a red badge, added to this centred
 * LinearLayout. MenuItemBean gathers display settings through chained setters, and bind hands each
 * one to the matching setter here. Most setters post their change onto the target view's message
 * queue, so the change lands later, in posting order, rather than at the call. setChecked swaps
 * the background and then refreshes the expand arrow, whose direction follows the checked flag. A
 * non-null CheckedChangeListener makes the view clickable with a MenuItemToggleListener attached.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.Resources;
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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.bean.MenuBean;
import cn.norvavio.yun.meetingsdk.multidevice.view.StringConcatUtil;

public class MenuItemView extends LinearLayout {
    public ConstraintLayout rootLayout;
    public TextView menuNameView;
    public ImageView iconView;
    public ImageView tagView;
    public FrameLayout iconBgView;
    public TextView redNumView;
    public TextView numView;
    public ImageView statusView;
    public View automationClickView;

    /**
     * Written inside setChecked's posted task, and read by drawArrow to choose the arrow
     * direction.
     */
    public boolean checked = false;
    /**
     * Copied from the bean in bind, and decides whether scheduleArrowRefresh draws the arrow or
     * removes it.
     */
    public boolean showExpandArrow = false;
    public CheckedChangeListener checkedChangeListener;

    public MenuItemView(Context context) {
        super(context);
        initView(context);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @NonNull
    public View getAutomationClickView() {
        // Falls back to this view when no separate click target has been set.
        return automationClickView == null ? this : automationClickView;
    }

    @Keep
    public static class MenuItemBean extends MenuBean {
        @DrawableRes
        public int drawableRes = R.drawable.ic_index_default_avatar;
        public int iconSize;
        public int menuNameSize;
        public String menuTag;
        public int gravity;
        public boolean visible = true;
        public int iconBgResId;
        public int tagLeftMargin;
        public int iconBgHeight;
        public int iconBgWidth;

        public int numBgId;
        public int numSIze;
        public int redNum;//红点
        public boolean showExpandArrow;

        public int iconMarginTop;
        /**
         * Starts at -1 so that setMenuIconGap skips it unless a positive gap is given.
         */
        public int nameIconGap = -1;


        /**
         * Padding values are in dp and are converted to px in the view's setPadding.
         */
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public MenuItemBean(int id) {
            super(id);
        }

        public MenuItemBean setIconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        public MenuItemBean setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        public MenuItemBean setMenuName(String menuName) {
            this.menuName = menuName;
            return this;
        }

        public MenuItemBean setTagLeftMargin(int tagLeftMargin) {
            this.tagLeftMargin = tagLeftMargin;
            return this;
        }

        public MenuItemBean setDrawableRes(int drawableRes) {
            this.drawableRes = drawableRes;
            return this;
        }

        public MenuItemBean setTagGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public MenuItemBean setIconBg(int bgId) {
            this.iconBgResId = bgId;
            return this;
        }

        public MenuItemBean setIconBgSize(int size) {
            this.iconBgWidth = size;
            this.iconBgHeight = size;
            return this;
        }

        public MenuItemBean setIconBgWidth(int width) {
            this.iconBgWidth = width;
            return this;
        }

        public MenuItemBean setIconBgHeight(int height) {
            this.iconBgHeight = height;
            return this;
        }

        public MenuItemBean setMenuTag(String menuTag) {
            this.menuTag = menuTag;
            return this;
        }

        public MenuItemBean setMenuNameSize(int menuNameSize) {
            this.menuNameSize = menuNameSize;
            return this;
        }

        public MenuItemBean setNameIconGap(int nameIconGap) {
            this.nameIconGap = nameIconGap;
            return this;
        }

        public MenuItemBean setNumBg(int numBgId) {
            this.numBgId = numBgId;
            return this;
        }

        public MenuItemBean setNumSIze(int numSIze) {
            this.numSIze = numSIze;
            return this;
        }

        public MenuItemBean setRedNum(int redNum) {
            this.redNum = redNum;
            return this;
        }

        /**
         * Returns void, so it cannot be part of a setter chain.
         */
        public void setShowExpandArrow(boolean showExpandArrow) {
            this.showExpandArrow = showExpandArrow;
        }

        public boolean isShowExpandArrow() {
            return showExpandArrow;
        }

        public MenuItemBean setIconMarginTop(int iconMarginTop) {
            this.iconMarginTop = iconMarginTop;
            return this;
        }


        public MenuItemBean setPadding(int left, int top, int right, int bottom) {
            this.paddingLeft = left;
            this.paddingTop = top;
            this.paddingRight = right;
            this.paddingBottom = bottom;
            return this;
        }
    }

    /**
     * 用于初始化设置
     */
    public final void bind(MenuItemBean menuBean) {
        if (menuBean != null) {
            menuId = menuBean.id;
            this.showExpandArrow = menuBean.showExpandArrow;
            setMenuIcon(menuBean.drawableRes);
            setMenuName(menuBean.menuName);
            View sizeView = iconView;
            int iconSize = menuBean.iconSize;
            if (iconSize > 0 && sizeView != null) {
                // Only positive sizes are posted, and the resize runs once the icon view processes
                // its queue.
                sizeView.post(new SetViewSizeTask(sizeView, iconSize));
            }

            setMenuNameSize(menuBean.menuNameSize);
            setVisibility(menuBean.visible ? VISIBLE : GONE);
            setTagPosition(menuBean.gravity);
            setMenuIconGap(menuBean.nameIconGap);
            setIconBgSize2(menuBean.iconBgWidth, menuBean.iconBgHeight);

            setmenuIconBg(menuBean.iconBgResId);
            setTagMarginLeft(menuBean.tagLeftMargin);
            setNumParams(menuBean);

            setIconMarginTop2(menuBean.iconMarginTop);
            setRedNum(menuBean.redNum);
            setPadding(menuBean);
            scheduleArrowRefresh();
        }
    }

    private void setNumParams(MenuItemBean menuBean) {
        if (menuBean == null || numView == null) {
            return;
        }
        // Both changes are deferred. A background id or width of zero or less leaves the layout's
        // value in place, and the width is raw px.
        numView.post(() -> {
            if (menuBean.numBgId > 0) {
                numView.setBackgroundResource(menuBean.numBgId);
            }
            if (menuBean.numSIze > 0) {
                numView.getLayoutParams().width = menuBean.numSIze;
                numView.requestLayout();
            }
        });
    }
    private void setPadding(MenuItemBean menuBean) {
        if (rootLayout == null || menuBean == null) {
            return;
        }

        // Conversion from dp to px happens now, and only the apply step is posted. Relative
        // padding makes left and right act as start and end in right-to-left layouts.
        int left = Dp2Px.convert(getContext(), menuBean.paddingLeft);
        int top = Dp2Px.convert(getContext(), menuBean.paddingTop);
        int right = Dp2Px.convert(getContext(), menuBean.paddingRight);
        int bottom = Dp2Px.convert(getContext(), menuBean.paddingBottom);

        rootLayout.post(() -> rootLayout.setPaddingRelative(left, top,right, bottom));
    }


    /**
     * These offsets come from negative dp values in initView and are applied as badge margins in
     * setRedNum.
     */
    public int redNumTopMargin;
    public int redNumLeftMargin;
    public int redNumRightMargin;

    public int menuId;

    public Drawable defaultBackground;

    /**
     * Fixed width used by the wide badge shape for numbers from 10 up.
     */
    public int redNumWidth;

    /**
     * Taken from the inflated XML layout params, so badge resizing in setRedNum can restore the
     * original height.
     */
    private int redNumHeight;

    public final void initView(Context context) {
        this.setGravity(Gravity.CENTER);
        redNumWidth = Dp2Px.convert(context, 18.0f);
        redNumLeftMargin = Dp2Px.convert(context, -7.0f);
        redNumTopMargin = Dp2Px.convert(context, -3.0f);
        redNumRightMargin = Dp2Px.convert(context, -4.0f);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's XML layout params, so explicit
        // MATCH_PARENT and WRAP_CONTENT params are given when it is added.
        View rootView = inflater.inflate(R.layout.meetingsdk_bottom_icon_item, null);
        rootLayout = rootView.findViewById(R.id.cl_root);
        menuNameView = rootView.findViewById(R.id.tv_menu_name);
        iconView = rootView.findViewById(R.id.iv_icon);
        redNumView = rootView.findViewById(R.id.tv_red_num);
        tagView = rootView.findViewById(R.id.iv_status_tag);
        numView = rootView.findViewById(R.id.tv_count);
        statusView = rootView.findViewById(R.id.iv_status);
        iconBgView = rootView.findViewById(R.id.Fl_icon);
        if (redNumView != null && redNumView.getLayoutParams() != null) {
            redNumHeight = redNumView.getLayoutParams().height;
        }

        this.addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        final TypedValue value = new TypedValue();
        // Resolves the theme's selectableItemBackground to a drawable and keeps it in
        // defaultBackground, so setChecked(false) can bring it back.
        this.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, /* resolveRefs= */ true);
        TypedArray a = this.getContext().getTheme().obtainStyledAttributes(value.resourceId, new int[]{android.R.attr.selectableItemBackground});
        defaultBackground = a.getDrawable(0);
        this.setBackground(defaultBackground);
        a.recycle();

    }

    public void setTagIcon(int iconResId) {
        if (tagView == null) {
            return;
        }
        // A positive resource id shows the tag with that image; zero or negative hides it.
        tagView.post(() -> {
            if (iconResId > 0) {
                tagView.setVisibility(VISIBLE);
                tagView.setImageResource(iconResId);
            } else {
                tagView.setVisibility(GONE);
            }
        });
    }




    /**
     * Acts only for Gravity.CENTER and runs at once, without posting. The constraints are cloned
     * from the layout resource, not from rootLayout, so applying them resets any constraint
     * changes made to rootLayout at runtime. It then pins the tag to the parent's top, left and
     * right, which centres it horizontally at the top.
     */
    public void setTagPosition(int gravity) {
        if (rootLayout == null) {
            return;
        }
        if (gravity == Gravity.CENTER) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(getContext(), R.layout.meetingsdk_bottom_icon_item);
            constraintSet.connect(tagView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(tagView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
            constraintSet.connect(tagView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
            constraintSet.applyTo(rootLayout);
        }
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuIcon(int iconRes) {
        if (iconView == null) return;
        // A positive id sets the image; any other value clears it.
        iconView.post(() -> {
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            } else {
                iconView.setImageDrawable(null);
            }
        });
    }

    /**
     * Runs immediately, and the value is used as a raw px top margin; zero or negative leaves the
     * margin alone.
     */
    public void setMenuIconGap(int topMargin) {
        if (topMargin <= 0 || menuNameView == null) return;
        ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) menuNameView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        menuNameView.setLayoutParams(layoutParams);
    }

    /**
     * Unlike the name gap, 0 is applied here, which resets the frame's top margin; only negative
     * values are skipped.
     */
    public final void setIconMarginTop2(int topMargin) {
        if (iconBgView == null || topMargin <0) return;
        iconBgView.post(() -> {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) iconBgView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            iconBgView.requestLayout();
        });
    }

    /**
     * Does nothing unless the view is attached to a window, so calls made during setup before
     * attaching are dropped.
     */
    public void setMenuName(@StringRes int nameRes) {
        if (getContext() == null) {
            return;
        }
        if (!isAttachedToWindow()) {
            return;
        }
        setMenuName(getContext().getString(nameRes));
    }

    public void setMenuName(String menuName) {
        if (menuNameView == null) return;
        menuNameView.post(() -> {
            // A null or empty name hides the text view rather than showing blank text.
            if (TextUtils.isEmpty(menuName)) {
                menuNameView.setVisibility(GONE);
            } else {
                menuNameView.setVisibility(VISIBLE);
                menuNameView.setText(menuName);
            }
        });
    }

    public void setMenuNameSize(int menuNameSize) {
        if (menuNameSize <= 0) {
            return;
        }
        if (menuNameView != null) {
            // The size is treated as px, not sp.
            menuNameView.post(() -> menuNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuNameSize));
        }
    }


    /**
     * Zero leaves the margin unchanged; any other value is converted from dp to px and set as the
     * tag's start margin.
     */
    public void setTagMarginLeft(int tagMarginLeftPx2) {
        if (tagMarginLeftPx2 == 0) {
            return;
        }

        if (tagView != null) {
            tagView.post(() -> {
                ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) tagView.getLayoutParams();
                layoutParams.setMarginStart(Dp2Px.convert(tagView.getContext(), tagMarginLeftPx2));
                tagView.setLayoutParams(layoutParams);
            });
        }
    }

    public void setNum(int num) {
        if (numView == null) return;
        // Example: 150 shows "99+", 7 shows "7", and 0 or a negative number hides the count.
        numView.post(() -> {
            String numStr = null;
            if (num > 99) {
                numStr = "99+";
            } else if (num > 0) {
                numStr = StringConcatUtil.concat(num, "");
            }
            if (TextUtils.isEmpty(numStr)) {
                numView.setVisibility(View.GONE);
            } else {
                numView.setVisibility(View.VISIBLE);
                numView.setText(numStr);
            }
        });
    }


    public void setChecked(boolean checked) {
        // Posted, so the background swap and the flag change happen later. The arrow refresh
        // posted inside runs after this task, so drawArrow sees the new checked value. Unchecking
        // restores the theme background saved in initView.
        post(() -> {
            if (checked) {
                setBackground(null);
                setBackgroundResource(R.drawable.meetingsdk_menuitem_checked_bg);
            } else {
                setBackgroundResource(0);
                setBackground(defaultBackground);
            }
            scheduleArrowRefresh();
            MenuItemView.this.checked = checked;
        });
    }

    /**
     * Without an expand arrow, any arrow drawn earlier is removed from the name.
     */
    public final void scheduleArrowRefresh() {
        // Without an expand arrow, any arrow drawn earlier is removed from the name.
        if (menuNameView != null && showExpandArrow) {
            menuNameView.post(this::drawArrow);
        } else if (menuNameView != null) {
            menuNameView.post(() -> {
                Drawable[] drawables = menuNameView.getCompoundDrawables();
                // Only the end-side drawable is removed; the left, top and bottom ones are kept.
                menuNameView.setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            });
        }
    }

    /**
     * Points up when checked and down otherwise. Explicit 8 x 5 dp bounds are required because
     * setCompoundDrawables uses the drawable's own bounds. Passing null for the other slots clears
     * any left, top or bottom drawable.
     */
    public final void drawArrow() {
        if (menuNameView != null && getContext() != null) {
            int arrowResId = checked ? R.drawable.meetingsdk_icon_arrow_up_gray : R.drawable.meetingsdk_icon_arrow_down_gray;
            Resources res = getContext().getResources();

            Drawable arrowDrawable = res.getDrawable(arrowResId);
            int drawableWidth = Dp2Px.convert(getContext(), 8.0f);
            int drawableHeight = Dp2Px.convert(getContext(), 5.0f);
            int drawablePadding = Dp2Px.convert(getContext(), 3.0f);

            menuNameView.setCompoundDrawablePadding(drawablePadding);
            arrowDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

            menuNameView.setCompoundDrawables(null, null, arrowDrawable, null);
        }
    }

    public void setRootViewWidth(int width) {
        if (rootLayout == null) {
            return;
        }
        // The width is given in dp and converted before it is applied.
        rootLayout.post(() -> {
            rootLayout.getLayoutParams().width = Dp2Px.convert(getContext(), width);
            rootLayout.requestLayout();
        });
    }


    public void setAutomationClickView(@Nullable View view) {
        this.automationClickView = view;
    }


    @Override
    public void setVisibility(int visibility) {
        // Posted and applied only on a change, so getVisibility called right after this still
        // returns the old value.
        post(() -> {
            if (getVisibility() != visibility) {
                super.setVisibility(visibility);
            }
        });
    }

    public interface CheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        // A null listener is stored but leaves any existing click listener and clickable state in
        // place.
        this.checkedChangeListener = listener;
        if (checkedChangeListener != null) {
            this.setClickable(true);
            this.setOnClickListener(new MenuItemToggleListener(this));
        }
    }

    public void setMenuBg(int bgRes) {
        if (iconBgView != null) {
            iconBgView.post(() -> {
                // A positive id sets the frame background; any other value removes it, unlike
                // setmenuIconBg.
                if (bgRes > 0) {
                    iconBgView.setBackgroundResource(bgRes);
                }else{
                    iconBgView.setBackground(null);
                }
            });
        }
    }

    /**
     * Both sizes must be positive, and they are raw px. The task is posted on this view, and the
     * null check runs inside it.
     */
    public final void setIconBgSize2(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        } else {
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

    }

    /**
     * Values of zero or less are ignored, so the frame keeps its current background.
     */
    private void setmenuIconBg(int iconBgResId) {
        if (iconBgResId <= 0) {
            return;
        } else {
            post(() -> {
                if (iconBgView == null) {
                    return;
                }
                iconBgView.setBackgroundResource(iconBgResId);
            });
        }

    }

    public void setStatusIcon(int iconBgResId) {
            post(() -> {
                // A negative id is turned into resource 0; zero and positive ids are passed
                // through as they are.
                if (iconBgResId<0) {
                    statusView.setImageResource(0);
                }else{
                    statusView.setImageResource(iconBgResId);
                }
            });
    }

    /**
     * Badge cases: zero or negative hides it; 1 to 9 uses the round bubble at wrap width;
     * Integer.MAX_VALUE shows a 6dp dot with no text. Every other value from 10 up, including 100
     * and above, gets the wide bubble with text, showing "99+" above 99.
     */
    public void setRedNum(int num) {
        if (redNumView == null) return;
        redNumView.post(() -> {
            String numStr = null;
            if (num > 99) {
                numStr = "99+";
            } else if (num > 0) {
                numStr = StringConcatUtil.concat(num, "");
            }
            if (TextUtils.isEmpty(numStr)) {
                redNumView.setVisibility(View.GONE);
            } else {
                // Only MarginLayoutParams are handled; with any other params type the badge is not
                // updated for a positive number.
                if (redNumView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) redNumView.getLayoutParams();
                    // Integer.MAX_VALUE 时只显示圆点，不显示数字
                    String text = "";
                    int value2;
                    if (num < 10) {
                        redNumView.setBackgroundResource(R.drawable.meetingsdk_shape_round_bubble);
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        layoutParams.height = redNumHeight;
                        // The small bubble is pushed 3dp up and 4dp toward the end, so it overlaps
                        // the icon's corner.
                        layoutParams.setMargins(0, redNumTopMargin, redNumRightMargin, 0);
                        text = numStr;
                    } else if (num == Integer.MAX_VALUE) {
                        redNumView.setBackgroundResource(R.drawable.meetingsdk_shape_round_bubble);
                        value2 = getResources().getDimensionPixelSize(R.dimen.meetingbase_margin_6dp);
                        layoutParams.width = value2;
                        layoutParams.height = value2;
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        redNumView.setBackgroundResource(R.drawable.meetingsdk_shape_width_round_bubble);
                        layoutParams.width = redNumWidth;
                        layoutParams.height = redNumHeight;
                        // The wide bubble gets the larger -7dp value in the end-margin slot,
                        // offsetting it further than the small bubble.
                        layoutParams.setMargins(0, redNumTopMargin, redNumLeftMargin, 0);
                        text = numStr;
                    }
                    redNumView.setLayoutParams(layoutParams);
                    redNumView.setVisibility(View.VISIBLE);
                    redNumView.setText(text);
                }
            }
        });
    }




}
