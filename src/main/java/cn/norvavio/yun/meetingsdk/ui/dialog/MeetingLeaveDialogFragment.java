/*
 * Shows a leave-meeting confirmation with a title, a hint, and leave and cancel buttons.
 * newInstance serializes the Builder into the fragment arguments, onCreate reads it back, and
 * onCreateView fills the title and hint from it. Clicks on either button go to onClick, which
 * reports to the Callback and dismisses. onDismiss calls an optional dismiss listener after the
 * base class has handled the dismissal. The callback and the dismiss listener are set on the
 * instance, not stored in the arguments.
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
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.io.Serializable;

/**
 * @ClassName MeetingLeaveDialogFragment
 * @Description 离开会议的dialog
 */
public class MeetingLeaveDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Bundle key shared by newInstance, which writes the Builder, and onCreate, which reads it.
     */
    private static final String ARG_PARAM_BUILDER = "builder";
    private Builder builder;
    private Callback mCallback;
    /**
     * Holds the listener passed to setOnDismissListener; onDismiss calls it after the base
     * dismissal.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    private TextView mLeaveTextView;
    private TextView mCancelTextView;
    private TextView mTitleTextView;
    private TextView mHintTextView;

    public MeetingLeaveDialogFragment() {
    }

    /**
     * Putting the Builder in the arguments lets onCreate read it back, which is why Builder
     * implements Serializable.
     */
    public static final MeetingLeaveDialogFragment newInstance(Builder builder) {
        MeetingLeaveDialogFragment fragment = new MeetingLeaveDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_BUILDER, builder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a click returns here and the dialog stays open.
        if (mCallback == null) {
            return;
        }
        // Any other clicked id skips both callbacks but still dismisses.
        if (v.getId() == MeetingSdkResources.id.item_tv_dialog_leave) {
            mCallback.onLeaveClick();
        } else if (v.getId() == MeetingSdkResources.id.item_tv_dialog_cancel) {
            mCallback.onCancelClick();
        }
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when no arguments were set, and onCreateView then keeps the layout's own
            // texts.
            builder = (Builder) getArguments().getSerializable(ARG_PARAM_BUILDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_leave_meeting, container, false);
        mLeaveTextView = view.findViewById(MeetingSdkResources.id.item_tv_dialog_leave);
        mCancelTextView = view.findViewById(MeetingSdkResources.id.item_tv_dialog_cancel);
        mTitleTextView = view.findViewById(MeetingSdkResources.id.item_tv_dialog_title);
        mHintTextView = view.findViewById(MeetingSdkResources.id.item_tv_dialog_hint);
        mLeaveTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);
        if (builder == null) {
            return view;
        }
        // A non-empty string wins over a resource id, and 0 counts as no id: with title "" and
        // titleStringId set, the resource text is shown; with neither set, the layout's text
        // stays.
        if (!TextUtils.isEmpty(builder.title)) {
            mTitleTextView.setText(builder.title);
        } else if (builder.titleStringId != 0) {
            mTitleTextView.setText(builder.titleStringId);
        }
        if (!TextUtils.isEmpty(builder.hint)) {
            mHintTextView.setText(builder.hint);
        } else if (builder.hintStringId != 0) {
            mHintTextView.setText(builder.hintStringId);
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base call runs first, then the optional listener receives the same dialog interface.
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnClickListener = listener;
    }

    public interface Callback {

        void onLeaveClick();

        void onCancelClick();
    }

    /**
     * Holds a string or a string resource id for both title and hint; the overloaded setters fill
     * separate fields, so both may be set, and the string is used when it is not empty.
     */
    public static class Builder implements Serializable {
        private int titleStringId;
        private int hintStringId;
        private String title;
        private String hint;

        public Builder() {
        }

        public MeetingLeaveDialogFragment build() {
            return MeetingLeaveDialogFragment.newInstance(this);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            this.titleStringId = title;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHint(@StringRes int hint) {
            this.hintStringId = hint;
            return this;
        }
    }
}
