/*
 * Displays meeting invitation details (topic, host, formatted access code and link) together with
 * a QR code of the link, and offers a share action. Callers set the four values through the
 * chained setters before the view is created, because initViews reads them once through
 * updateViews and nothing refreshes the text later. The QR bitmap is produced by an asynchronous
 * task started in updateViews and cancelled in onDestroyView. The share button forwards to the
 * engine, while back presses and both title-bar back listeners hide the panel.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.panel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.QrCodeCreateTask;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.widget.TitleView;

public class InviteMemberPanel extends MeetingPanelBaseView implements View.OnClickListener {

    /**
     * Holds the inflated root passed to initViews; the base class keeps its own reference too.
     */
    View                rootView;
    TextView            tvMeetingTitle,          /*会议主题*/
            tvMeetingHoster,         /*主持人*/
            tvMeetingAccesscode,      /*会议id*/
            tvMeetingUrl;              /*会议链接地址*/

    Button              btCopyUrl;               /*复制按钮*/

    TitleView           tvTitle;                 /*标题*/

    private String title;
    private String host;
    private String accessCode;
    private String meetingUrl;
    ImageView ivQeCode;
    QrCodeCreateTask createQRTask;

    /**
     * The engine is stored by the base class as mEngine, which onClick uses for sharing.
     */
    public InviteMemberPanel(IMeetingEngine mEngine) {
        super(mEngine);
    }

    /**
     * Each setter only stores the value and returns this for chaining; it shows up only if called
     * before initViews runs.
     */
    public InviteMemberPanel setTitle(String title) {
        this.title = title;
        return this;
    }

    public InviteMemberPanel setHost(String host) {
        this.host = host;
        return this;
    }

    public InviteMemberPanel setMeetingUrl(String meetingUrl) {
        this.meetingUrl = meetingUrl;
        return this;
    }

    public InviteMemberPanel setAccessCode(String accessCode) {
        this.accessCode = accessCode;
        return this;
    }

    @Override
    public int getLayoutId() {
        return MeetingSdkResources.layout.meetingsdk_meeting_share_invite_info_panel;
    }


    @Override
    public void initViews(View rootView) {
        this.rootView = rootView;
        tvMeetingTitle = rootView.findViewById(MeetingSdkResources.id.tv_meeting_title);
        tvMeetingHoster = rootView.findViewById(MeetingSdkResources.id.tv_meeting_hoster);
        tvMeetingAccesscode = rootView.findViewById(MeetingSdkResources.id.tv_meeting_accesscode);
        tvMeetingUrl = rootView.findViewById(MeetingSdkResources.id.tv_meeting_url);
        btCopyUrl = rootView.findViewById(MeetingSdkResources.id.bt_copy_url);
        tvTitle = rootView.findViewById(MeetingSdkResources.id.tv_title_view);
        tvTitle.setTitle(MeetingSdkResources.string.meetingsdk_invite_join);
        ivQeCode = rootView.findViewById(MeetingSdkResources.id.iv_url_qrCode);
        // The inflated layout serves both as the animated panel and as the root.
        initGestureView();
        updateViews();
    }

    private void initGestureView(){
        setAnimPanel(rootView);
        setRootView(rootView);
    }

    private void updateViews() {
        /*更新显示信息*/
        if (tvMeetingTitle != null) {
            // The text is applied in a posted runnable, so it runs from the view's message queue
            // after initViews returns; checking tvMeetingTitle stands in for all four views, which
            // are looked up together.
            tvMeetingTitle.post(new Runnable() {
                @Override
                public void run() {
                    tvMeetingTitle.setText(title);
                    tvMeetingHoster.setText(host);
                    // Only the access code is reformatted, through MeetingBusinessUtil; the other
                    // values are shown as given.
                    tvMeetingAccesscode.setText(MeetingBusinessUtil.getFormatAccessCode(accessCode));
                    tvMeetingUrl.setText(meetingUrl);
                }
            });
        }

        // Without an attached activity no dimension can be read, so no QR task starts and the
        // image view stays empty.
        if (getActivity() != null) {
            Resources resources = getActivity().getResources();
            // The QR side length in pixels comes from a dimension resource.
            int qrSize = resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_meeting_qrcode_width);
            createQRTask = new QrCodeCreateTask(new ResultNotifyCallback<Bitmap>() {
                @Override
                public void result(boolean b, Bitmap bitmap) {
                    // The bitmap is applied only on success and while the fragment is still added,
                    // since the result can arrive after the panel has been removed.
                    if(b && isAdded() && bitmap!=null){
                        ivQeCode.setImageBitmap(bitmap);
                    }
                }
            });
            // The task receives the pixel size and the link text to encode.
            createQRTask.execute(qrSize, meetingUrl);
        }
    }

    @Override
    public void setListener() {
        // The base onCreateView calls this right after initViews, so every view used here has
        // already been found.
        btCopyUrl.setOnClickListener(this);
        tvTitle.setTitleBackIconVisible(true);
        tvTitle.setSecondBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        tvTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }


    @Override
    public void notifyEvent(int type, Object event) {

    }

    @Override
    public void setCallBack(Object obj) {

    }

    @Override
    public void onClick(View v) {
        // The click is handed to the engine's share flow with the argument normal; without an
        // engine it does nothing.
        if (v.getId() == MeetingSdkResources.id.bt_copy_url) {
            if (mEngine != null) {
                mEngine.onClickShare("normal");
            }
        }
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back is always consumed: the panel hides instead of letting the host handle the press.
        hide();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending QR generation tied to the view being destroyed.
        if(createQRTask!=null){
            createQRTask.cancel(true);
        }
    }
}
