/*
 * Subclasses or the Builder fill the fields before the view is created; onCreateView reads them
 * once through bind, so later changes do not reach a dialog already shown. All taps go to onClick,
 * which dismisses for the two buttons and then calls the overridable onConfirmClick or
 * onCancelClick. Subclasses override these, and the base versions pass the tap on to Callback.
 * onDismiss tells the plain dismiss listener first, then the IWindow listener.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.IWindow;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.OnWindowDismissListener;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

/**
 * A notice with a title, a text and up to two buttons. A button with no text is hidden; either
 * button dismisses the dialog and then tells the callback.
 */
public class TipsDialogFragment extends CommonDialogFragment implements View.OnClickListener, IWindow {

    /** Button callback: the dialog calls onConfirmClick/onCancelClick, which by default call onConfirm/onCancel. */
    public interface Callback {
        /**
         * All four methods have defaults, so a caller implements only the ones it needs.
         */
        default void onConfirmClick() { onConfirm(); }

        default void onCancelClick() { onCancel(); }

        default void onConfirm() { }

        default void onCancel() { }
    }

    protected CharSequence title;
    protected CharSequence content;
    protected CharSequence confirm;
    protected CharSequence cancel;
    protected int titleRes;
    protected int contentRes;
    protected int confirmRes;
    protected int cancelRes;
    /**
     * Color resource ids, not color values; 0 keeps the layout's color.
     */
    protected int confirmColor;
    protected int cancelColor;
    protected Callback callback;
    protected DialogInterface.OnDismissListener onDismissListener;
    private OnWindowDismissListener windowDismissListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_tips, container, false);
        // Title and content are bound with color 0, so they keep the layout's colors.
        bind(root.findViewById(MeetingSdkResources.id.tips_dialog_title), title, titleRes, 0);
        TextView contentView = root.findViewById(MeetingSdkResources.id.tips_dialog_content);
        bind(contentView, content, contentRes, 0);
        contentView.setOnClickListener(this);
        bind(root.findViewById(MeetingSdkResources.id.tips_dialog_cancel), cancel, cancelRes, cancelColor);
        bind(root.findViewById(MeetingSdkResources.id.tips_dialog_confirm), confirm, confirmRes, confirmColor);
        return root;
    }

    /**
     * The text comes from text first, and from textRes only when text is null or empty and textRes
     * is nonzero. For example, a null content with contentRes set shows the resource string. With
     * neither set the view is GONE, which is how a dialog drops its cancel button.
     */
    private void bind(TextView view, CharSequence text, int textRes, int colorRes) {
        if (TextUtils.isEmpty(text) && textRes != 0) {
            text = getString(textRes);
        }
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
        if (colorRes != 0) {
            view.setTextColor(view.getContext().getResources().getColor(colorRes));
        }
        // Every bound view, title included, goes to onClick; ids not handled there do nothing.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == MeetingSdkResources.id.tips_dialog_confirm) {
            // dismissAllowingStateLoss also works after the state is saved, and dismissing first
            // means the callback runs with the dialog already closing.
            dismissAllowingStateLoss();
            onConfirmClick();
        } else if (id == MeetingSdkResources.id.tips_dialog_cancel) {
            dismissAllowingStateLoss();
            onCancelClick();
        } else if (id == MeetingSdkResources.id.tips_dialog_content) {
            // Taps on the text do not dismiss, and the base onContentClick does nothing.
            onContentClick();
        }
    }

    protected void onConfirmClick() {
        if (callback != null) callback.onConfirmClick();
    }

    protected void onCancelClick() {
        if (callback != null) callback.onCancelClick();
    }

    protected void onContentClick() {
    }

    /**
     * The super call runs first, then the caller's listener, then the one set through
     * setOnWindowDismissListener.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
        if (windowDismissListener != null) windowDismissListener.onDismiss();
    }

    @Override
    public void show(FragmentActivity activity) {
        showAllowingStateLoss(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    @Override
    public boolean isShowing() {
        // False before the dialog is created and after it is gone.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        windowDismissListener = listener;
    }

    public static class Builder {
        private final TipsDialogFragment dialog = new TipsDialogFragment();

        public Builder setTitle(CharSequence title) { dialog.title = title; return this; }

        public Builder setContent(CharSequence content) { dialog.content = content; return this; }

        /**
         * Each text setter clears the other form, so the last call wins; e.g. setConfirm("OK")
         * followed by setConfirm(resId) shows the resource.
         */
        public Builder setConfirm(CharSequence confirm) { dialog.confirm = confirm; dialog.confirmRes = 0; return this; }

        public Builder setConfirm(int confirmRes) { dialog.confirmRes = confirmRes; dialog.confirm = null; return this; }

        public Builder setCancel(CharSequence cancel) { dialog.cancel = cancel; dialog.cancelRes = 0; return this; }

        public Builder setCancel(int cancelRes) { dialog.cancelRes = cancelRes; dialog.cancel = null; return this; }

        public Builder setConfirmColor(int colorRes) { dialog.confirmColor = colorRes; return this; }

        public Builder setCancelColor(int colorRes) { dialog.cancelColor = colorRes; return this; }

        public Builder setCallback(Callback callback) { dialog.callback = callback; return this; }

        /**
         * Returns the same instance each time, so calling build twice gives one dialog.
         */
        public TipsDialogFragment build() { return dialog; }
    }
}
