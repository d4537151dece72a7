package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Returns the input to its idle layout: full width, wrapped height, equal side margins, and the
 * send button hidden.
 */
public final class ResetInputViewTask implements Runnable {
    public final ChatInputView inputView;
    public final boolean clearText;

    public ResetInputViewTask(ChatInputView chatInputView, boolean clearText) {
        this.inputView = chatInputView;
        this.clearText = clearText;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.inputView.inputEditText;
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
        layoutParams.width = -1;
        layoutParams.height = -2;
        ChatInputView chatInputView = this.inputView;
        int i = chatInputView.horizontalPadding;
        layoutParams.setMargins(i, chatInputView.topPadding, i, chatInputView.bottomPadding);
        this.inputView.inputEditText.setLayoutParams(layoutParams);
        if (this.clearText) {
            this.inputView.inputEditText.setText("");
        }
        // 8 is View.GONE, so the button also gives up its space.
        this.inputView.sendButton.setVisibility(8);
    }
}
