/*
 * Chat text field with a send button that appears only while the field holds text. While the
 * button is visible the field's end padding grows to maxTextWidth so the text stays clear of it.
 * Pressing send passes the trimmed text to sendCallback, and the field is cleared only if the
 * callback returns true. Every visual change is queued with post, so it runs on the UI thread
 * after the current event. Input passes through EmojiFilter and is capped at 500 characters.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meetingbase.common.iInterface.BoolNotifyCallback;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class ChatInputView extends FrameLayout implements View.OnClickListener {
    public EditText inputEditText;
    public int horizontalPadding;
    public int topPadding;
    public int bottomPadding;
    /**
     * End padding used while the send button shows, reserving 71dp for it.
     */
    public int maxTextWidth;
    public TextView sendButton;

    /**
     * Copied from LayoutParams, so it may be MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than
     * pixels.
     */
    public int inputWidth;

    public ChatInputView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChatInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public String getText() {
        return inputEditText != null && inputEditText.getText() != null ? inputEditText.getText().toString().trim() : "";
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();
        if (id == MeetingSdkResources.id.send_msg_bt) {
            // Whitespace-only input reaches the callback as an empty string. Example: "  " becomes
            // "".
            final String msg = inputEditText.getText().toString().trim();
            if (sendCallback != null && sendCallback.success(msg)) {
                // Clearing the text also fires afterTextChanged, which posts the hide state a
                // second time with no further effect.
                post(new SendStateRunnable(this, true));
            }
        }
    }

    public final void initViews() {
        topPadding = bottomPadding = Dp2Px.convert(getContext(), 8);
        horizontalPadding = Dp2Px.convert(getContext(), 16);
        maxTextWidth = Dp2Px.convert(getContext(), 71);
        View view = LayoutInflater.from(getContext()).inflate(MeetingSdkResources.layout.meetingsdk_chat_input_view, this, false);
        sendButton = view.findViewById(MeetingSdkResources.id.send_msg_bt);
        inputEditText = view.findViewById(MeetingSdkResources.id.input_et);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable s) {

                // Example: typing the first character posts the show state, and deleting the last
                // one posts the hide state without clearing.
                if (s != null && s.length() > 0) {
                    post(new ShowSendButtonRunnable(ChatInputView.this));
                } else {
                    post(new SendStateRunnable(ChatInputView.this, false));
                }
            }
        });

        InputFilter emojiFilter = new EmojiFilter();
        // setFilters replaces any filters declared in the layout. The emoji filter runs before the
        // 500-character cap.
        inputEditText.setFilters(new InputFilter[]{emojiFilter, new InputFilter.LengthFilter(500)});

        sendButton.setOnClickListener(this);

        // One-shot listener: after the first layout it records the width, applies the
        // hidden-button padding, and removes itself.
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                final ViewGroup.LayoutParams layoutParams = inputEditText.getLayoutParams();
                inputWidth = layoutParams.width;
                post(new SendStateRunnable(ChatInputView.this, false));
                inputEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public final void applyInputStyle() {
        if (null != inputEditText) {
            inputEditText.post(() -> {
                inputEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                inputEditText.setBackground(null);
                // Only the start padding is zeroed. The next show or hide of the send button sets
                // it back to horizontalPadding.
                inputEditText.setPadding(0, inputEditText.getPaddingTop(), inputEditText.getPaddingRight(), inputEditText.getPaddingBottom());
            });
        }
    }

    /**
     * Returning true accepts the send and clears the field. Returning false keeps the text.
     */
    public BoolNotifyCallback<String> sendCallback;

    public void setClickSendListener(BoolNotifyCallback<String> callback) {
        sendCallback = callback;
    }

    public void setText(final String text) {
        post(new Runnable() {
            @Override
            public final void run() {
                String msg = CommonUtil.getNotNull(text);
                if (inputEditText != null) {
                    inputEditText.setText(msg);
                    inputEditText.requestFocus();
                    // Focus is requested and the caret goes to the end of the new text.
                    inputEditText.setSelection(msg.length());
                }
            }
        });
    }

    /** Shows the send button and keeps the text clear of it on the end side. */
    static final class ShowSendButtonRunnable implements Runnable {
        private final ChatInputView view;

        ShowSendButtonRunnable(ChatInputView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.sendButton.setVisibility(VISIBLE);
            // Relative order is start, top, end, bottom, so the widened padding stays on the
            // button's side in right-to-left layouts too.
            view.inputEditText.setPaddingRelative(view.horizontalPadding, view.topPadding, view.maxTextWidth, view.bottomPadding);
        }
    }

    /** Hides the send button and restores the input; after a send (clear) the text is emptied. */
    static final class SendStateRunnable implements Runnable {
        private final ChatInputView view;
        private final boolean clear;

        SendStateRunnable(ChatInputView view, boolean clear) {
            this.view = view;
            this.clear = clear;
        }

        @Override
        public void run() {
            if (clear) {
                // Only a successful send passes clear=true.
                view.inputEditText.setText("");
            }
            view.sendButton.setVisibility(GONE);
            view.inputEditText.setPaddingRelative(view.horizontalPadding, view.topPadding, view.horizontalPadding, view.bottomPadding);
        }
    }
}
