/*
 * Runnable that gives the chat input's text field focus and opens the soft keyboard for it, using
 * the input view's own context. Nothing happens when the field is absent.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.View;

import cn.norvavio.yun.meetingbase.util.InputUtil;

public final class FocusAndOpenKeyboardTask implements Runnable {
    public final ChatInputView inputView;

    public FocusAndOpenKeyboardTask(ChatInputView chatInputView) {
        this.inputView = chatInputView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        View view = this.inputView.inputEditText;
        if (view == null) {
            return;
        }
        // Focus is requested before the keyboard opens, so the keyboard targets this field.
        view.requestFocus();
        ChatInputView chatInputView = this.inputView;
        InputUtil.openKeybord(chatInputView.inputEditText, chatInputView.getContext());
    }
}
