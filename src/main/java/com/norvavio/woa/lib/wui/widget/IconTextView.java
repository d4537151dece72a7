/*
 * Inflates a layout holding an icon ImageView and a TextView into this FrameLayout and keeps their
 * size, image, tint and text in step with stored fields. The sizes come from XML attributes,
 * defaulting to a 20 dp icon and 14 sp text, and initView applies them. initView then calls
 * refresh, which re-applies the stored icon and text resource ids. A resource id of -1 means none:
 * it hides the icon and leaves the text as it is.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

/**
 * 图标和文字，一个ImageView、一个TextView
 */
public class IconTextView extends FrameLayout {
    private ImageView iconView;
    private TextView textView;

    private float iconSize;
    private float textSize;

    //初始时为默认值
    @DrawableRes
    private int iconResId = -1;
    /**
     * At -1, refresh leaves whatever text the text view already holds.
     */
    @StringRes
    private int textResId = -1;
    private boolean showIcon = true;

    public IconTextView(@NonNull Context context) {
        this(context, null);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
        // The defaults are converted to pixels first because getDimension returns pixels and
        // initView applies the text size in pixels.
        float iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        this.iconSize = ta.getDimension(R.styleable.IconTextView_iconSize, iconSize);
        this.textSize = ta.getDimension(R.styleable.IconTextView_textSize, textSize);
        ta.recycle();

        // initView must follow the reading of the sizes because it applies them; an override in a
        // subclass runs here, before that subclass's own field initializers.
        initView(context);
    }

    /**
     * 初始化
     */
    @CallSuper
    protected void initView(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups search the freshly
        // inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.wui_layout_text_with_icon, this, true);
        iconView = rootView.findViewById(R.id.icon);
        textView = rootView.findViewById(R.id.text);
        iconView.getLayoutParams().width = (int) iconSize;
        iconView.getLayoutParams().height = (int) iconSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        refresh();
    }

    public void refresh() {
        setIconAndText(iconResId, textResId);
    }

    /**
     * 设置图标和文字
     */
    public void setIconAndText(int iconResId, @StringRes int textResId) {
        setIconResId(iconResId);
        setText(textResId);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * An id equal to the stored iconResId gets a secondary tint through UiModeHelper, and any
     * other id clears the tint. The field is not written here, so refresh keeps re-applying the
     * field's own value.
     */
    public void setIconResId(@DrawableRes int iconResId) {
        if (iconResId == -1) {
            setIconViewVisible(false);
        } else {
            setIconViewVisible(true);
            iconView.setImageResource(iconResId);
            if (iconResId == this.iconResId) {
                UiModeHelper.setImageTint(iconView, R.color.kd_color_icon_secondary,
                        new UiModeHelper.ThemeData(R.color.woa_color_icon_secondary, R.color.kd_color_icon_secondary));
            } else {
                UiModeHelper.setImageTintRes(iconView, null);
            }
        }
    }

    /**
     * 设置icon大小，单位：px
     */
    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
        if (iconView.getLayoutParams() != null) {
            iconView.getLayoutParams().width = iconSize;
            iconView.getLayoutParams().height = iconSize;
        }
    }

    public void setIconViewVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * -1 is ignored rather than clearing the text.
     */
    public void setText(@StringRes int textResId) {
        if (textResId == -1) {
            return;
        }
        textView.setText(textResId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 设置字体大小,单位：sp
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setTextViewVisible(boolean visible) {
        textView.setVisibility(visible ? VISIBLE : GONE);
    }
}
