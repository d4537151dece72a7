/*
 * A confirm dialog built on KLifecycleAppCompatDialog. The constructor sets the window background
 * and content layout, turns off dismissal on outside touch, looks up the views and wires the two
 * buttons. Callers then set text, color and alignment through the setters and register a
 * ConfirmDialogListener. Each button click calls the matching listener method, if a listener is
 * set, and then dismisses.
 */
package com.norvavio.woa.lib.wui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils;

public class ConfirmDialog extends KLifecycleAppCompatDialog {
    private ConstraintLayout dialogContainer;
    private TextView messageView;
    private CheckBox checkBox;
    private TextView negativeView;
    private TextView positiveView;
    private TextView titleView;
    private ConfirmDialogListener listener;

    public ConfirmDialog(@NonNull Context context) {
        // The order matters: setContentView must come before initViews, whose findViewById calls
        // would otherwise find nothing, and initViews must come before bindListeners, which uses
        // the button fields. Because the views are ready here rather than in onCreate, the setters
        // can be called right after construction.
        super(context);
        getWindow().setBackgroundDrawableResource(R.drawable.wui_bg_upgrade_dialog);
        setContentView(R.layout.wui_dialog_confirm);
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        negativeView.setOnClickListener(this::onNegativeClick);
        positiveView.setOnClickListener(this::onPositiveClick);
    }

    private void initViews() {
        dialogContainer = (ConstraintLayout) findViewById(R.id.dialog_container);
        // Only the container is optional; the other views must exist in the layout, since the
        // setters and bindListeners use them without checks.
        if (dialogContainer != null){
            dialogContainer.setMinWidth(KIMSdkDisplayUtils.toScaledSize(320, true));
        }
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        checkBox = findViewById(R.id.check);
        negativeView = findViewById(R.id.tv_negative);
        positiveView = findViewById(R.id.tv_positive);
        messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing; with no listener the
     * click only dismisses.
     */
    private void onNegativeClick(View view) {
        if (listener != null) listener.onNegative();
        dismiss();
    }

    private void onPositiveClick(View view) {
        if (listener != null) listener.onPositive();
        dismiss();
    }

    /**
     * Takes a string resource id only, and long text scrolls because of the movement method set in
     * initViews.
     */
    public void setMessage(@StringRes int messageResId) {
        messageView.setText(messageResId);
    }

    public void setMessageAlignment(boolean isCenterAlignment) {
        if (isCenterAlignment) {
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
    }

    public void setNegativeText(@StringRes int textResId) {
        negativeView.setText(textResId);
    }

    /**
     * Replaces any earlier listener; passing null makes both buttons only dismiss.
     */
    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    /**
     * The color is looked up through the context's Resources, so this takes an R.color id, not a
     * packed color int.
     */
    public void setPositiveTextColor(@ColorRes int colorResId) {
        positiveView.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setPositiveText(@StringRes int textResId) {
        positiveView.setText(textResId);
    }

    public void setTitleAlignment(boolean isCenterAlignment) {
        if (isCenterAlignment) {
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else {
            titleView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Both setTitle overloads write to the layout's own title view instead of the window title.
     */
    @Override
    public void setTitle(@StringRes int titleResId) {
        titleView.setText(titleResId);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public interface ConfirmDialogListener {
        void onNegative();

        void onPositive();
    }
}
