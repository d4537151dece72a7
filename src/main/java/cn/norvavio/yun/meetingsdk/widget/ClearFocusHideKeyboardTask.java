/*
 * Runnable that clears focus from the chat input's text field and hides the soft keyboard for that
 * field.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

import cn.norvavio.yun.meetingbase.util.InputUtil;

public final class ClearFocusHideKeyboardTask implements Runnable {
    public final ChatInputView inputView;

    public ClearFocusHideKeyboardTask(ChatInputView chatInputView) {
        this.inputView = chatInputView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.inputView.inputEditText;
        // Does nothing when the input field is absent.
        if (view == null) {
            return;
        }
        view.clearFocus();
        InputUtil.hideKeyboard(this.inputView.inputEditText);
    }
}
