/*
 * Shows a bottom dialog with one tappable cell per ShareItem2, each a quarter of the padded screen
 * width, and routes a tap to the matching ShareUtil call after dismissing itself and logging a
 * tracking event. Callers build it with an Activity and then call showItems with a list such as
 * the one ShareUtil.getShareItems returns.
 */
package cn.norvavio.yun.share;

import app.util.EventTracker;
import app.util.ScreenUtils2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.R;
import cn.norvavio.yun.base.BottomDialog;

import java.util.List;

public class ShareDialog extends BottomDialog {
    private ViewGroup container;
    /**
     * Width in pixels given to every cell. For example, a 1080 px screen with 24 px padding gives
     * (1080 - 48) / 4 = 258, and integer division drops any remainder.
     */
    private int itemWidth;
    /**
     * Kept for the ShareUtil calls, which take an Activity rather than the dialog's own context.
     */
    private Activity activity;

    public ShareDialog(@NonNull Activity context) {
        super(context);
        activity = context;
        setContentView(R.layout.share_dialog);
        container = findViewById(R.id.container);
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.share_dialog_padding);
        // The padding is subtracted once for each side before the width is split into four.
        screenWidth = screenWidth - margin * 2;
        itemWidth = screenWidth / 4;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes on every tap, even when the cell carries no item.
            dismiss();
            ShareItem2 item = (ShareItem2) v.getTag();
            if (item == null)
                return;

            reportClick(item.titleRes);

            // The title resource picks the channel. Any title other than more, WeChat or QQ falls
            // through to a direct system share intent built from the item.
            if (item.titleRes == R.string.public_more) {
                ShareUtil.shareByChooser(item.urlText, activity);
            } else if (item.titleRes == R.string.public_wechat) {
                ShareUtil.shareToWechat(item, activity);
            } else if (item.titleRes == R.string.public_qq) {
                ShareUtil.shareToQQ(item, activity);
            } else {
                ShareUtil.shareToSystem(item, activity);
            }
        }

    };

    private void reportClick(int titleRes) {
        // Titles not matched below are reported with an empty type string.
        String type = "";
        if (titleRes == R.string.public_qq) {
            type = "qq";
        } else if (titleRes == R.string.public_wechat) {
            type = "wechat";
        } else if (titleRes == R.string.public_dingding) {
            type = "dingding";
        } else if (titleRes == R.string.public_tim) {
            type = "tim";
        } else if (titleRes == R.string.public_more) {
            type = "more";
        }
        EventTracker.trackEventWithTag("sharecard_click", "type", type);
    }

    public ShareDialog showItems(List<ShareItem2> list) {
        if (list == null)
            return this;
        // Clearing first lets showItems be called again without stacking duplicate cells.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ShareItem2 item : list) {
            View view = inflater.inflate(R.layout.share_dialog_item, container, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = itemWidth;
            view.setLayoutParams(params);
            ImageView icon = view.findViewById(R.id.icon);
            icon.setImageResource(item.iconRes);
            TextView name = view.findViewById(R.id.name);
            name.setText(item.titleRes);
            // The tag carries the item to clickListener, which reads it back on tap.
            view.setTag(item);
            view.setOnClickListener(clickListener);
            container.addView(view);
        }
        return this;
    }
}
