/*
 * Shows a bottom sheet holding a menu list and an optional cancel row, with settings read through
 * the static access$ getters of BottomSheetAccessor. onCreateDialog supplies a WBottomSheetDialog
 * styled with wuiBottomSheetStyle, and onCreateView inflates the layout given by access$16300.
 * onViewCreated finds the list, cancel and divider views, then sets up the list and the cancel
 * row. show runs the transaction through the activity's UI thread when an activity is attached and
 * skips it once the manager's state is saved. onClick, onCancel and onDismiss forward to listeners
 * from the accessor, and onStart can remove the window dim.
 */
package com.norvavio.woa.lib.wui.dialog;

import density.ExceptionFormatter;

import app.dialog.DialogDismissListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norvavio.woa.lib.wlog.WLog;
import com.norvavio.woa.lib.wui.R;
import com.norvavio.woa.lib.wui.recyclerview.RecyclerItemClickListener;
import com.norvavio.woa.lib.wui.uimode.UiModeHelper;

/**
 * Implements DialogInterface so the cancel row can pass this fragment to
 * DialogInterface.OnClickListener callbacks.
 */
public class WBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener, DialogInterface {
    private static final int layoutId = R.layout.wui_dialog_fragment_bottom_sheet;
    private static final int itemLayoutId = R.layout.wui_list_item_bottom_sheet;

    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private TextView cancelView;
    @Nullable
    private View dividerView;

    static BottomSheetAccessor access$15400(WBottomSheetDialogFragment fragment) {
        return null;
    }

    static ItemAdapter access$15600(WBottomSheetDialogFragment fragment) {
        return null;
    }

    /**
     * access$16800 decides whether the cancel row and the divider view are shown together. For the
     * text size, text, divider height and both colors, -1 or null keeps the default; a text color
     * or divider color of -1 falls back to a UiModeHelper resource rather than the layout value.
     */
    private void updateCancelView() {
        if (cancelView == null) {
            return;
        }

        if (BottomSheetAccessor.access$16800(null)) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(this);

            if (BottomSheetAccessor.access$16900(null) != -1) {
                // setTextSize without a unit uses scaled pixels, the same sp unit
                // CommonDialogFragment passes explicitly.
                cancelView.setTextSize(BottomSheetAccessor.access$16900(null));
            }

            if (BottomSheetAccessor.access$17200(null) != null) {
                cancelView.setText(BottomSheetAccessor.access$17200(null));
            }

            if (BottomSheetAccessor.access$17300(null) != -1) {
                cancelView.setTextColor(BottomSheetAccessor.access$17300(null));
            } else {
                UiModeHelper.setTextColorRes(cancelView, R.color.kd_color_text_primary);
            }

            // A missing divider view ends the method here, after the cancel row is already fully
            // set up.
            if (null == dividerView) {
                return;
            }

            dividerView.setVisibility(View.VISIBLE);

            if (BottomSheetAccessor.access$15400(null) != -1) {
                final ViewGroup.LayoutParams layoutParams = dividerView.getLayoutParams();

                // The height is written into the divider's existing layout params; a view with
                // none yet keeps its size.
                if (layoutParams != null) {
                    layoutParams.height = BottomSheetAccessor.access$15400(null);
                    dividerView.setLayoutParams(layoutParams);
                }
            }

            if (BottomSheetAccessor.access$15600(null) != -1) {
                dividerView.setBackgroundColor(BottomSheetAccessor.access$15600(null));
            } else {
                UiModeHelper.setBackgroundRes(dividerView, R.color.kd_color_background_plate);
            }
        } else {
            cancelView.setVisibility(View.GONE);
            if (null == dividerView) {
                return;
            }

            dividerView.setVisibility(View.GONE);
        }
    }

    private void showDeferred(final FragmentManager manager, final String tag) {
        // runOnUiThread runs this at once when already on the UI thread and otherwise posts it, so
        // the saved-state check happens at the moment it actually runs.
        showIfNotSaved(manager, tag);
    }

    private void showIfNotSaved(@NonNull FragmentManager manager, String tag) {
        // Committing a dialog transaction after the state is saved makes FragmentManager throw
        // IllegalStateException, so in that case the sheet is simply not shown.
        if (!manager.isStateSaved()) {
            super.show(manager, tag);
        }
    }

    private void initRecyclerview() {
        if (null == recyclerView) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(null);

        // A divider decoration is added only when access$15700 is not -1, and that value is used
        // as the drawable resource for the vertical DividerItemDecoration.
        if (BottomSheetAccessor.access$15700(null) != -1) {
            final DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), BottomSheetAccessor.access$15700(null)));
            recyclerView.addItemDecoration(divider);
        }

        // Item taps arrive through RecyclerItemClickListener's touch handling. Any exception
        // raised while handling a tap is caught and logged with WLog under the
        // wui-WBottomSheetDialogFragment tag, so it does not propagate.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.NoOpItemClickListener() {
            @Override
            public void onItemClick(MotionEvent e, View v, int position) {
                try {
                    WBottomSheetDialogFragment.access$15400(WBottomSheetDialogFragment.this);
                    // This is the same flag onClick checks before it dismisses on a click.
                    if (BottomSheetAccessor.access$15900(null)) {
                        dismiss();
                    }
                    WBottomSheetDialogFragment.access$15600(WBottomSheetDialogFragment.this);
                    throw null;
                } catch (Exception ex) {
                    WLog.i("wui-WBottomSheetDialogFragment", ExceptionFormatter.INSTANCE.format(ex));
                }
            }
        }));
    }

    @Override
    public void cancel() {
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs when the dialog itself is cancelled, for example by back or an outside touch;
        // cancel() above does not lead here, since it calls dismiss directly.
        super.onCancel(dialog);
        if (BottomSheetAccessor.access$16500(null) != null) {
            BottomSheetAccessor.access$16500(null).onCancel(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        if (BottomSheetAccessor.access$15900(null)) {
            dismiss();
        }

        // The cancel row is the only view given this listener. Its handler comes from access$16200
        // first, otherwise from access$16100, and either one receives -99999 as the which
        // argument. Dismissal can be requested twice, once by the access$15900 flag and once by
        // the isVisible check.
        if (v.getId() == R.id.tv_bottom_sheet_cancel) {
            if (isVisible()) {
                dismiss();
            }

            if (BottomSheetAccessor.access$16200(null) != null) {
                BottomSheetAccessor.access$16200(null).onClick(this, -99999);
            } else if (BottomSheetAccessor.access$16100(null) != null) {
                BottomSheetAccessor.access$16100(null).onClick(this, -99999);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The style is passed to the WBottomSheetDialog itself rather than set on the fragment.
        return new WBottomSheetDialog(getContext(), R.style.wuiBottomSheetStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike CommonDialogFragment, only the dialog is checked before attaching listeners, and
        // the window background is left unchanged.
        if (getDialog() != null) {
            DialogDismissListener.attachListeners(this);
        }

        return inflater.inflate(BottomSheetAccessor.access$16300(null), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (BottomSheetAccessor.access$16600(null) != null) {
            BottomSheetAccessor.access$16600(null).onDismiss(dialog);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (BottomSheetAccessor.access$16400(null)) {
            if (getDialog() != null && getDialog().getWindow() != null) {
                final Window window = getDialog().getWindow();
                // The flag is cleared before the attributes are read, so the params written back
                // carry both the cleared flag and the zero dim amount.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                final WindowManager.LayoutParams params = window.getAttributes();
                params.dimAmount = 0f;
                window.setAttributes(params);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // UiModeHelper is attached before the views are looked up, and updateCancelView later
        // relies on UiModeHelper setters for its fallback colors.
        UiModeHelper.attachFragment(this, view);
        recyclerView = view.findViewById(R.id.rv_bottom_sheet_menu);
        cancelView = view.findViewById(R.id.tv_bottom_sheet_cancel);
        dividerView = view.findViewById(R.id.v_bottom_sheet_divider);

        initRecyclerview();
        updateCancelView();
    }

    @Override
    public void show(@NonNull final FragmentManager manager, final String tag) {
        // With an activity attached, the show goes through runOnUiThread; without one, the
        // saved-state check and show run directly on the caller's thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> showDeferred(manager, tag));
        } else {
            showIfNotSaved(manager, tag);
        }
    }

    /**
     * Static getters read throughout this class; every call in this class passes null as the
     * accessor argument.
     */
    public static class BottomSheetAccessor {
        static int access$15400(BottomSheetAccessor accessor) {
            throw null;
        }

        static int access$15600(BottomSheetAccessor accessor) {
            throw null;
        }

        static int access$15700(BottomSheetAccessor accessor) {
            throw null;
        }

        static boolean access$15900(BottomSheetAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$16100(BottomSheetAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnClickListener access$16200(BottomSheetAccessor accessor) {
            throw null;
        }

        static int access$16300(BottomSheetAccessor accessor) {
            throw null;
        }

        static boolean access$16400(BottomSheetAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnCancelListener access$16500(BottomSheetAccessor accessor) {
            throw null;
        }

        static DialogInterface.OnDismissListener access$16600(BottomSheetAccessor accessor) {
            throw null;
        }

        static boolean access$16800(BottomSheetAccessor accessor) {
            throw null;
        }

        static int access$16900(BottomSheetAccessor accessor) {
            throw null;
        }

        static String access$17200(BottomSheetAccessor accessor) {
            throw null;
        }

        static int access$17300(BottomSheetAccessor accessor) {
            throw null;
        }
    }

    abstract class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    }
}
