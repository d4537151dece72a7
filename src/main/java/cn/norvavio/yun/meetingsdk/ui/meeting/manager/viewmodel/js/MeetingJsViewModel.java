/*
 * Implements the web page's JS bridge operations by forwarding them to the meeting engine, the
 * WebSocket controller or the RTC controller. The constructor creates the MeetingJSCallbackSample
 * bridge with this object as its operation handler and stores the bridge on the engine's
 * MeetingData. Each forwarding method checks its target for null first; if it is null, the method
 * does nothing or returns 0 or false. Several operations have empty bodies, and wordSelected is
 * the only method that parses JSON from the page.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js;

import android.content.Context;

import cn.norvavio.yun.meetingsdk.bean.websocket.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.bean.MeetingContactBean;
import cn.norvavio.yun.meetingsdk.bean.MeetingFileBean;
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.web.js.MeetingJSCallbackSample;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingJsViewModel implements MeetingJSCallbackSample.OperationInterface {

    private static final String TAG = "MeetingJsViewModel";
    private IMeetingEngine meetingViewModel;
    private IMeetingWSSCtrl meetingWSSCtrl;
    private IMeetingRtcCtrl meetingRtcCtrl;
    /**
     * The bridge is created once, in the constructor, and the same instance is published on
     * MeetingData.
     */
    private MeetingJSCallbackSample meetingJSCallbackSample;

    public MeetingJsViewModel(IMeetingEngine meetingViewModel, IMeetingWSSCtrl meetingWSSCtrl, IMeetingRtcCtrl meetingRtcCtrl) {
        this.meetingViewModel = meetingViewModel;
        this.meetingWSSCtrl = meetingWSSCtrl;
        this.meetingRtcCtrl = meetingRtcCtrl;
        meetingJSCallbackSample = new MeetingJSCallbackSample(this);
        // This goes through getMeetingData, so with a null engine the bridge is stored on a
        // throwaway MeetingData and cannot be reached later.
        getMeetingData().meetingJSCallbackSample = meetingJSCallbackSample;
    }

    @Override
    public int sendWebSocketMessage(String message) {
        // Returns 0 when there is no WebSocket controller; otherwise the controller's own result
        // is passed back unchanged.
        if (meetingWSSCtrl != null) {
            return meetingWSSCtrl.sendWebSocketMessage(message);
        }
        return 0;
    }

    @Override
    public int renewToken(String token) {
        // Same rule as sendWebSocketMessage: 0 without an RTC controller, otherwise the
        // controller's result.
        if (meetingRtcCtrl != null) {
            return meetingRtcCtrl.renewToken(token);
        }
        return 0;
    }

    @Override
    public void openRecordList() {

    }

    @Override
    public void openRecordingView(String url) {

    }

    @Override
    public void memberSelect(MeetingContactBean user) {

    }

    @Override
    public void closeWebSocket() {
        if (meetingWSSCtrl != null) {
            meetingWSSCtrl.closeWebSocket();
        }
    }

    @Override
    public void wordSelected(String json) {
        if (meetingViewModel == null) {
            return;
        }
        // Builds a MeetingFile from a JSON object, and any key the object lacks leaves that field
        // as constructed. For example, {"fileID":12} sets fileId to 12 and does not touch
        // fileType.
        try {
            MeetingGetInfoResponse.MeetingFile meetingFile = new MeetingGetInfoResponse.MeetingFile();
            JSONObject object = new JSONObject(json);
            if (object.has("fileID")) {
                // getLong and getInt throw JSONException when a value cannot be converted, as does
                // malformed JSON. The catch below logs it, and the engine is not called.
                meetingFile.fileId = object.getLong("fileID");
            }
            if (object.has("fileType")) {
                meetingFile.fileType = object.getInt("fileType");
            }
            meetingViewModel.wordSelected(meetingFile);
        } catch (JSONException e) {
            LogUtil.e(TAG, "word selected error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void fileSelected(MeetingFileBean meetingFileBean) {
    }

    @Override
    public void fileLoaded() {
        if (meetingViewModel == null) {
            return;
        }
        // Exceptions from the engine are caught and logged so they do not propagate back to the JS
        // bridge caller.
        try {
            meetingViewModel.notifyFileLoaded();
        } catch (Exception e) {
            LogUtil.e(TAG, "fileLoaded error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void tvJoinResult(TvJoinResult tvJoinResult) {
        if (meetingViewModel == null) {
            return;
        }
        try {
            // The result is logged after the engine call, so if the engine throws, only the error
            // line is written.
            meetingViewModel.tvJoinResult(tvJoinResult);
            LogUtil.i(TAG, "[joinResult]:" + tvJoinResult);
        } catch (Exception e) {
            LogUtil.e(TAG, "joinResult error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void callBackMeetingSetting(String json) {

    }

    @Override
    public void scanCode() {
        if (meetingViewModel == null) {
            return;
        }
        meetingViewModel.onClickScanTv();
    }

    @Override
    public void openMeetingDetailPage(String meetingId) {

    }

    @Override
    public void receiveSocketMessage(String message) {

    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean) {
        if (meetingViewModel == null) {
            return;
        }
        meetingViewModel.singleShare(shareLinkBean);
    }

    @Override
    public void webLog(String log) {
        // The page's log line is only written when an engine is present, though the engine itself
        // is not called.
        if (meetingViewModel == null) {
            return;
        }
        try {
            LogUtil.i(TAG, "[webLog]:" + log);
        } catch (Exception e) {
            LogUtil.e(TAG, "webLog error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void createWebSocket(String webSocketUrl) {
        if (meetingWSSCtrl != null) {
            meetingWSSCtrl.createWebSocket(webSocketUrl);
        }
    }

    @Override
    public void showToast(String text, int duration) {
        if (meetingViewModel != null) {
            meetingViewModel.showToast(text, duration);
        }
    }

    @Override
    public void copyToClipboard(String text) {
        if (meetingViewModel != null) {
            meetingViewModel.copyToClipboard(text);
        }
    }

    @Override
    public void logout() {
        if (meetingViewModel != null) {
            meetingViewModel.logout();
        }
    }

    @Override
    public void goBack() {
        if (meetingViewModel != null) {
            meetingViewModel.goBack();
        }
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (meetingViewModel == null) {
            return;
        }
        meetingViewModel.evaluateJavascript(javascript);
    }

    @Override
    public void openPrivilegeDialog(String s) {

    }

    @Override
    public void openPaymentPage() {

    }

    @Override
    public void appAuthFinish() {

    }

    @Override
    public void notifyWPPShareModeChange(int slideModeId) {
        if (meetingViewModel != null) {
            meetingViewModel.notifyWPPShareModeChange(slideModeId);
        }
    }

    @Override
    public void closePage() {
        if (meetingViewModel != null) {
            meetingViewModel.closePage();
        }
    }

    @Override
    public void notifyFileDisplaySync(boolean isSyncEnable) {
        if (meetingViewModel != null) {
            meetingViewModel.notifyFileDisplaySync(isSyncEnable);
        }
    }

    @Override
    public void notifyPDFShareModeChange(int oldMode, int newMode) {
        if (meetingViewModel != null) {
            meetingViewModel.notifyPDFShareModeChange(oldMode, newMode);
        }
    }

    /**
     * With no engine, returns a new empty MeetingData on each call, so writes to it are lost.
     */
    public MeetingData getMeetingData() {
        if (meetingViewModel != null) {
            return meetingViewModel.getMeetingData();
        } else {
            return new MeetingData();
        }
    }

    @Override
    public void settingItemChanged(String menuId, boolean isSelected, Object extra) {
        if (meetingViewModel != null) {
            meetingViewModel.settingItemChanged(menuId, isSelected, extra);
        }
    }

    @Override
    public Context getContext() {
        // Returns the application context from AppUtil rather than an activity, so it is not tied
        // to any screen's lifecycle.
        return AppUtil.getApp();
    }

    @Override
    public void openUrl(String url, boolean isExternal) {
        // Only logs the URL and the external flag; nothing is opened here.
        LogUtil.i(TAG, "[openUrl]:" + url + ", external:" + isExternal);
    }

    @Override
    public boolean checkThirdAppInstalled(String packageName) {
        // Reports false when no engine is available to do the check.
        if (meetingViewModel != null) {
            return meetingViewModel.checkThirdAppInstalled(packageName);
        }
        return false;
    }

    @Override
    public int getBattery() {
        // Reports 0 when no engine is available.
        if (meetingViewModel != null) {
            return meetingViewModel.getBattery();
        }
        return 0;
    }
}
