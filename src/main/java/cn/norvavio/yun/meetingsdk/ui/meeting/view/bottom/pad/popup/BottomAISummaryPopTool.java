/*
 * Shows the AI summary popup above an anchor view. createPopMenu builds the CommonPopupWindow from
 * its layout at a width of 307 dp and routes the close button to this tool's onClick.
 * showPopUpMenu stores the anchor, computes the offsets and shows the window above it.
 * createPopMenu must run first; otherwise window stays null and showPopUpMenu does nothing. Every
 * click that reaches onClick dismisses the popup.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.pad.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.R_2;
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.CommonPopupWindow;
import cn.norvavio.yun.meetingsdk.ui.meeting.userlist.popwindow.LayoutGravity;

public class BottomAISummaryPopTool extends PopMenuToolBase implements View.OnClickListener {
    private View destView;
    
    // UI 组件
    private View ivClose;      // 关闭按钮

    public BottomAISummaryPopTool(Activity activity) {
        super(activity);
    }

    public BottomAISummaryPopTool createPopMenu() {
        Activity activity = getActivity();
        // Without an activity no window is built, so later show calls are no-ops.
        if (activity == null) {
            return this;
        }
        // Also read by computeOffXY for the horizontal offset.
        windowWidth = Dp2Px.convert(getActivity(), 307);
        layoutGravity = new LayoutGravity(33);
        layoutGravity.setHoriGravity(16);
        layoutGravity.setVertGravity(32);
        window = new CommonPopupWindow(activity, R_2.layout.meetingsdk_meeting_sumamry_bottom_popup,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

            @Override
            public void initView() {
                View view = getContentView();
                // 初始化关闭按钮
                ivClose = view.findViewById(R_2.id.iv_panel_close);
                // The tool itself handles the close click, so its onClick and dismiss run.
                ivClose.setOnClickListener(BottomAISummaryPopTool.this);
            }

            @Override
            public void initEvent() {
            }

            @Override
            public void initWindow() {
                super.initWindow();
            }
        };
        return this;
    }

    /**
     * 计算弹窗偏移位置
     * @return {xOffset, yOffset}
     */
    public int[] computeOffXY() {
        // Reads destView, so it is valid only after showPopUpMenu has stored the anchor.
        int xOffset = 0;
        int yOffset = 0;
        
        // 水平居中
        xOffset = -(int)(windowWidth) / 2;
        
        // 垂直位置：按钮高度的反向偏移，再加 10dp
        yOffset = -destView.getHeight() + Dp2Px.convert(getActivity(), 10);
        
        // Example: a 120 px anchor at density 3 gives a yOffset of -120 + 30 = -90.
        return new int[]{xOffset, yOffset};
    }

    public void showPopUpMenu(View view) {
        if (view == null || getActivity() == null) return;
        
        destView = view;

        // 计算偏移量
        int[] offsets = computeOffXY();

        if (window != null) {
            applyPopupContentLayoutDirection();
            // Only the vertical offset is passed; the horizontal value is not used here.
            window.showCenteredHorizontallyAboveAnchor(view, offsets[1], false);
        }
    }

    @Override
    public void onClick(View v) {
        // The close-button check only adds a log line; the popup is dismissed whichever view was
        // clicked.
        if (v.getId() == R_2.id.iv_panel_close) {
            LogUtil.d("BottomAISummaryPopTool", "Close button clicked");
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
