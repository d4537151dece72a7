/*
 * Centered dialog form of the TV wait prompt, built on CommonBaseDialog with a custom layout. The
 * constructor fixes the layout options and makes the dialog non-cancelable, createView inflates
 * the same layout as WaitTvEnterBottomSheet and hands it to WaitTvEnterViewHolder, and result
 * dismisses on any tap the holder reports. setMeetingUrl takes effect only before createView runs,
 * since the holder keeps its own copy.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.base.dialog.base.BaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.CommonBaseDialog;
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams;
import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

public class WaitTvEnterDialog extends CommonBaseDialog<Boolean> implements ClickCallback<Integer> {

    private View rootView;
    private WaitTvEnterViewHolder viewHolder;
    /**
     * Custom-layout parameters whose layout opinion the constructor fills in before passing them
     * to setDialogParams.
     */
    private final DialogParams<Boolean> defaultDialog = new DialogParams<Boolean>()
            .setIsCustomLayout(true);

    private String accessCode = "";
    /**
     * Empty by default, so a holder created before setMeetingUrl passes an empty URL to
     * showFragment.
     */
    private String meetingUrl = "";

    public WaitTvEnterDialog(@NonNull Context context) {
        super(context);
        // Width is getFitWidth with pw 0, which yields the capped default; height wraps content.
        defaultDialog.setLayoutOpinion(
                new BaseDialog.LayoutOpinion(
                        Gravity.CENTER,
                        getFitWidth(context, 0), ViewGroup.LayoutParams.WRAP_CONTENT,
                        false));
        setDialogParams(defaultDialog);
        // Back and outside taps are both disabled, leaving only the holder's buttons to close the
        // dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Caps width at the smaller of 83% of screen width and 311dp, e.g. a 1080px screen where 311dp
     * is 933px gives min(896.4, 933) truncated to 896. MATCH_PARENT, zero or negative pw return
     * that cap, and a positive pw is limited by it.
     */
    private int getFitWidth(Context context, int pw) {
        final int number = (int) Math.min(SystemUiUtil.getScreenWidth(context) * 0.83d, Dp2Px.convert(context, 311.0F));
        if(pw == ViewGroup.LayoutParams.MATCH_PARENT){
            return number;
        }
        return pw > 0 ? Math.min(pw, number) : number;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater) {
        rootView = inflater.inflate(MeetingSdkResources.layout.meetingsdk_wait_tv_enter_dialog_layout, null);
        if(rootView != null){
            // Passes this dialog as the callback so the holder's taps arrive in result.
            viewHolder = new WaitTvEnterViewHolder(this , meetingUrl);
            viewHolder.initView(rootView);
        }
        return rootView;
    }

    @Override
    public Boolean getResult() {
        return null;
    }

    // 外部设置access_code
    public WaitTvEnterDialog setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    // 外部设置会议链接
    public WaitTvEnterDialog setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
        return this;
    }

    @Override
    public void result(Integer type, View view) {
        dismiss();
    }

}
