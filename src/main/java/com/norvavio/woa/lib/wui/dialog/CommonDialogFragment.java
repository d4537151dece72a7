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
 * Dialog fragment whose title, close icon, content and up to three buttons are each configured
 * from DialogAccessor values. It also implements DialogInterface, so button listeners receive this
 * fragment as the dialog.
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface {
    private static final int layoutId = R.layout.wui_layout_common_dialogfragment;
    /**
     * These views are nullable because the inflated layout may not contain all of them. Each bind
     * method returns early when its view is absent.
     */
    @Nullable
    private TextView titleView, contentView, negativeView, positiveView, neutralView;
    @Nullable
    private ImageView closeView;
    @Nullable
    private View divider1, divider2;

    /**
     * The title shows only when access$18200 is true; otherwise it is GONE and takes no space. For
     * size and color, -1 means keep the layout's value. Max lines applies only when positive, so 0
     * or a negative value keeps the layout limit.
     */
    private void bindTitle() {
        if (titleView == null) {
            return;
        }

        if (DialogAccessor.access$18200(null)) {
            titleView.setVisibility(View.VISIBLE);

            if (DialogAccessor.access$18300(null) != -1) {
                // The size is in sp, so it scales with the user's font-size setting.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.access$18300(null));
            }

            if (DialogAccessor.access$18400(null)) {
                // Bold is only ever added here. A false flag does not remove a bold style already
                // set in the layout.
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }

            if (DialogAccessor.access$18500(null) != -1) {
                titleView.setTextColor(DialogAccessor.access$18500(null));
            }

            if (DialogAccessor.access$18600(null) > 0) {
                titleView.setMaxLines(DialogAccessor.access$18600(null));
            }

            // Gravity is set on both branches, so the title alignment always follows access$18700.
            if (DialogAccessor.access$18700(null)) {
                titleView.setGravity(Gravity.CENTER);
            } else {
                titleView.setGravity(Gravity.START);
            }

            titleView.setText(DialogAccessor.access$18900(null));
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /**
     * The close icon gets this fragment as its click listener only when shown. Image -1 keeps the
     * layout's icon.
     */
    private void bindCloseButton() {
        if (closeView == null) {
            return;
        }

        if (DialogAccessor.access$16100(null)) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(this);

            if (DialogAccessor.access$16200(null) != -1) {
                closeView.setImageResource(DialogAccessor.access$16200(null));
            }
        } else {
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Content has no visibility flag and is always bound. The -1 and positive-only rules match the
     * title. A scrolling movement method lets text beyond the max-lines limit scroll inside the
     * view.
     */
    private void bindContent() {
        if (contentView == null) {
            return;
        }
        if (DialogAccessor.access$19500(null)) {
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(Gravity.START);
        }
        if (DialogAccessor.access$15400(null) != -1) {
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.access$15400(null));
        }

        if (DialogAccessor.access$15600(null) != -1) {
            contentView.setTextColor(DialogAccessor.access$15600(null));
        }

        if (DialogAccessor.access$15700(null) > 0) {
            contentView.setMaxLines(DialogAccessor.access$15700(null));
        }
        contentView.setText(DialogAccessor.access$15900(null));
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A null label keeps the layout's default text. Text size comes from access$17300, which all
     * three buttons share. Changing it resizes every visible button.
     */
    private void bindPositiveButton() {
        if (positiveView == null) {
            return;
        }

        if (DialogAccessor.access$16500(null)) {
            positiveView.setOnClickListener(this);
            positiveView.setVisibility(View.VISIBLE);

            if (DialogAccessor.access$17800(null) != null) {
                positiveView.setText(DialogAccessor.access$17800(null));
            }

            if (DialogAccessor.access$18000(null) != -1) {
                positiveView.setTextColor(DialogAccessor.access$18000(null));
            }

            if (DialogAccessor.access$17300(null) != -1) {
                positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.access$17300(null));
            }
        } else {
            positiveView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the positive button, using its own flag, label and color.
     */
    private void bindNegativeButton() {
        if (negativeView == null) {
            return;
        }

        if (DialogAccessor.access$16600(null)) {
            negativeView.setOnClickListener(this);
            negativeView.setVisibility(View.VISIBLE);

            if (DialogAccessor.access$17400(null) != null) {
                negativeView.setText(DialogAccessor.access$17400(null));
            }

            if (DialogAccessor.access$17600(null) != -1) {
                negativeView.setTextColor(DialogAccessor.access$17600(null));
            }

            if (DialogAccessor.access$17300(null) != -1) {
                negativeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.access$17300(null));
            }
        } else {
            negativeView.setVisibility(View.GONE);
        }
    }

    /**
     * Same rules as the positive button, using its own flag, label and color.
     */
    private void bindNeutralButton() {
        if (neutralView == null) {
            return;
        }

        if (DialogAccessor.access$16800(null)) {
            neutralView.setOnClickListener(this);
            neutralView.setVisibility(View.VISIBLE);

            if (DialogAccessor.access$16900(null) != null) {
                neutralView.setText(DialogAccessor.access$16900(null));
            }

            if (DialogAccessor.access$17200(null) != -1) {
                neutralView.setTextColor(DialogAccessor.access$17200(null));
            }

            if (DialogAccessor.access$17300(null) != -1) {
                neutralView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DialogAccessor.access$17300(null));
            }

        } else {
            neutralView.setVisibility(View.GONE);
        }
    }

    /**
     * Dividers follow the three visibility flags, not the views. A flag that is true for a button
     * missing from the layout still counts. Example: positive and neutral on, negative off gives
     * 2, so divider1 is visible and divider2 is gone.
     */
    private void updateDividers() {
        // 计算可见按钮数量
        int visibleButtonsCount = 0;
        if (DialogAccessor.access$16500(null)) {
            visibleButtonsCount++;
        }
        if (DialogAccessor.access$16600(null)) {
            visibleButtonsCount++;
        }
        if (DialogAccessor.access$16800(null)) {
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
     * cancel() from DialogInterface is routed to dismiss(), so onDismiss below runs instead of a
     * cancel path.
     */
    @Override
    public void cancel() {
        dismiss();
    }

    /**
     * When access$19100 is true, every click first requests dismissal, and the button listener
     * runs afterwards. A button's own listener takes precedence over the shared access$19300
     * listener. The shared listener tells buttons apart by the BUTTON_* constant passed.
     */
    @Override
    public void onClick(View v) {
        if (DialogAccessor.access$19100(null)) {
            dismiss();
        }

        final int id = v.getId();

        // The close icon only dismisses, and only while visible. No click listener is notified for
        // it.
        if (id == R.id.close) {
            if (isVisible()) {
                dismiss();
            }
        } else if (id == R.id.negative) {
            if (DialogAccessor.access$19200(null) != null) {
                DialogAccessor.access$19200(null).onClick(this, DialogInterface.BUTTON_NEGATIVE);
            } else if (DialogAccessor.access$19300(null) != null) {
                DialogAccessor.access$19300(null).onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (id == R.id.positive) {
            if (DialogAccessor.access$19600(null) != null) {
                DialogAccessor.access$19600(null).onClick(this, DialogInterface.BUTTON_POSITIVE);
            } else if (DialogAccessor.access$19300(null) != null) {
                DialogAccessor.access$19300(null).onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (id == R.id.neutral) {
            if (DialogAccessor.access$19700(null) != null) {
                DialogAccessor.access$19700(null).onClick(this, DialogInterface.BUTTON_NEUTRAL);
            } else if (DialogAccessor.access$19300(null) != null) {
                DialogAccessor.access$19300(null).onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    }

    /**
     * A transparent window background lets the layout's own background show without the default
     * dialog frame. Both steps are skipped when there is no dialog window.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DialogDismissListener.attachListeners(this);
        }

        // The layout comes from access$16300, not from layoutId. Its ids must match the lookups in
        // onViewCreated.
        return inflater.inflate(DialogAccessor.access$16300(null), container, false);
    }

    /**
     * super runs first, then the optional external dismiss listener is notified.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (DialogAccessor.access$16400(null) != null) {
            DialogAccessor.access$16400(null).onDismiss(dialog);
        }
    }

    /**
     * This runs after super.onStart(), which shows the dialog, so the zero dim amount is applied
     * to the live window.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (DialogAccessor.access$18100(null)) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                final Window window = getDialog().getWindow();
                final WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                window.setAttributes(params);
            }
        }
    }

    /**
     * Size adjustment runs before binding. All views are looked up before any bind method reads
     * them. Dividers are updated last because they depend on the button flags.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ConstraintLayout container = view.findViewById(R.id.wui_common_dialog_container);
        if (null != container) {
            KIMSdkDisplayUtils.adjustViewLayoutSize(container);
        }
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
     * Static getters read by the bind and click methods. Every call here passes null as the
     * accessor argument.
     */
    public static class DialogAccessor {
        static int access$15400(DialogAccessor accessor) {
            throw null;
        }

        static int access$15600(DialogAccessor accessor) {
            throw null;
        }

        static int access$15700(DialogAccessor accessor) {
            throw null;
        }

        static String access$15900(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$16100(DialogAccessor accessor) {
            throw null;
        }

        static int access$16200(DialogAccessor accessor) {
            throw null;
        }

        static int access$16300(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnDismissListener access$16400(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$16500(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$16600(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$16800(DialogAccessor accessor) {
            throw null;
        }

        static String access$16900(DialogAccessor accessor) {
            throw null;
        }

        static int access$17200(DialogAccessor accessor) {
            throw null;
        }

        static int access$17300(DialogAccessor accessor) {
            throw null;
        }

        static String access$17400(DialogAccessor accessor) {
            throw null;
        }

        static int access$17600(DialogAccessor accessor) {
            throw null;
        }

        static String access$17800(DialogAccessor accessor) {
            throw null;
        }

        static int access$18000(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$18100(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$18200(DialogAccessor accessor) {
            throw null;
        }

        static int access$18300(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$18400(DialogAccessor accessor) {
            throw null;
        }

        static int access$18500(DialogAccessor accessor) {
            throw null;
        }

        static int access$18600(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$18700(DialogAccessor accessor) {
            throw null;
        }

        static String access$18900(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$19100(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$19200(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$19300(DialogAccessor accessor) {
            throw null;
        }

        static boolean access$19500(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$19600(DialogAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$19700(DialogAccessor accessor) {
            throw null;
        }
    }
}
