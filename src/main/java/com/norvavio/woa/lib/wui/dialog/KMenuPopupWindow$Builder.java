/*
 * Holds popup-menu settings with defaults: wrap-content width, a 5 dp vertical margin and an 8.5
 * dp corner radius converted to pixels by DensityUtils2.dpToPx, no shadow, the popup background
 * and shadow drawables, no gravity and an empty item list. The constructor sets only the context,
 * and the other fields keep these defaults.
 */
package com.norvavio.woa.lib.wui.dialog;

import density.DensityUtils2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;

import com.norvavio.woa.lib.wui.R;

import java.util.ArrayList;
import java.util.List;

public class KMenuPopupWindow$Builder {

        private Context context;
        private int popupWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int verticalMargin = DensityUtils2.dpToPx(5.0F);
        private boolean showShadow = false;
        @DrawableRes
        private int backgroundRes = R.drawable.wui_common_selector_popup_window_drawable;
        @DrawableRes
        private int shadowRes = R.drawable.wui_common_bg_shadow_chat_popup;
        private int cornerRadius = DensityUtils2.dpToPx(8.5f);
        private int gravity = Gravity.NO_GRAVITY;
        private List<Object> items = new ArrayList<>();

        public KMenuPopupWindow$Builder(Context context) {
            this.context = context;
        }
}
