/*
 * Runnable that narrows the chat input field to inputWidth and shows the send button;
 * ResetInputViewTask reverses this.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.widget.FrameLayout;

public final class ShowInputTask implements Runnable {
    public final ChatInputView inputView;

    public ShowInputTask(ChatInputView chatInputView) {
        this.inputView = chatInputView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.inputView.inputEditText;
        // Nothing happens when the field is absent.
        if (view == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Returns early when the width already matches and the button is visible, so the layout
        // is not requested again.
        if (layoutParams.width == this.inputView.inputWidth && this.inputView.sendButton.getVisibility() == View.VISIBLE) {
            return;
        }
        ChatInputView chatInputView = this.inputView;
        layoutParams.width = chatInputView.inputWidth;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // The end margin is maxTextWidth rather than horizontalPadding, which leaves that much
        // space free at the end of the field.
        layoutParams.setMargins(chatInputView.horizontalPadding, chatInputView.topPadding, chatInputView.maxTextWidth, chatInputView.bottomPadding);
        this.inputView.inputEditText.setLayoutParams(layoutParams);
        this.inputView.sendButton.setVisibility(View.VISIBLE);
    }
}
