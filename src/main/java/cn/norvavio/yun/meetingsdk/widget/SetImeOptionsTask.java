/*
 * Runnable that sets the chat input field's IME options to IME_FLAG_NO_EXTRACT_UI, which keeps the
 * keyboard out of full-screen extract mode.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SetImeOptionsTask implements Runnable {
    public final ChatInputView inputView;

    public SetImeOptionsTask(ChatInputView chatInputView) {
        this.inputView = chatInputView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TextView textView = this.inputView.inputEditText;
        if (textView != null) {
            // Replaces all earlier IME options on the field, including any editor action set
            // before.
            textView.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        }
    }
}
