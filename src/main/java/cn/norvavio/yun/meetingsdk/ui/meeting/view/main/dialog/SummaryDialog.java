/*
 * Shows a centred dialog with one button that starts or stops something, depending on the state
 * passed in. The constructor keeps that state and the listener and sets the window width.
 * createView inflates the layout, and initView styles the views for the state and wires the
 * button. A click reports the opposite of the starting state and then dismisses the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;

public class SummaryDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {
    public static final String TAG = "SummaryDialog";

    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>().setIsCustomLayout(true);
    private View rootView;

    /**
     * The state at construction, which is never changed here, so the views always reflect the
     * state as it was when the dialog was created.
     */
    private boolean mCurIsOpen;
    private ISummaryListener mListener;

    private View mDevice;
    private View mProcessTag;
    private TextView mBt;




    public SummaryDialog(@NonNull Context context, boolean isOpen, ISummaryListener listener) {
        super(context);
        mCurIsOpen = isOpen;
        mListener = listener;
        defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false));
        setDialogParams(defaultDialog);
    }

    private int getFitWidth(Context mContext, int width) {
        int maxWidth = (int) Math.min(SystemUiUtil.getScreenWidth(mContext) * 0.83, Dp2Px.convert(mContext, 311.0F));
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            return maxWidth;
        } else if (width > 0) {
            return Math.min(width, maxWidth);
        } else {
            return maxWidth;
        }
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_summary_dialog, null);
        initView();
        return rootView;
    }


    private void initView() {
        if (rootView == null) {
            return;
        }

        // Logs the starting state with this dialog's tag before the views are looked up.
        BooleanLogAppender.appendAndLog(new StringBuilder("initView | isCurOpen = "), mCurIsOpen, "SummaryDialog");
        mDevice = rootView.findViewById(MeetingSdkResources.id.v_device);
        mProcessTag = rootView.findViewById(MeetingSdkResources.id.tv_process);
        mBt = rootView.findViewById(MeetingSdkResources.id.bt);

        // Open: the device view and the process tag are shown, and the button gets the stop text
        // on a red background. Closed: both views are hidden, and the button gets the start text
        // on a blue background.
        if (mCurIsOpen) {
            mDevice.setVisibility(View.VISIBLE);
            mProcessTag.setVisibility(View.VISIBLE);
            mBt.setText(MeetingSdkResources.string.meetingsdk_stop);
            // The background is set only when a Context is available; otherwise the background
            // from the layout stays.
            if (getContext() != null) {
                mBt.setBackground(getContext().getDrawable(MeetingSdkResources.drawable.meetingsdk_btn_bg_red_4));
            }


        } else {
            mDevice.setVisibility(View.GONE);
            mProcessTag.setVisibility(View.GONE);
            mBt.setText(MeetingSdkResources.string.meetingsdk_start);
            if (getContext() != null) {
                mBt.setBackground(getContext().getDrawable(MeetingSdkResources.drawable.meetingsdk_btn_bg_blue_4));
            }
        }
        mBt.setOnClickListener(v -> {
            if (mListener != null) {
                // Passes the requested new state: a dialog opened with true reports false, and one
                // opened with false reports true. dismiss then follows.
                mListener.clickCB(!mCurIsOpen);
            }
            dismiss();
        });
    }


    @Override
    public Boolean getResult() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    public interface ISummaryListener {
        void clickCB(boolean isOpen);
    }

}
