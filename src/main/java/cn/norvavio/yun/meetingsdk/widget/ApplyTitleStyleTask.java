/*
 * Pushes the style values held by a TitleView onto its child views; as a Runnable it can be posted
 * to run after those children exist, and each child that is null is skipped.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/** Applies the XML-configured sizes, icon, bar color and divider of a TitleView; -1 means not set. */
final class ApplyTitleStyleTask implements Runnable {
    private final TitleView view;

    ApplyTitleStyleTask(TitleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        TitleView v = view;
        if (v.titleText != null && v.titleTextSize > 0) {
            v.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.titleTextSize);
        }
        if (v.backIcon != null) {
            // A size of 0 or less keeps the size set in the layout.
            if (v.iconSize > 0) {
                ViewGroup.LayoutParams lp = v.backIcon.getLayoutParams();
                lp.width = v.iconSize;
                lp.height = v.iconSize;
                v.backIcon.setLayoutParams(lp);
            }
            if (v.backIconResId != -1) {
                v.backIcon.setImageResource(v.backIconResId);
            }
        }
        if (v.titleContainer != null && v.barColor != -1) {
            v.titleContainer.setBackgroundColor(v.barColor);
        }
        if (v.divider != null) {
            // INVISIBLE rather than GONE keeps the divider's space, so hiding it does not change
            // the title's height.
            v.divider.setVisibility(v.showBottomDivider ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
