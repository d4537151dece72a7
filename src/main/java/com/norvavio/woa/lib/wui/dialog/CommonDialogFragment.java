/*
 * Shows a configurable alert-style dialog as a DialogFragment, reading every text, color, size,
 * visibility flag and listener through the static getters of the nested DialogAccessor rather than
 * from instance fields. onCreateView makes the window background transparent, attaches dismiss
 * listeners and inflates the layout named by layoutRes. onViewCreated then looks up the views by
 * id, runs the bind methods and ends with updateDividers. onStart can remove the window dim, and
 * onClick and onDismiss route button clicks and dismissal to the listeners the accessor returns.
 * The view fields are set only in onViewCreated, so the bind methods must run after that lookup,
 * and each returns early when its view is missing from the layout.
 */
package com.norvavio.woa.lib.wui.dialog;

import app.dialog.DialogDismissListener;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.font.KIMSdkDisplayUtils;

/**
 * Implements DialogInterface so that it can pass itself as the dialog argument to
 * DialogInterface.OnClickListener callbacks, with cancel mapped onto dismiss.
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface {
    private static final int layoutId = R.layout.wui_layout_common_dialogfragment;
    @Nullable
    private TextView titleView, contentView, negativeView, positiveView, neutralView;
    @Nullable
    private ImageView closeView;
    /**
     * Button separators, shown or hidden by updateDividers according to how many button flags are
     * on.
     */
    @Nullable
    private View divider1, divider2;

    /**
     * The title shows only when titleVisible is true; otherwise it is GONE and takes no space. For
     * size and color, -1 means keep the layout's value. Max lines applies only when positive, so 0
     * or a negative value keeps the layout limit.
     */
    private void bindTitle() {
        if (titleView == null) {
            return;
        }

        if (DialogAccessor.titleVisible(null)) {
            titleView.setVisibility(View.VISIBLE);

            if (DialogAccessor.titleTextSize(null) != -1) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.titleTextSize(null));
            }

            // Bold is only ever added: when titleBold is false, whatever typeface the layout set
            // stays in place and is not reset to normal.
            if (DialogAccessor.titleBold(null)) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (DialogAccessor.titleTextColor(null) != -1) {
                titleView.setTextColor(DialogAccessor.titleTextColor(null));
            }

            if (DialogAccessor.titleMaxLines(null) > 0) {
                titleView.setMaxLines(DialogAccessor.titleMaxLines(null));
            }

            // Gravity is set on both branches, so the title alignment always follows titleCentered.
            if (DialogAccessor.titleCentered(null)) {
                titleView.setGravity(Gravity.CENTER);
            } else {
                titleView.setGravity(Gravity.START);
            }

            // Text is applied after size, color and line limit, and a null from titleText leaves
            // the title empty, because TextView treats null text as empty.
            titleView.setText(DialogAccessor.titleText(null));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The close icon gets this fragment as its click listener only when it is visible; onClick
     * then dismisses for R.id.close. A closeImageRes of -1 keeps the layout's drawable, and any
     * other value is used as a drawable resource id.
     */
    private void bindCloseButton() {
        if (closeView == null) {
            return;
        }

        if (DialogAccessor.closeVisible(null)) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this);

            if (DialogAccessor.closeImageRes(null) != -1) {
                closeView.setImageResource(DialogAccessor.closeImageRes(null));
            }
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike the title, the content has no visibility flag, so it always keeps the layout's
     * visibility, and its gravity is set on both branches. Size and color use -1 to keep the
     * layout value, and a max line count of 0 or less keeps the layout limit.
     */
    private void bindContent() {
        if (contentView == null) {
            return;
        }
        if (DialogAccessor.contentCentered(null)) {
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(Gravity.START);
        }
        if (DialogAccessor.contentTextSize(null) != -1) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.contentTextSize(null));
        }

        if (DialogAccessor.contentTextColor(null) != -1) {
            contentView.setTextColor(DialogAccessor.contentTextColor(null));
        }

        if (DialogAccessor.contentMaxLines(null) > 0) {
            contentView.setMaxLines(DialogAccessor.contentMaxLines(null));
        }
        contentView.setText(DialogAccessor.contentText(null));
        // ScrollingMovementMethod lets text longer than the line limit scroll inside the view
        // instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A null label keeps the layout's default text. Text size comes from buttonTextSize, which all
     * three buttons share. Changing it resizes every visible button.
     */
    private void bindPositiveButton() {
        if (positiveView == null) {
            return;
        }

        if (DialogAccessor.positiveVisible(null)) {
            positiveView.setOnClickListener(this);
            positiveView.setVisibility(View.VISIBLE);

            if (DialogAccessor.positiveText(null) != null) {
                positiveView.setText(DialogAccessor.positiveText(null));
            }

            if (DialogAccessor.positiveTextColor(null) != -1) {
                positiveView.setTextColor(DialogAccessor.positiveTextColor(null));
            }

            if (DialogAccessor.buttonTextSize(null) != -1) {
                positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.buttonTextSize(null));
            }
        } else {
            positiveView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rules as bindPositiveButton: a visible button gets this fragment as its
     * listener, a null label keeps the layout text, a color of -1 keeps the layout color, and the
     * size comes from the shared buttonTextSize.
     */
    private void bindNegativeButton() {
        if (negativeView == null) {
            return;
        }

        if (DialogAccessor.negativeVisible(null)) {
            negativeView.setOnClickListener(this);
            negativeView.setVisibility(View.VISIBLE);

            if (DialogAccessor.negativeText(null) != null) {
                negativeView.setText(DialogAccessor.negativeText(null));
            }

            if (DialogAccessor.negativeTextColor(null) != -1) {
                negativeView.setTextColor(DialogAccessor.negativeTextColor(null));
            }

            if (DialogAccessor.buttonTextSize(null) != -1) {
                negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.buttonTextSize(null));
            }
        } else {
            negativeView.setVisibility(View.GONE);
        }
    }

    /**
     * Neutral counterpart of the other two button binders, with the same null and -1 rules and the
     * same shared button text size.
     */
    private void bindNeutralButton() {
        if (neutralView == null) {
            return;
        }

        if (DialogAccessor.neutralVisible(null)) {
            neutralView.setOnClickListener(this);
            neutralView.setVisibility(View.VISIBLE);

            if (DialogAccessor.neutralText(null) != null) {
                neutralView.setText(DialogAccessor.neutralText(null));
            }

            if (DialogAccessor.neutralTextColor(null) != -1) {
                neutralView.setTextColor(DialogAccessor.neutralTextColor(null));
            }

            if (DialogAccessor.buttonTextSize(null) != -1) {
                neutralView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.buttonTextSize(null));
            }

        } else {
            neutralView.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the accessor's visibility flags, not the views' real visibility, so a flag that is on
     * for a button missing from the layout still counts. For example, positive and negative on
     * with neutral off gives 2, so divider1 shows and divider2 is gone; a count of 0 or 1 hides
     * both.
     */
    private void updateDividers() {
        // 计算可见按钮数量
        int visibleButtonsCount = 0;
        if (DialogAccessor.positiveVisible(null)) {
            visibleButtonsCount++;
        }
        if (DialogAccessor.negativeVisible(null)) {
            visibleButtonsCount++;
        }
        if (DialogAccessor.neutralVisible(null)) {
            visibleButtonsCount++;
        }

        // 根据可见按钮数量更新分隔线的可见性
        if (visibleButtonsCount == 3) {
            // 如果三个按钮都存在，显示同时分隔线
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.VISIBLE);
            }
        } else if (visibleButtonsCount == 2) {
            // 如果只有两个按钮，显示一个分隔线
            if (divider1 != null) {
                divider1.setVisibility(View.VISIBLE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.GONE);
            }
        } else {
            // 如果只有一个或没有按钮，隐藏两个分隔线
            if (divider1 != null) {
                divider1.setVisibility(View.GONE);
            }
            if (divider2 != null) {
                divider2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does the same as dismiss, so onDismiss and its dismissListener run, but no cancel-specific
     * callback is triggered from here.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * When dismissOnClick is true, every click first requests dismissal, and the button listener
     * runs afterwards. A button's own listener takes precedence over the shared clickListener
     * listener. The shared listener tells buttons apart by the BUTTON_* constant passed.
     */
    @Override
    public void onClick(View v) {
        if (DialogAccessor.dismissOnClick(null)) {
            dismiss();
        }

        // Buttons are told apart by view id, so the layout from layoutRes must use the ids close,
        // negative, positive and neutral for a click to reach any handler.
        final int id = v.getId();

        // The close icon only dismisses, guarded by isVisible, and notifies no click listener, so
        // only dismissListener hears about it.
        if (id == R.id.close) {
            if (isVisible()) {
                dismiss();
            }
        } else if (id == R.id.negative) {
            // For example, with both negativeListener and clickListener set, a negative click
            // calls only negativeListener; with neither set, the click does nothing beyond the
            // optional dismiss above.
            if (DialogAccessor.negativeListener(null) != null) {
                DialogAccessor.negativeListener(null).onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else if (DialogAccessor.clickListener(null) != null) {
                DialogAccessor.clickListener(null).onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (id == R.id.positive) {
            if (DialogAccessor.positiveListener(null) != null) {
                DialogAccessor.positiveListener(null).onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else if (DialogAccessor.clickListener(null) != null) {
                DialogAccessor.clickListener(null).onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (id == R.id.neutral) {
            if (DialogAccessor.neutralListener(null) != null) {
                DialogAccessor.neutralListener(null).onClick(this, DialogInterface.BUTTON_NEUTRAL);
            } else if (DialogAccessor.clickListener(null) != null) {
                DialogAccessor.clickListener(null).onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent background lets the inflated layout's own shape show instead of the
        // default window frame. Dismiss listeners are attached under the same dialog-and-window
        // check, so without a window neither step happens.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DialogDismissListener.attachListeners(this);
        }

        // The layout comes from layoutRes, not from layoutId. Its ids must match the lookups in
        // onViewCreated.
        return inflater.inflate(DialogAccessor.layoutRes(null), container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // super runs first so the fragment finishes its own dismissal before the external
        // dismissListener is told, and that listener receives the same dialog this callback got.
        super.onDismiss(dialog);

        if (DialogAccessor.dismissListener(null) != null) {
            DialogAccessor.dismissListener(null).onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        // Runs on every start. When noDim is true, dimAmount is set to 0 so content behind the
        // dialog is not darkened, while the dim flag itself stays set.
        super.onStart();

        if (DialogAccessor.noDim(null)) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                final Window window = getDialog().getWindow();
                // The attributes are read, changed and written back with setAttributes so that the
                // window applies the new dim amount.
                final WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The container is resized through KIMSdkDisplayUtils.adjustViewLayoutSize before any
        // binding, and only when the layout has that id.
        ConstraintLayout container = view.findViewById(R.id.wui_common_dialog_container);
        if (null != container) {
            KIMSdkDisplayUtils.adjustViewLayoutSize(container);
        }
        // The view fields are filled here and nowhere else, so every bind method depends on this
        // lookup having run first; updateDividers reads only accessor flags and the divider
        // fields.
        titleView = view.findViewById(R.id.title);
        closeView = view.findViewById(R.id.close);
        contentView = view.findViewById(R.id.content);
        negativeView = view.findViewById(R.id.negative);
        positiveView = view.findViewById(R.id.positive);
        neutralView = view.findViewById(R.id.neutral);
        divider1 = view.findViewById(R.id.splite1);
        divider2 = view.findViewById(R.id.splite2);

        bindCloseButton();
        bindTitle();
        bindContent();
        bindPositiveButton();
        bindNegativeButton();
        bindNeutralButton();

        updateDividers();
    }

    /**
     * Static getters that every bind method and callback in this class reads. Each takes an
     * accessor argument, and every call in this class passes null.
     */
    public static class DialogAccessor {
        static int contentTextSize(DialogAccessor accessor) {
            throw null;
        }

        static int contentTextColor(DialogAccessor accessor) {
            throw null;
        }

        static int contentMaxLines(DialogAccessor accessor) {
            throw null;
        }

        static String contentText(DialogAccessor accessor) {
            throw null;
        }

        static boolean closeVisible(DialogAccessor accessor) {
            throw null;
        }

        static int closeImageRes(DialogAccessor accessor) {
            throw null;
        }

        static int layoutRes(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnDismissListener dismissListener(DialogAccessor accessor) {
            throw null;
        }

        static boolean positiveVisible(DialogAccessor accessor) {
            throw null;
        }

        static boolean negativeVisible(DialogAccessor accessor) {
            throw null;
        }

        static boolean neutralVisible(DialogAccessor accessor) {
            throw null;
        }

        static String neutralText(DialogAccessor accessor) {
            throw null;
        }

        static int neutralTextColor(DialogAccessor accessor) {
            throw null;
        }

        static int buttonTextSize(DialogAccessor accessor) {
            throw null;
        }

        static String negativeText(DialogAccessor accessor) {
            throw null;
        }

        static int negativeTextColor(DialogAccessor accessor) {
            throw null;
        }

        static String positiveText(DialogAccessor accessor) {
            throw null;
        }

        static int positiveTextColor(DialogAccessor accessor) {
            throw null;
        }

        static boolean noDim(DialogAccessor accessor) {
            throw null;
        }

        static boolean titleVisible(DialogAccessor accessor) {
            throw null;
        }

        static int titleTextSize(DialogAccessor accessor) {
            throw null;
        }

        static boolean titleBold(DialogAccessor accessor) {
            throw null;
        }

        static int titleTextColor(DialogAccessor accessor) {
            throw null;
        }

        static int titleMaxLines(DialogAccessor accessor) {
            throw null;
        }

        static boolean titleCentered(DialogAccessor accessor) {
            throw null;
        }

        static String titleText(DialogAccessor accessor) {
            throw null;
        }

        static boolean dismissOnClick(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener negativeListener(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener clickListener(DialogAccessor accessor) {
            throw null;
        }

        static boolean contentCentered(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener positiveListener(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener neutralListener(DialogAccessor accessor) {
            throw null;
        }
    }
}
