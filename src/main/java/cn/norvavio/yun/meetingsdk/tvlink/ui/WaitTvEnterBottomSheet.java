/*
 * Bottom-sheet form of the TV wait prompt, sharing WaitTvEnterViewHolder and its layout with
 * WaitTvEnterDialog. initView binds the holder to the layout and makes the sheet non-cancelable,
 * and setView stretches the root to the screen height. The holder reports button taps back through
 * result, which dismisses the sheet, so setMeetingUrl must be called before initView for the
 * holder to receive the URL.
 */
package cn.norvavio.yun.meetingsdk.tvlink.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.iInterface.ClickCallback;
import cn.norvavio.yun.meetingbase.util.SystemUiUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.widget.dialog.MeetingBottomSheetDialog;

public class WaitTvEnterBottomSheet extends MeetingBottomSheetDialog implements ClickCallback<Integer> {
    private WaitTvEnterViewHolder viewHolder;
    private String meetingUrl;
    private String accessCode;
    private View mRootView;

    public WaitTvEnterBottomSheet() {
        super();
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_wait_tv_enter_dialog_layout;
    }

    @Override
    public void initView(@NonNull View rootView) {
        mRootView = rootView;
        // The holder copies meetingUrl at this point, so a later setMeetingUrl does not reach it.
        viewHolder = new WaitTvEnterViewHolder(this , meetingUrl);
        viewHolder.initView(rootView);
        // Not cancelable, so only the holder's buttons close the sheet.
        this.setCancelable(false);
    }

    @Override
    public void intData() {

    }

    // 外部设置access_code
    public WaitTvEnterBottomSheet setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    // 外部设置会议链接
    public WaitTvEnterBottomSheet setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
        return this;
    }

    @Override
    public void setView() {
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        if (params != null && getContext() != null) {
            // Uses the full screen height; skipped when the root has no params yet or the sheet
            // has no context.
            params.height = SystemUiUtil.getScreenHeight(getContext());
            mRootView.setLayoutParams(params);
        }
    }

    @Override
    public void result(Integer type, View view) {
        // Every click type, enter or close, just dismisses; navigation and activity checks are
        // done by the holder.
        dismiss();
    }

}
