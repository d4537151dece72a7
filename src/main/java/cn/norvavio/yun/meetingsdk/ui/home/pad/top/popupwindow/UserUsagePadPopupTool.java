/*
 * createPopup must run first; until it does, renderData and showPopup return without effect.
 * renderData clears the content and rebuilds it on every call, so one window serves each showing.
 * A button click opens the card's link through the fragment callback and then dismisses the
 * window.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.yun.meetingsdk.bean.usage.UserUsageOverviewBean;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

/**
 * The pad top bar's usage popup: one block per card of the usage strategy (its title, and its
 * button, which opens the card's link in the web page), created once and refilled before each show.
 */
public class UserUsagePadPopupTool {
    private final Activity activity;
    private PopupWindow window;
    private LinearLayout content;

    public UserUsagePadPopupTool(Activity activity) {
        this.activity = activity;
    }

    public void createPopup() {
        if (activity == null) return;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 12dp to pixels: at density 2.0 the padding is 24px.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);
        // The window is focusable, and with a background drawable set, touches outside can dismiss
        // it.
        window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
    }

    public void renderData(UserUsageOverviewBean bean, IFragmentCallback fragmentCallback) {
        if (content == null) return;
        content.removeAllViews();
        UserUsageOverviewBean.DataBean data = bean == null ? null : bean.getData();
        // With no cards, the popup stays empty after being cleared.
        if (data == null || data.strategy == null || data.strategy.card_content == null) return;
        for (UserUsageOverviewBean.CardContentBean card : data.strategy.card_content) {
            if (card == null) continue;
            addText(card.title, null);
            // The title row is always added, blank when null; the button row is added only when
            // btn_show is true and btn_text is not empty.
            if (card.btn_show && !TextUtils.isEmpty(card.btn_text)) {
                addText(card.btn_text, v -> {
                    // Without a link or callback, a click only dismisses the window.
                    if (fragmentCallback != null && !TextUtils.isEmpty(card.btn_link)) {
                        fragmentCallback.showWebFragment(card.btn_link, true, card.btn_title);
                    }
                    dismiss();
                });
            }
        }
    }

    private void addText(String text, View.OnClickListener listener) {
        TextView tv = new TextView(activity);
        tv.setText(text == null ? "" : text);
        tv.setOnClickListener(listener);
        content.addView(tv);
    }

    public void showPopup(View anchor, int xOff, int yOff) {
        // A call while the window is showing is ignored; the window is not moved to the new
        // anchor.
        if (window != null && anchor != null && !window.isShowing()) {
            window.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void dismiss() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
    }
}
