/*
 * Turns the soft keyboard's one-character backward delete into a DEL key press and release, so key
 * listeners see it the same way as a hardware delete key. Every other delete request is passed to
 * the wrapped connection unchanged.
 */
package com.norvavio.woa.lib.wui.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;

/**
 * 软键盘删除单个字符时，以 DEL 按键事件的形式发出.
 */
public class FixDelKeyEditText extends androidx.appcompat.widget.AppCompatEditText {
    public FixDelKeyEditText(@NonNull Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        // Passing true as mutable lets the wrapper's target be replaced later.
        return new DelKeyInputConnection(super.onCreateInputConnection(editorInfo), true);
    }

    private static class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // 删除光标前一个字符时，发送 DEL 的按下和抬起事件
            if (beforeLength == 1 && afterLength == 0) {
                // The key-up event is sent only if the key-down event was accepted; otherwise
                // false is returned and no key-up is sent.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) ? sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)) : false;
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }
}
