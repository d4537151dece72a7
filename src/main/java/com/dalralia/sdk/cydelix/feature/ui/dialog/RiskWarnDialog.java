/*
 * Risk-warning dialog showing a tips text with yes and no buttons. Each button reports the choice
 * to an IRiskWarnListener and then dismisses the dialog. The constructor registers custom-layout
 * params with a centered width taken from getFitWidth. createView inflates the layout into
 * rootView before initView binds the views, and initView depends on that order.
 */
package com.dalralia.sdk.cydelix.feature.ui.dialog;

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

import com.dalralia.sdk.cydelix.R_2;

/**
 * 风险提示弹窗
 */
public class RiskWarnDialog extends CommonBaseDialog<Boolean> implements View.OnClickListener {

    public final static String TAG = "RiskWarnDialog";

    private View rootView;
    private Button mBtnNo;
    private Button mBtnYes;
    private TextView mTvTitle;
    private TextView mTvContent;
    private String mTips;
    private IRiskWarnListener mListener;
    /**
     * Custom-layout params, completed with a layout opinion in the constructor and handed to the
     * base class.
     */
    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>().setIsCustomLayout(true);

    public RiskWarnDialog(@NonNull Context context, String tips, IRiskWarnListener listener) {
        super(context);
        mTips = tips;
        mListener = listener;
        BaseDialog.LayoutOpinion opinion =
                new BaseDialog.LayoutOpinion(Gravity.CENTER, getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        defaultDialog.setLayoutOpinion(opinion);
        setDialogParams(defaultDialog);
    }

    /**
     * isYes is true for the yes button and false for the no button.
     */
    public interface IRiskWarnListener {
        void clickCB(boolean isYes);
    }

    /**
     * Same width rule as the tip dialog: the smaller of 83% of the screen width and 311dp, e.g.
     * min(896.4, 933) gives 896 on a 1080px screen at density 3. The constructor passes 0, so it
     * always gets the cap.
     */
    private int getFitWidth(Context context, int widthParent) {
        // 如果小于311dp宽，则跟随屏幕。
        int fixWidth = (int) (Math.min(0.83 * SystemUiUtil.getScreenWidth(context), Dp2Px.convert(context, 311f)));
        if (widthParent == ViewGroup.LayoutParams.MATCH_PARENT) {
            return fixWidth;
        }
        if (widthParent > 0) {
            return Math.min(widthParent, fixWidth);
        }
        // 默认按照屏幕进行。
        return fixWidth;
    }

    /**
     * Returns early until createView has set rootView.
     */
    private void initView() {
        if (rootView == null) {
            return;
        }
        mTvTitle = rootView.findViewById(R_2.id.tv_title);
        mTvContent = rootView.findViewById(R_2.id.tv_content);
        // A null tips string is shown as empty text.
        mTvContent.setText(mTips == null ? "" : mTips);
        mBtnYes = rootView.findViewById(R_2.id.bt_yes);
        // A null listener is tolerated, and the dialog dismisses either way after reporting.
        mBtnYes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.clickCB(true);
                        }
                        dismiss();
                    }
                }
        );
        mBtnNo = rootView.findViewById(R_2.id.bt_no);
        mBtnNo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mListener != null) {
                            mListener.clickCB(false);
                        }
                        dismiss();
                    }
                }
        );
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        rootView = inflater.inflate(R_2.layout.cydelix_risk_warn_dialog, null);
        initView();
        return rootView;
    }

    @Override
    public Boolean getResult() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

}
