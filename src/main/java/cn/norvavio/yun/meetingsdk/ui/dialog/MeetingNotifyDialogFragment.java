/*
 * Shows a meeting reminder dialog with a title, a content text and three button areas. As in the
 * leave dialog, newInstance puts the Builder into the fragment arguments, onCreate restores it,
 * and onCreateView sets the title and content from it. The three button containers forward clicks
 * to onClick, which picks a Callback method by the clicked view's id and then dismisses. onDismiss
 * then notifies an optional dismiss listener.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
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
 * @ClassName MeetingNotifyDialogFragment
 * @Description 会议提醒的dialog
 */
public class MeetingNotifyDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Key under which newInstance stores the Builder and onCreate reads it back.
     */
    private static final String ARG_PARAM_BUILDER = "builder";
    private Builder builder;
    private Callback mCallback;
    /**
     * Listener set by setOnDismissListener and invoked from onDismiss.
     */
    private DialogInterface.OnDismissListener mOnClickListener;
    /**
     * Each button text view is paired with a container view, and only the containers get click
     * listeners.
     */
    private TextView mBtnOne;
    private View mVTOne;
    private TextView mBtnTwo;
    private View mVTwo;
    private TextView mBtnThree;
    private View mVThree;
    private TextView mTVTitle;
    private TextView mTVContent;

    public MeetingNotifyDialogFragment() {
    }

    /**
     * The Builder goes into the arguments bundle through putSerializable, so onCreate can read it
     * back.
     */
    public static final MeetingNotifyDialogFragment newInstance(Builder builder) {
        MeetingNotifyDialogFragment fragment = new MeetingNotifyDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_BUILDER, builder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a callback the click does nothing, not even dismiss.
        if (mCallback == null) {
            return;
        }
        // Ids other than these two call neither callback method but still reach dismiss.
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
            // Left null when there are no arguments; onCreateView then skips setting the title and
            // content.
            builder = (Builder) getArguments().getSerializable(ARG_PARAM_BUILDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_notify_meeting, container, false);

        mTVTitle = view.findViewById(MeetingSdkResources.id.item_tv_dialog_title);
        mTVContent = view.findViewById(MeetingSdkResources.id.item_tv_dialog_hint);
        if (builder != null) {
            // Here only null falls back to the resource id, so an empty title string shows as
            // empty text even when titleStringId is set; a titleStringId of 0 means unset.
            if (builder.title != null) {
                mTVTitle.setText(builder.title);
            } else if (builder.titleStringId != 0) {
                mTVTitle.setText(builder.titleStringId);
            }
            if (builder.hint != null) {
                mTVContent.setText(builder.hint);
            } else if (builder.hintStringId != 0) {
                mTVContent.setText(builder.hintStringId);
            }
        }
        mVTOne = view.findViewById(MeetingSdkResources.id.v_btn_one);
        mBtnOne = view.findViewById(MeetingSdkResources.id.tv_btn_one);
        mVTwo = view.findViewById(MeetingSdkResources.id.v_btn_two);
        mBtnTwo = view.findViewById(MeetingSdkResources.id.tv_btn_two);
        mVThree = view.findViewById(MeetingSdkResources.id.v_btn_three);
        mBtnThree = view.findViewById(MeetingSdkResources.id.tv_btn_three);
        // Listeners go on the container views, so a click anywhere in a container reaches onClick
        // with that container's id.
        mVTOne.setOnClickListener(this);
        mVTwo.setOnClickListener(this);
        mVThree.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base dismissal runs before the optional listener is told.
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
     * Same shape as the leave dialog's Builder: the string and resource-id setters fill separate
     * fields, and build goes through newInstance, so this instance ends up in the arguments.
     */
    public static class Builder implements Serializable {
        private int titleStringId;
        private int hintStringId;
        private String title;
        private String hint;

        public Builder() {
        }

        public MeetingNotifyDialogFragment build() {
            return MeetingNotifyDialogFragment.newInstance(this);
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
