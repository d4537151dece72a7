/*
 * Shows a centred yes/no warning with caller-supplied text and reports the choice as a boolean to
 * an IRiskWarnListener. The constructor stores the text and the listener and sets the window
 * width. createView inflates the layout, then initView fills in the message and gives each button
 * its own listener. Each button calls the listener and then dismisses the dialog.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class RiskWarnDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {
    public static final String TAG = "RiskWarnDialog";

    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>().setIsCustomLayout(true);
    private View rootView;

    private TextView mTvTitle;
    private TextView mTvContent;
    private Button mBtnYes;
    private Button mBtnNo;

    private String mTips;

    private IRiskWarnListener mListener;


    public RiskWarnDialog(@NonNull Context context, String tips, IRiskWarnListener listener) {
        super(context);
        mTips = tips;
        mListener = listener;
        // A width of 0 makes getFitWidth return its cap: min(0.83 × screen width, the converted
        // value of 311). The height wraps the content.
        defaultDialog.setLayoutOpinion(new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false));
        setDialogParams(defaultDialog);
    }

    /**
     * For example, with a 1080 screen and a converted value of 933, a request of 500 gives 500,
     * and 0 or a negative value gives 896.
     */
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
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_risk_warn_dialog, null);
        initView();

        return rootView;
    }

    private void initView() {
        // When inflation returned null, every view field stays null and neither button is wired.
        if (rootView == null) {
            return;
        }

        mTvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title);
        mTvContent = rootView.findViewById(MeetingSdkResources.id.tv_content);
        // Null tips become an empty message. The title view is looked up but its text is not
        // changed here.
        mTvContent.setText(mTips == null ? "" : mTips);
        mBtnYes = rootView.findViewById(MeetingSdkResources.id.bt_yes);
        mBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCB(true);
                }
                dismiss();
            }
        });
        mBtnNo = rootView.findViewById(MeetingSdkResources.id.bt_no);
        mBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickCB(false);
                }
                dismiss();
            }
        });
    }


    @Override
    public Boolean getResult() {
        return null;
    }

    /**
     * Empty: the two buttons use their own listeners from initView, so their clicks do not come
     * here.
     */
    @Override
    public void onClick(View v) {

    }

    public interface IRiskWarnListener {
        void clickCB(boolean isConfirmed);
    }
}
