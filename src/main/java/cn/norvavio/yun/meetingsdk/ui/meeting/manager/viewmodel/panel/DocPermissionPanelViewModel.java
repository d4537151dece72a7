/*
 * Keeps a document-permission panel in step with meeting WebSocket traffic by asking it to refresh
 * its document permissions. A refresh happens on a "file.permission.changed" notification, or on a
 * "meeting.get.info" response when the shared meeting data reports a file share whose file
 * changed. destroyMeeting clears the panel reference, after which both callbacks return early.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrlCallBack;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingChildBaseViewModel;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel;

public class DocPermissionPanelViewModel extends MeetingChildBaseViewModel implements IMeetingWSSCtrlCallBack {

    private final static String TAG = "DocPermissionPanelVM";

    /**
     * Set by the constructor and cleared by destroyMeeting; while null, every WebSocket callback
     * is ignored.
     */
    private DocPermissionPanel docPermissionPanel;


    public DocPermissionPanelViewModel(IMeetingEngine meetingViewModel, DocPermissionPanel docPermissionPanel) {
        super(meetingViewModel);
        this.docPermissionPanel = docPermissionPanel;
    }

    @Override
    public void joinMeeting(CreateMeetingInfo createMeetingInfo) {

    }

    @Override
    public void joinRtcChannel() {

    }

    @Override
    public void leaveRtcChannel() {

    }

    @Override
    public void resetMeeting() {

    }

    @Override
    public void leaveMeeting() {

    }

    @Override
    public void finishMeeting() {

    }

    @Override
    public void destroyMeeting() {
        // With the reference gone, later callbacks stop at their null check instead of reaching a
        // destroyed panel.
        docPermissionPanel = null;
    }

    @Override
    public void enterMeeting(String meetingId, String userToken, String passWord) {

    }

    @Override
    public void WebSocketMessageCallback_request(String method, Object data) {

    }

    @Override
    public void WebSocketMessageCallback_response(String method, Object data) {
        if (docPermissionPanel == null) return;
        try {
            // A null method makes the string switch throw NullPointerException, which the catch
            // below absorbs.
            switch (method) {
                case "meeting.get.info":
                    LogUtil.i(TAG, "会议信息更新");
                    // If there is no file share, or the file did not change, the response is only
                    // logged.
                    if (getMeetingData().hasFileShare && getMeetingData().fileChanged) {
                        docPermissionPanel.updateDocPermissions();
                    }

                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void WebSocketMessageCallback_notification(String method, Object data) {
        if (docPermissionPanel == null) return;
        try {
            switch (method) {
                // The data payload is not read; any permission change triggers a full refresh.
                case "file.permission.changed":
                    //文件权限变更
                    docPermissionPanel.updateDocPermissions();
                    break;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
