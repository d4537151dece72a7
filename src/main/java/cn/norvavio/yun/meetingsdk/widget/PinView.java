package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import cn.norvavio.yun.meetingbase.widget.CustomPasteEditText;

/**
 * Row of one-character boxes for the meeting code. Typing moves to the next box, backspace on an
 * empty box goes back, and a pasted text is spread over the boxes from the one it lands in.
 */
public class PinView extends LinearLayout {
    /** Number of boxes: the meeting code length. */
    public static final int PIN_LENGTH = 10;

    public final ArrayList<CustomPasteEditText> inputs = new ArrayList<>();
    public View.OnClickListener pinClickListener;
    /** Set while focus is moved in code; a touch clears it so a tapped box is redirected to the first empty one. */
    public boolean skipFocus;
    private PinViewEventListener eventListener;
    private boolean settingText;

    public interface PinViewEventListener {
        void onDataEntered(PinView pinView, boolean fromUser);
    }

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int margin = (int) (getResources().getDisplayMetrics().density * 2);
        for (int i = 0; i < PIN_LENGTH; i++) {
            final CustomPasteEditText box = new CustomPasteEditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
            box.setOnTouchListener(new PinViewTouchListener(this));
            box.setOnClickListener(new PinViewClickListener(this));
            box.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus && !skipFocus) {
                    focusFirstEmpty();
                }
                post(new PinViewRefreshTask(this));
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                int index = inputs.indexOf(box);
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.length() == 0 && index > 0) {
                    moveTo(index - 1);
                    inputs.get(index - 1).setText("");
                    return true;
                }
                return false;
            });
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (settingText) {
                        return;
                    }
                    onBoxChanged(inputs.indexOf(box), s.toString());
                }
            });
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, 0, margin, 0);
            addView(box, lp);
            inputs.add(box);
        }
    }

    /** Keeps one character per box: extra characters (typed or pasted) flow into the next boxes. */
    private void onBoxChanged(int index, String text) {
        if (text.length() > 1) {
            settingText = true;
            int i = index;
            for (int c = 0; c < text.length() && i < inputs.size(); c++, i++) {
                inputs.get(i).setText(String.valueOf(text.charAt(c)));
            }
            settingText = false;
            moveTo(Math.min(i, inputs.size() - 1));
        } else if (text.length() == 1 && index < inputs.size() - 1) {
            moveTo(index + 1);
        }
        refreshState();
        if (eventListener != null) {
            eventListener.onDataEntered(this, true);
        }
    }

    private void moveTo(int index) {
        skipFocus = true;
        EditText box = inputs.get(index);
        box.requestFocus();
        box.setSelection(box.length());
    }

    private void focusFirstEmpty() {
        for (CustomPasteEditText box : inputs) {
            if (box.length() == 0) {
                moveTo(inputs.indexOf(box));
                return;
            }
        }
        moveTo(inputs.size() - 1);
    }

    /** Marks the filled boxes activated and the focused one selected, for the box backgrounds. */
    public void refreshState() {
        for (CustomPasteEditText box : inputs) {
            box.setActivated(box.length() > 0);
            box.setSelected(box.hasFocus());
        }
    }

    /** The characters of all boxes in order. */
    public String getValue() {
        StringBuilder sb = new StringBuilder();
        for (CustomPasteEditText box : inputs) {
            sb.append(box.getText());
        }
        return sb.toString();
    }

    public void setTextColor(int color) {
        for (CustomPasteEditText box : inputs) {
            box.setTextColor(color);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        eventListener = listener;
    }

    /** Focuses the first empty box (or the last one when all are filled). */
    public void requestInputFocus() {
        focusFirstEmpty();
    }
}
