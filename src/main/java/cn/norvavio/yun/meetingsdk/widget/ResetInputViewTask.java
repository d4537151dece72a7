/*
 * Runnable that returns the chat input field to full width with equal side margins, optionally
 * empties its text, and hides the send button. It reverses what ShowInputTask sets up.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;
import android.widget.FrameLayout;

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
        // The cast needs the field to sit in a FrameLayout; any other kind of layout params throws
        // ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        // Full width, whereas ShowInputTask sets inputWidth and uses maxTextWidth as the end
        // margin.
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        ChatInputView chatInputView = this.inputView;
        int horizontalPadding = chatInputView.horizontalPadding;
        // Uses horizontalPadding on both sides, replacing the maxTextWidth end margin that
        // ShowInputTask applied.
        layoutParams.setMargins(horizontalPadding, chatInputView.topPadding, horizontalPadding, chatInputView.bottomPadding);
        this.inputView.inputEditText.setLayoutParams(layoutParams);
        // Existing text is left as it is when clearText is false.
        if (this.clearText) {
            this.inputView.inputEditText.setText("");
        }
        // GONE rather than INVISIBLE, so the button also gives up its space.
        this.inputView.sendButton.setVisibility(View.GONE);
    }
}
