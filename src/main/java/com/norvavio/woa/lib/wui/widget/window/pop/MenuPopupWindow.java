/*
 * Builds a popup window whose content is a rounded card holding an initially empty vertical layout
 * for menu items. The constructor first builds that content view, then sets wrap-content size,
 * outside touches, focus and input-method settings, and finally a tinted background drawable.
 */
package com.norvavio.woa.lib.wui.widget.window.pop;

import density.DensityUtils2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

/**
 * 全局下拉框
 */
public class MenuPopupWindow extends PopupWindow {
    /**
     * Vertical container inside the card; it is assigned in createContentView, so it stays null
     * until the constructor has called that method.
     */
    private LinearLayout contentLayout;
    private Context context;
    private int selectedIndex = 0;
    private final int itemHeight;


    public MenuPopupWindow(Context context) {
        // Must be assigned before createContentView runs, because that method builds every view
        // from this field.
        this.context = context;
        setContentView(createContentView());
        // 48 dp per item in pixels; createContentView does not read it, so assigning it after the
        // content view is built changes nothing there.
        itemHeight = DensityUtils2.dpToPx(48.0F);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);   // 外部可点击
        setClippingEnabled(true);
        setFocusable(true);          // 可获取焦点
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        getContentView().setFocusableInTouchMode(true);

        // 背景
        Drawable background = ContextCompat.getDrawable(context, R.drawable.wui_shadow_chat_popup);
        // getDrawable may return null; the tint is then skipped and the window gets a null
        // background.
        if (background != null) {
            // SRC_IN keeps the drawable's shape and alpha but replaces all of its colors with the
            // shadow color.
            background.setColorFilter(ContextCompat.getColor(context, R.color.kd_color_box_shadow_s), PorterDuff.Mode.SRC_IN);
        }
        setBackgroundDrawable(background);
    }

    private  View createContentView() {
        // 外层CardView（用于整体背景）
        CardView cardView = new CardView(context);
        cardView.setCardElevation(0);        // 阴影0
        cardView.setRadius(DensityUtils2.dpToPx(5.0F));
        int padding = DensityUtils2.dpToPx(12.0F);
        // Only left and right get the 12 dp content padding; top and bottom reuse the card's
        // current padding values.
        cardView.setContentPadding(padding, cardView.getPaddingTop(), padding, cardView.getPaddingBottom());

        // 内容布局（用于存放菜单项）
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cardView.addView(contentLayout, layoutParams);
        UiModeHelper.setCardBackgroundColor(cardView, R.color.kd_color_background_top);

        return cardView;
    }
}
