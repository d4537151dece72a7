/*
 * A bottom popup that takes a line of barrage text and hands it, along with the input bar's
 * distance from the screen bottom, to an OnMessageListener given in the constructor. onCreate
 * binds the views from the layout named by getImplLayoutId. It sends the same submit path from the
 * send button and from the keyboard's send or Enter action, and it schedules position reports.
 * dismiss reports a distance of 0.
 */
package com.cydelix.barrage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sellelor.common.popup.core.BottomPopupView;
import com.sellelor.common.utils.helper.DisplayHelper;
import com.cydelix.tangmeeting.R_2;

/**
 *
 * 弹幕输入框
 */
public class LiveBarrageInputDialog extends BottomPopupView {

    private EditText etKeyboardTop;
    private TextView gnet_keyboard_send;
    private RelativeLayout gnet_input_top_layout;
    private OnMessageListener onMessageListener;

    public LiveBarrageInputDialog(@NonNull Context context,
                                  OnMessageListener onMessageListener) {
        super(context);
        this.onMessageListener = onMessageListener;
    }

    /**
     * Only an exactly empty string counts as empty, so text made only of spaces is still sent.
     */
    private Boolean checkInputIsEmpty(String s) {
        return "".equals(s);
    }

    @Override
    public int getImplLayoutId() {
        return R_2.layout.gnet_layout_barrage_input;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Editable editable = etKeyboardTop.getText();
        // When the configuration changes, such as on rotation, the dialog closes only if nothing
        // has been typed, so a typed draft stays open.
        if (editable == null || "".equals(editable.toString())) {
            dismiss();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        etKeyboardTop = (EditText) findViewById(R_2.id.gnet_keyboard_edit);
        gnet_input_top_layout = findViewById(R_2.id.gnet_input_top_layout);
        gnet_keyboard_send = (TextView) findViewById(R_2.id.gnet_keyboard_send);
        gnet_keyboard_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is cleared only after the listener gets the text. With no listener,
                // the text stays in place.
                if (!checkInputIsEmpty(etKeyboardTop.getText().toString())) {
                    if (onMessageListener != null) {
                        onMessageListener.onEditFinish(etKeyboardTop.getText().toString());
                        etKeyboardTop.setText("");
                    }
                }

            }
        });

        // Sets the input bar to the full screen width, whatever width the popup would give it.
        gnet_input_top_layout.getLayoutParams().width = DisplayHelper.getScreenWidth(getContext());

        etKeyboardTop.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean isHandled = false;
            // Matches the IME send action or a hardware Enter key-down. keyEvent can be null for
            // soft-keyboard actions, so it is checked before use.
            if (i == EditorInfo.IME_ACTION_SEND
                    || (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode()
                    && KeyEvent.ACTION_DOWN == keyEvent.getAction())) {
                // 处理事件
                if (!checkInputIsEmpty(etKeyboardTop.getText().toString())) {
                    if (onMessageListener != null) {
                        onMessageListener.onEditFinish(etKeyboardTop.getText().toString());
                        etKeyboardTop.setText("");
                    }
                }
                // The action is consumed even when the text is empty, so Enter is not passed on to
                // the EditText.
                isHandled = true;
            }

            return isHandled;
        });

        etKeyboardTop.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Each key press schedules a new measurement. Returning false lets the key still
                // reach the EditText.
                updatePosition();
                return false;
            }
        });
        updatePosition();
    }

    private void updatePosition() {
        // Measures 500 ms later, after the keyboard and layout have had time to move. The attach
        // check skips the report if the bar has left the window. For example, a screen height of
        // 1920 with the bar's top at 1200 gives y = 720.
        etKeyboardTop.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gnet_input_top_layout.isAttachedToWindow()) {
                    int[] location = new int[]{0, 0};
                    gnet_input_top_layout.getLocationInWindow(location);
                    int screenHeight = DisplayHelper.getScreenHeight(getContext());
                    int y = screenHeight - location[1];
                    Log.i("Barrage", "y : " + y);
                    if (null != onMessageListener) {
                        onMessageListener.onPositionChanged(y);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
        focusAndProcessBackPress();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Sends 0 after closing, since the bar no longer takes up any height.
        onMessageListener.onPositionChanged(0);
    }

    /**
     * onEditFinish receives non-empty text. onPositionChanged receives the pixels from the bar's
     * top to the screen bottom, or 0 on dismiss.
     */
    public interface OnMessageListener {
        void onEditFinish(String content);

        void onPositionChanged(int y);
    }
}
