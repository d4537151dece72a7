/*
 * Shows a dialog with a title, a hint and a single confirm button, whose texts come from a
 * serializable Builder stored in the fragment arguments. Builder.build creates the fragment
 * through newInstance. onCreate reads the builder back from the arguments, and onCreateView
 * applies each text, preferring a non-empty string over a string resource id. The callback and
 * dismiss listener are plain fields that are not saved in the arguments, so a fragment recreated
 * by the system has neither until they are set again.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.io.Serializable;

/**
 * 结束会议，需要根据会议不同，展示不同的内容
 */

public class MeetingOverWithoutCancelDialogFragment extends DialogFragment implements View.OnClickListener {


    private static final String ARG_PARAM_BUILDER = "builder";

    private TextView mOverTextView, mTitleTextView, mHintTextView;

    private Callback mCallback;

    private Builder builder;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * The whole Builder is put into the Bundle, so it is available again in onCreate even after
     * the system recreates the fragment.
     */
    public static final MeetingOverWithoutCancelDialogFragment newInstance(MeetingOverWithoutCancelDialogFragment.Builder
                                                                                   builder) {
        MeetingOverWithoutCancelDialogFragment fragment = new MeetingOverWithoutCancelDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM_BUILDER, builder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Returns before dismissing when no callback is set, so a tap closes the dialog only after
        // setCallback has been called.
        if (mCallback == null) {
            return;
        }
         if (v.getId() == MeetingSdkResources.id.item_tv_dialog_over) {
            mCallback.onOverClick();

        }
        // The dismiss allowing state loss still works if the tap comes after the host's state has
        // been saved.
        dismissAllowingStateLoss();
    }

    public interface Callback {
        void onOverClick();
    }

    public MeetingOverWithoutCancelDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The builder stays null when no arguments were set, for example when the fragment was
            // created with the plain constructor.
            builder = (Builder) getArguments().getSerializable(ARG_PARAM_BUILDER);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(MeetingSdkResources.layout.meetingsdk_dialog_over_meeting_without_cancel,container,false);
        mOverTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_dialog_over);
        mTitleTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_dialog_title);
        mHintTextView = (TextView) view.findViewById(MeetingSdkResources.id.item_tv_dialog_hint);

        mOverTextView.setOnClickListener(this);

        // Without a builder, the layout's own title, hint and button texts are kept.
        if (builder == null){
            return view;
        }
        // A non-empty string wins over a resource id. For example, title "A" with titleStringId
        // set shows "A", while an empty title with id 0 leaves the layout text. The same rule
        // applies to hint and confirm.
        if (!TextUtils.isEmpty(builder.title)){
            mTitleTextView.setText(builder.title);
        }else if (builder.titleStringId != 0){
            mTitleTextView.setText(builder.titleStringId);
        }

        if (!TextUtils.isEmpty(builder.hint)){
            mHintTextView.setText(builder.hint);
        }else if (builder.hintStringId != 0){
            mHintTextView.setText(builder.hintStringId);
        }
        if (!TextUtils.isEmpty(builder.confirm)){
            mOverTextView.setText(builder.confirm);
        }else if (builder.confirmStringId != 0){
            mOverTextView.setText(builder.confirmStringId);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // mOnDismissListener is the dismiss listener passed to setOnDismissListener. It runs after
        // the fragment's own handling.
        if (mOnDismissListener != null){
            mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }


    /**
     * Each text can be set as a string or as a string resource id. An id of 0 counts as unset, and
     * a non-empty string overrides any id.
     */
    public static class Builder implements Serializable {
        private String title,hint,confirm;
        private int titleStringId,hintStringId,confirmStringId;

        public Builder setConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setConfirm(@StringRes int confirm) {
                                        this.confirmStringId = confirm;
                                        return this;
                                    }

        public Builder setHint(@StringRes int hint) {
                                    this.hintStringId = hint;
                                    return this;
                                }

        public Builder setTitle(@StringRes int title) {
                                    this.titleStringId = title;
                                    return this;
                                }

        /**
         * Returns a new fragment holding this builder; later changes to the builder are not passed
         * to a fragment that is already built.
         */
        public MeetingOverWithoutCancelDialogFragment build(){
            return  newInstance(this);
        }
    }


    /**
     * The listener runs after DialogFragment's own dismiss handling in onDismiss.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener){
        this.mOnDismissListener = onDismissListener;
    }

}
