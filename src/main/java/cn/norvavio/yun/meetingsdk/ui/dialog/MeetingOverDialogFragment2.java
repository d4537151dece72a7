/*
 * Shows a bottom-anchored, full-width dialog with over, leave and cancel actions on a transparent
 * background. The tag passed to show decides the content: TAG_LEAVE_MEETING hides the over row,
 * and any other tag shows it. A tap on any of the three buttons is forwarded to the Callback and
 * then dismisses the dialog. A separate dismiss listener is told of every dismissal after the
 * superclass has handled it.
 */
package cn.norvavio.yun.meetingsdk.ui.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.d_2;

import cn.norvavio.yun.meetingsdk.R;

@Deprecated
public class MeetingOverDialogFragment2 extends d_2 implements View.OnClickListener {


    /**
     * Pass one of these as the show tag; onCreateView compares it against TAG_LEAVE_MEETING only.
     */
    public static final String TAG_OVER_MEETING = "over_meeting";
    public static final String TAG_LEAVE_MEETING = "leave_meeting";
    private static final String ARG_PARAM_BUILDER = "builder";


    private View mOverView;
    private TextView mOverTextView;
    private TextView mLeaveTextView;
    private TextView mCancelTextView;


    /**
     * Called after super.onDismiss on every dismissal, whether from a button or otherwise.
     */
    private DialogInterface.OnDismissListener mOnClickListener;


    private Callback mCallback;

    public MeetingOverDialogFragment2() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.U, container, false);
        mOverView = view.findViewById(R.id.H2);
        mOverTextView = view.findViewById(R.id.D2);
        mLeaveTextView = view.findViewById(R.id.z2);
        mCancelTextView = view.findViewById(R.id.s2);
        mOverTextView.setOnClickListener(this);
        mLeaveTextView.setOnClickListener(this);
        mCancelTextView.setOnClickListener(this);

        // getTag returns the tag given to show, so the over row's visibility is fixed when the
        // view is created.
        if (TextUtils.equals(TAG_LEAVE_MEETING, getTag())) {
            mOverView.setVisibility(View.GONE);
        } else {
            mOverView.setVisibility(View.VISIBLE);
        }
        return view;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnClickListener != null) {
            mOnClickListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored and the dialog stays open.
        if (mCallback == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.D2) {
            mCallback.onOverClick();
        } else if (viewId == R.id.z2) {
            mCallback.onLeaveClick();
        } else if (viewId == R.id.s2) {
            mCallback.onCancelClick();
        }
        // Dismisses after any click that reached the dispatch, including ids that matched no
        // branch.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are changed in onStart, when the dialog window exists, to pin it to
        // the bottom at full width.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.BOTTOM;
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attr);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void show(androidx.fragment.app.l manager, String tag) {
        super.show(manager, tag);
    }

    public interface Callback {
        void onOverClick();

        void onLeaveClick();

        void onCancelClick();
    }

}
