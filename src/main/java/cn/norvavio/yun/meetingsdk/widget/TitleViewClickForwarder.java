/*
 * Click listener that passes each click on to the listener given at construction and does nothing
 * when that listener is null. TitleView uses it for taps on the title text.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

public final class TitleViewClickForwarder implements View.OnClickListener {
    public final View.OnClickListener delegate;

    public TitleViewClickForwarder(View.OnClickListener listener) {
        this.delegate = listener;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        View.OnClickListener onClickListener = this.delegate;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }
}
