/*
 * A title bar that inflates its own layout, holding a back-icon area, the title text and a bottom
 * divider, and lays itself out in the direction of the context's primary locale. XML attributes
 * are read once during construction and applied later through a posted ApplyTitleStyleTask. Most
 * setters also post their change to the view's queue, so changes take effect on a later pass, in
 * call order. The back area forwards clicks to backListener, and applyBackOnlyLayout rearranges
 * the bar into a start-aligned back button with a centred title that does not respond to clicks.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.Locale;

public class TitleView extends FrameLayout {
    public RelativeLayout titleContainer;
    public TextView titleText;
    public ImageView backIcon;
    public LinearLayout iconLayout;
    public View divider;

    /**
     * Read at click time, so setBackListener works before or after inflation; null means back
     * clicks are ignored.
     */
    public OnClickListener backListener;

    /**
     * Filled from XML, with -1 marking an attribute that is absent. These fields stay 0 when the
     * view is built without attributes.
     */
    public int titleTextSize;
    public int iconSize;
    public int backIconResId;
    public int barColor;
    /**
     * Defaults to true when not set in XML; setTitleDivideLineVisible updates it together with the
     * divider.
     */
    public boolean showBottomDivider = true;

    public TitleView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public View getTitleContainer() {
        return titleContainer;
    }

    public final void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Inflated without attaching, so the lookups below run on the detached tree, and the tree
        // is added as a child only at the end of init.
        View view = LayoutInflater.from(getContext())
                .inflate(MeetingSdkResources.layout.meetingsdk_title_view, this, false);

        titleContainer = view.findViewById(MeetingSdkResources.id.top_title_layout);
        titleText = view.findViewById(MeetingSdkResources.id.tv_user_list_title);
        backIcon = view.findViewById(MeetingSdkResources.id.iv_back);
        iconLayout = view.findViewById(MeetingSdkResources.id.image_view_layout);
        // The whole icon layout, not just backIcon, receives the back click and forwards it.
        iconLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });
        divider = view.findViewById(MeetingSdkResources.id.divider);
        // The direction comes from the locale, so an RTL locale such as Arabic flips the start and
        // end rules in the inflated layout.
        setLayoutDirection(localeLayoutDirection());
        if (titleContainer != null) {
            titleContainer.setLayoutDirection(localeLayoutDirection());
        }
        // 兼容 xml 上配置各属性
        if (attrs != null && context != null) {
            // Reads the ItemView attribute set. As a colour, the -1 default is opaque white
            // (0xFFFFFFFF).
            TypedArray array =
                    context.obtainStyledAttributes(attrs, MeetingSdkResources.styleable.ItemView);
            titleTextSize = array.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_titleTextSize, -1);
            iconSize = array.getDimensionPixelSize(MeetingSdkResources.styleable.ItemView_iconSize, -1);
            backIconResId = array.getResourceId(MeetingSdkResources.styleable.ItemView_backIcon, -1);
            barColor = array.getColor(MeetingSdkResources.styleable.ItemView_barColor, -1);
            showBottomDivider = array.getBoolean(MeetingSdkResources.styleable.ItemView_showBottomDivider, true);
            // The TypedArray is recycled after the last read; all values needed later have already
            // been copied into fields.
            array.recycle();
            // Posted rather than run here, so it executes after construction returns and the
            // inflated layout has been added.
            post(new ApplyTitleStyleTask(this));
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final int localeLayoutDirection() {
        // Without a context, the bar falls back to left-to-right.
        if (getContext() == null) return LAYOUT_DIRECTION_LTR;
        Locale locale;
        // API 24 and later read the first entry of the locale list; older releases read the single
        // deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getContext().getResources().getConfiguration().getLocales().get(0);
        } else {
            //noinspection deprecation
            locale = getContext().getResources().getConfiguration().locale;
        }
        return TextUtils.getLayoutDirectionFromLocale(locale);
    }

    public void setBackIcon(final @DrawableRes int backIcon) {
        // The change is posted, so when several calls are queued the last one wins. Clearing the
        // background resource first removes any background the icon had.
        if (getResources() != null && this.backIcon != null) {
            this.post(new Runnable() {
                @Override
                public void run() {
                    TitleView.this.backIcon.setBackgroundResource(0);
                    TitleView.this.backIcon.setImageResource(backIcon);
                }
            });
        }
    }

    public void setBackListener(OnClickListener listener) {
        backListener = listener;
    }

    /**
     * Unlike setBackListener, this replaces the title text's click listener at call time;
     * applyBackOnlyLayout later removes it again.
     */
    public void setSecondBackListener(final OnClickListener listener) {
        if (titleText != null) {
            titleText.setOnClickListener(new TitleViewClickForwarder(listener));
        }
    }


    public void setTitle(int resId) {
        // Negative ids are ignored, and an id that does not exist makes getString throw
        // Resources.NotFoundException.
        if (resId >= 0 && getContext() != null) {
            String title = getContext().getResources().getString(resId);
            setTitle(title);
        }
    }

    public void setTitleBackIconVisible(boolean visible) {
        if (titleText == null) return;

        // With visible false or no context, all compound drawables and their padding are removed.
        if (getContext() == null || !visible) {
            titleText.setCompoundDrawablePadding(0);
            titleText.setCompoundDrawablesRelative(null, null, null, null);
            return;
        }
        Resources resources = getContext().getResources();

        Drawable drawable = resources.getDrawable(MeetingSdkResources.drawable.meetingsdk_icon_panel_back);
        if (drawable != null) {
            // The back icon is a 14dp square placed at the start of the title text with 6dp
            // padding, so it moves to the right in RTL.
            drawable.setBounds(
                    0,
                    0,
                    getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_view_size_14dp),
                    getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_view_size_14dp)
            );
            titleText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_padding_6dp));
            titleText.setCompoundDrawablesRelative(drawable, null, null, null);
        }
    }

    public void setTitleDivideLineVisible(final boolean visible) {
        showBottomDivider = visible;
        if (divider != null) {
            // Posted on the divider's own queue; INVISIBLE keeps the divider's space, unlike GONE.
            divider.post(new Runnable() {
                @Override
                public void run() {
                    divider.setVisibility(visible ? VISIBLE : INVISIBLE);
                }
            });
        }
    }

    public final void applyBackOnlyLayout() {
        // Does nothing unless all four inflated views were found.
        if (iconLayout == null || titleText == null || backIcon == null || titleContainer == null)
            return;

        // 1. 布局方向
        setLayoutDirection(localeLayoutDirection());
        titleContainer.setLayoutDirection(localeLayoutDirection());

        // 2. 清除左侧图标和样式
        titleText.setCompoundDrawablePadding(0);
        titleText.setCompoundDrawablesRelative(null, null, null, null);

        // 3. 禁用标题点击
        titleText.setOnClickListener(null);
        titleText.setClickable(false);

        // 4. 返回按钮靠起始边
        RelativeLayout.LayoutParams iconLp =
                (RelativeLayout.LayoutParams) iconLayout.getLayoutParams();

        // Clears both absolute alignments and the end alignment before adding ALIGN_PARENT_START,
        // so no rule from the XML layout can hold the back area on the other side.
        iconLp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconLp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        iconLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_START);

        iconLayout.setLayoutParams(iconLp);

        // 5. 标题完全居中
        RelativeLayout.LayoutParams titleLp =
                (RelativeLayout.LayoutParams) titleText.getLayoutParams();

        // CENTER_IN_PARENT centres the title in the whole bar whatever the back area's width; the
        // start and end rules are removed so they cannot stretch it.
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLp.removeRule(RelativeLayout.ALIGN_PARENT_START);
        titleLp.removeRule(RelativeLayout.ALIGN_PARENT_END);

        titleText.setLayoutParams(titleLp);

        // 6. 返回图标
        backIcon.setBackgroundResource(0);

        // 24dp converted to pixels and truncated; for example, density 2.75 gives 66.
        int size = (int) (getResources().getDisplayMetrics().density * 24.0F);

        ViewGroup.LayoutParams ivParams = backIcon.getLayoutParams();
        ivParams.width = size;
        ivParams.height = size;
        backIcon.setLayoutParams(ivParams);

        backIcon.setImageResource(MeetingSdkResources.drawable.meetingsdk_icon_panel_back);
    }

    /**
     * The text is set on a later pass of the view's queue, and the title is passed through
     * CommonUtil.getNotNull before being shown.
     */
    public void setTitle(final String title) {
        post(new Runnable() {
            @Override
            public void run() {
                String text = CommonUtil.getNotNull(title);
                if (titleText != null) {
                    titleText.setText(text);
                }
            }
        });
    }
}
