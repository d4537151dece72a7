/*
 * Handles the meeting screen's button clicks for the engine. Each callback logs, checks its
 * preconditions, then either forwards to the main, bottom or body view or acts through the engine,
 * RTC control or web callback. The view accessors and getActivity return null when their source is
 * missing, so callers check before use. Camera, microphone and speaker toggles follow one pattern:
 * they require network and a view model, open the device dialog if no device user exists, and
 * otherwise flip the current state. Sharing builds a ShareLinkBean with invitation text, then
 * either copies that text or hands the bean to singleShare, which turns it into JSON for the web
 * callback.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin;

import app.log.BooleanLogger;
import app.log.DebugLogger;
import app.log.StringAppender;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus;
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CopyLinkTextHelper;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.EmptyStringLogger;
import cn.norvavio.yun.meetingsdk.ui.meeting.Iinterface.IMeetingClickCallback;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.JoinMeetingOpenCameraTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.IMeetingBottomView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView;
import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.IMeetingTopView;
import cn.norvavio.yun.meetingsdk.util.DialogUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingUtil;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingView;

import java.lang.ref.Reference;
import java.util.List;


import org.json.JSONObject;

public class MeetingEngineClickPlugin extends MeetingEnginePluginBase implements IMeetingClickCallback {
    protected static final String TAG = "MeetingEngine-Click";

    /**
     * The host activity is held weakly, so this is null when the reference was never set or has
     * been cleared. onClickShare handles that case by using empty strings or a bare colon in place
     * of localized text.
     */
    private Activity getActivity() {
        Reference<? extends Activity> reference = this.mHostActWeak;
        if (reference != null) {
            return reference.get();
        }
        return null;
    }

    private IMeetingBottomView getMeetingBottomView() {
        MeetingViewManager meetingViewManager = this.mMeetingViewManager;
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBottomView();
        }
        return null;
    }

    private IMeetingBodyView getMeetingMainBodyView() {
        MeetingViewManager meetingViewManager = this.mMeetingViewManager;
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBodyView();
        }
        return null;
    }

    private IMeetingBodyView getMeetingMainGridView() {
        MeetingViewManager meetingViewManager = this.mMeetingViewManager;
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingBodyView();
        }
        return null;
    }

    private IMeetingTopView getMeetingTopView() {
        MeetingViewManager meetingViewManager = this.mMeetingViewManager;
        if (meetingViewManager != null) {
            return meetingViewManager.getMeetingTopView();
        }
        return null;
    }

    /**
     * Order matters. No network shows a debug toast and stops. A missing engine or view model
     * stops silently. With no camera user, the engine's device dialog opens with argument 1. Only
     * then is the camera set to the opposite of isCameraOpen. The second argument to
     * switchCameraStatus is 1 when the local camera device is not in use, else 0.
     */
    private void onClickCameraBtnInner() {
        LogUtil.d(TAG, "onClickCameraBtn");
        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }
        IMeetingEngine iMeetingEngine = this.mEngine;
        if (iMeetingEngine == null || iMeetingEngine.getMeetingVM() == null) {
            return;
        }
        if (this.mEngine.getMeetingVM().getCameraUser() == null) {
            this.mEngine.showRTCDeviceLocalDialog(1);
            return;
        }
        boolean open = !this.mEngine.getMeetingVM().isCameraOpen();
        this.mEngine.switchCameraStatus(open, !getMeetingData().isLocalUsedCameraDevice() ? 1 : 0);
        resetFullScreenHandler();
    }

    /**
     * Null or empty text is ignored with no toast. Otherwise the text goes to the clipboard
     * helper, which is built from the possibly null host activity, and the success toast follows.
     */
    private void onClickCopy(String text) {
        LogUtil.d(TAG, "onClickCopy");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        CopyLinkTextHelper.getInstance(getActivity()).CopyText(text);
        showToast(R.string.meetingsdk_meeting_copy_success);
    }

    private void showCameraTips() {
        DialogUtil.showTipDialog(getActivity(), AppUtil.getString(R.string.meetingsdk_text_bd845b), null);
    }

    /**
     * Appends the channel as an xz_channel query parameter unless the url or channel is empty, the
     * url already carries xz_channel, or the channel is "stable". Example: channel beta turns a/b
     * into a/b?xz_channel=beta and a/b?x=1 into a/b?x=1&xz_channel=beta. With channel stable, the
     * url comes back unchanged.
     */
    private String spliceShareUrl(String url) {
        String channel = CommonApp.INSTANCE.getChannel();
        DebugLogger.logConcatenated("spliceShareUrl | url = ", url, "     xzChannel = ", channel, TAG);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(channel) && !url.contains("xz_channel") && !channel.equals("stable")) {
            if (url.contains("?")) {
                url = url + "&xz_channel=" + channel;
            } else {
                url = url + "?xz_channel=" + channel;
            }
        }
        return url;
    }

    @Override
    public void enterContentShareItem() {
        LogUtil.d(TAG, "onClickShareStatusBar");
        if (getMeetingMainBodyView() != null) {
            getMeetingMainBodyView().enterContentShareItem();
        }
    }

    // Opens and releases every camera in turn; any failure means a camera is not usable.
    @SuppressLint({"MissingPermission"})
    public boolean isCameraCanUse() {
        Camera camera = null;
        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                camera = Camera.open(i);
                // Each camera stays open about 100 ms before its orientation is set and it is
                // released. The finally block releases a camera left open when open, sleep or
                // setDisplayOrientation throws.
                Thread.sleep(100);
                camera.setDisplayOrientation(90);
                camera.release();
                camera = null;
            }
            // With zero cameras the loop never runs, and the method reports true.
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    @Override
    public void onClickBackBtn() {
        LogUtil.d(TAG, "onClickBackBtn");
        if (this.mMainView != null) {
            this.mMainView.onClickBackBtn();
        }
    }

    @Override
    public void onClickCameraBtn() {
        LogUtil.d(TAG, "onClickCameraBtn()");
        // The join-camera tool may consume the click, and only when it does not is the normal
        // toggle run.
        boolean intercepted = JoinMeetingOpenCameraTool.Companion.forceOpenCameraIntercepted(this.mEngine);
        BooleanLogger.logWithFlag("forceOpenCameraIntercepted hasConsume :", TAG, intercepted);
        if (!intercepted) {
            onClickCameraBtnInner();
        }
    }

    @Override
    public void onClickCopyAccessCode() {
        LogUtil.d(TAG, "onClickCopyAccessCode");
        String accessCode = getMeetingData().accessCode;
        if (TextUtils.isEmpty(accessCode)) {
            return;
        }
        // Spaces are stripped before copying, so a formatted code such as 123 456 789 becomes
        // 123456789. An empty code copies nothing and shows no toast.
        CopyLinkTextHelper.getInstance(getActivity()).CopyText(accessCode.replace(" ", ""));
        showToast(R.string.meetingsdk_access_code_copy_success);
    }

    @Override
    public void onClickMeetingMinimized() {
        LogUtil.d(TAG, "onClickMeetingMinimized");
        if (this.mMainView != null) {
            this.mMainView.onClickMeetingMinimized();
        }
    }

    @Override
    public void onClickMicPhoneBtn() {
        LogUtil.d(TAG, "onClickMicPhoneBtn");
        MeetingSpeakApplyTool.Companion companion = MeetingSpeakApplyTool.Companion;
        // Same gate as the camera button, using the speak-apply tool's state instead.
        boolean intercepted = companion.speakApplyCurrentStateIntercepted(this.mEngine);
        BooleanLogger.logWithFlag("speakApplyCurrentStateIntercepted hasConsume: ", TAG, intercepted);
        if (!intercepted) {
            onClickMicPhoneBtnInner();
        }
    }

    /**
     * Absent meeting data gives a debug toast before any other check. Without an audio user, the
     * device dialog opens with argument 0. Otherwise the mic is set to the opposite of isMicOpen.
     * The device argument is 1 when the local audio device is not in use, else 0, and the third
     * argument is fixed at false.
     */
    public void onClickMicPhoneBtnInner() {
        if (getMeetingData() == null) {
            showDebugToast("meetinginfo为null");
            return;
        }
        LogUtil.d(TAG, "onClickMicPhoneBtnInner()");
        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }
        IMeetingEngine iMeetingEngine = this.mEngine;
        if (iMeetingEngine == null || iMeetingEngine.getMeetingVM() == null) {
            return;
        }
        if (this.mEngine.getMeetingVM().getAudioUser() == null) {
            this.mEngine.showRTCDeviceLocalDialog(0);
            return;
        }
        boolean open = !this.mEngine.getMeetingVM().isMicOpen();
        this.mEngine.switchMicroPhoneStatus(open, !getMeetingData().isLocalUsedAudioDevice() ? 1 : 0, false);
        // Here the full-screen handler is reset through the engine rather than through mMainView.
        this.mEngine.resetFullScreenHandler();
    }

    @Override
    public void onClickOverMeetingBtn() {
        LogUtil.d(TAG, "onClickOverMeetingBtn");
        if (getMeetingBottomView() != null) {
            getMeetingBottomView().onClickOverMeetingBtn();
        }
    }

    @Override
    public void onClickScanTv() {
        IMeetingEngine iMeetingEngine = this.mEngine;
        // True only when the camera is open and it is the local camera device. A missing engine,
        // view model or meeting data makes it false.
        boolean isCameraOpened = iMeetingEngine != null && iMeetingEngine.getMeetingVM() != null && iMeetingEngine.getMeetingVM().isCameraOpen() && getMeetingData() != null && getMeetingData().isLocalUsedCameraDevice();
        BooleanLogger.logWithFlag("onClickScanTv() ｜ isCameraOpened = ", TAG, isCameraOpened);
        try {
            IWebMeetingCallback callback = this.mCallback;
            if (callback != null) {
                // Asks the web callback for the camera permission with request code 202, and a
                // denial ends the click here. With no callback, the permission step is skipped.
                boolean granted = callback.checkSelfPermission("android.permission.CAMERA", 202, true);
                LogUtil.d(TAG, "onClickScanTv() ｜ granted = " + granted);
                if (!granted) {
                    return;
                }
            }
            // An open local camera is treated as busy, so the tip dialog is shown instead of
            // scanning. Otherwise isCameraCanUse probes every camera, and only a full pass starts
            // the scan.
            if (isCameraOpened) {
                showCameraTips();
            } else if (isCameraCanUse()) {
                IWebMeetingCallback iWebMeetingCallback = this.mCallback;
                if (iWebMeetingCallback != null) {
                    iWebMeetingCallback.scanCode();
                }
            } else {
                showCameraTips();
            }
        } catch (Exception e) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_bd845b));
        }
    }

    @Override
    public void onClickShare(String shareType) {
        LogUtil.d(TAG, "onClickShare");
        // Returns without sharing when the meeting data, its simplified info or its link is
        // missing.
        if (getMeetingData() == null || getMeetingData().getMeetingInfoSimp() == null || getMeetingData().getMeetingInfoSimp().getLink() == null) {
            return;
        }
        Activity activity = getActivity();
        MeetingGetInfoResponse.MeetingLink link = getMeetingData().getMeetingInfoSimp().getLink();
        String name = getMeetingData().getMeetingHost().getName();
        String createName = getMeetingData().getCreateName();
        String ownerName = getMeetingData().getOwnerName();
        String accessCode = getMeetingData().accessCode;
        // The formatted access code goes into the invitation text, while the summary below uses
        // the raw code.
        String formatAccessCode = MeetingBusinessUtil.getFormatAccessCode(accessCode);
        ShareLinkBean shareLinkBean = new ShareLinkBean();
        shareLinkBean.sendType = "card";
        shareLinkBean.title = activity == null ? "" : activity.getString(R.string.meetingsdk_share_invite_join_meeting);
        shareLinkBean.thumbUrl = "https://cdn.example/meeting/share-icon.png";
        String linkUrlByMeetingInfo = MeetingUtil.getLinkUrlByMeetingInfo();
        if (!EmptyStringLogger.logAndCheckEmpty("onClickShare linkUrlReplace ", linkUrlByMeetingInfo, TAG, linkUrlByMeetingInfo)) {
            shareLinkBean.url = linkUrlByMeetingInfo;
        }
        // When a link ID is present, MeetingUtil.getShareUrl builds the url; otherwise the link's
        // own URL is used. Either result passes through spliceShareUrl and replaces any url
        // assigned just above.
        if (link == null || TextUtils.isEmpty(link.linkID)) {
            shareLinkBean.url = spliceShareUrl(getMeetingData().getMeetingInfoSimp().getLink().getLinkURL());
        } else {
            shareLinkBean.url = spliceShareUrl(MeetingUtil.getShareUrl(link.linkID));
        }
        String externalLinkUrl = "";
        if (link != null) {
            externalLinkUrl = link.getExternal_link_url();
        }
        // The inviter falls back from the owner name to the creator name to the SDK user name. For
        // example, an empty owner name with a creator name set yields the creator name.
        String inviterName = TextUtils.isEmpty(ownerName) ? createName : ownerName;
        if (TextUtils.isEmpty(inviterName)) {
            inviterName = MeetingSDKApp.getInstance().getUserName();
        }
        String inviteText = activity == null ? "" : activity.getString(R.string.meetingsdk_share_invite_join_meeting);
        String colon = "：";
        String topicLabel = activity == null ? colon : activity.getString(R.string.meetingsdk_detail_main_content_title) + colon;
        String andMeetingText = activity == null ? "" : activity.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_and_meeting);
        String accessCodeLabel = activity == null ? "" : activity.getString(R.string.meetingsdk_access_code) + colon;
        String lineBreak = "\n";
        // Line by line, the invitation holds: the app name with the quoted inviter and invite
        // phrase; the topic label with the host name and the and-meeting text; the access code
        // label with the formatted code; the click-link prompt; and the share url.
        shareLinkBean.urlText = "【" + AppUtil.getInstance().getAppName() + "】“" + inviterName + "”" + inviteText + lineBreak + topicLabel + name + andMeetingText + lineBreak + accessCodeLabel + formatAccessCode + lineBreak + (activity == null ? colon : activity.getString(R.string.meetingsdk_share_click_link_join_meeting)) + lineBreak + shareLinkBean.url;
        // An external link, if set, adds its label and url as two more lines.
        if (!TextUtils.isEmpty(externalLinkUrl)) {
            shareLinkBean.urlText = shareLinkBean.urlText + lineBreak + (activity == null ? colon : activity.getString(R.string.meetingsdk_external_url_)) + lineBreak + externalLinkUrl;
        }
        // Dial-in numbers come from the data engine's meeting info, not from getMeetingData. A
        // heading line is added first. Each telephone then adds one line: its number, a comma, the
        // raw access code and an opening parenthesis, completed by appendTwo with the area and a
        // closing parenthesis.
        if (DataEngine.INSTANCE.getDataHelper().getMeetingInfo() != null && DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData() != null && ((MeetingInfoBus.MeetingInfo) DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData()).getTelephones() != null && !((MeetingInfoBus.MeetingInfo) DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData()).getTelephones().isEmpty()) {
            List<MeetingGetInfoResponse.Telephones> telephones = ((MeetingInfoBus.MeetingInfo) DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData()).getTelephones();
            shareLinkBean.urlText = shareLinkBean.urlText + lineBreak + (activity == null ? colon : activity.getString(R.string.meetingsdk_dial_in_join_meeting));
            for (MeetingGetInfoResponse.Telephones telephone : telephones) {
                StringBuilder s = new StringBuilder();
                s.append(telephone.phone_number);
                s.append(",");
                s.append(getMeetingData().accessCode);
                s.append("(");
                String appendTwo = StringAppender.appendTwo(s, telephone.area, ")");
                shareLinkBean.urlText = shareLinkBean.urlText + "\n" + appendTwo;
            }
        }
        // When joining requires the camera, a final line starting with an asterisk carries the
        // must-turn-on-camera tip.
        if (DataEngine.INSTANCE.getDataHelper().isOpenCameraJoinMeeting()) {
            StringBuilder sb = new StringBuilder();
            sb.append(shareLinkBean.urlText);
            sb.append("\n*");
            sb.append(activity == null ? "" : activity.getString(R.string.meetingsdk_must_turn_on_camera_tip));
            shareLinkBean.urlText = sb.toString();
        }
        // The summary holds the host label and name, then the access code label with the
        // unformatted code. singleShare sends it as desc.
        StringBuilder summaryBuilder = new StringBuilder();
        summaryBuilder.append(activity == null ? "：" : activity.getString(R.string.meetingsdk_user_role_host) + "：");
        summaryBuilder.append(name);
        summaryBuilder.append("\n");
        summaryBuilder.append(accessCodeLabel);
        summaryBuilder.append(accessCode);
        shareLinkBean.summary = summaryBuilder.toString();
        // shareType must be non-null, since a switch on a null String throws. "normal" copies the text
        // and returns without sharing. Any other value keeps the current type and still reaches
        // singleShare.
        switch (shareType) {
            case "normal":
                onClickCopy(shareLinkBean.urlText);
                return;
            case "wechat":
                shareLinkBean.type = "wechat";
                break;
            case "qq":
                shareLinkBean.type = "qq";
                break;
            default:
                break;
        }
        singleShare(shareLinkBean);
    }

    @Override
    public void onClickShareDoc() {
        LogUtil.d(TAG, "onClickShareDoc");
        if (this.mMainView != null) {
            this.mMainView.onClickShareDoc();
        }
    }

    @Override
    public boolean onClickShareScreen() {
        LogUtil.d(TAG, "");
        if (this.mMainView != null) {
            return this.mMainView.onClickShareScreen();
        }
        return false;
    }

    @Override
    public void onClickShareWhiteboard() {
        if (mMainView != null) {
            mMainView.openWhiteboardFromShareEntry();
        }
    }

    @Override
    public void onClickShowMeetingSharePanel() {
        LogUtil.d(TAG, "onClickShowMeetingSharePanel");
        if (this.mMainView != null) {
            this.mMainView.onClickShowMeetingSharePanel();
        }
    }

    @Override
    public void onClickShowSummaryPopPanel(View view) {
        LogUtil.d(TAG, "onClickShowSummaryPopPanel");
        if (this.mMainView != null) {
            this.mMainView.onClickShowSummaryPopPanel(view);
        }
    }

    @Override
    public void onClickSpeakerBtn() {
        LogUtil.d(TAG, "onClickSpeakerBtn");
        // Same flow as the microphone toggle, but it flips isSpeakerOpen and resets the
        // full-screen handler through this plugin's mMainView.
        if (!getMeetingData().mNetworkConnected) {
            showDebugToast("网络未连接");
            return;
        }
        IMeetingEngine iMeetingEngine = this.mEngine;
        if (iMeetingEngine == null || iMeetingEngine.getMeetingVM() == null) {
            return;
        }
        if (this.mEngine.getMeetingVM().getAudioUser() == null) {
            this.mEngine.showRTCDeviceLocalDialog(0);
            return;
        }
        boolean open = !this.mEngine.getMeetingVM().isSpeakerOpen();
        this.mEngine.switchSpeakerStatus(open, !getMeetingData().isLocalUsedAudioDevice() ? 1 : 0);
        resetFullScreenHandler();
    }

    @Override
    public void onClickSwitchCamera() {
        LogUtil.d(TAG, "onClickSwitchCamera");
        // Switching needs the local camera device. Otherwise a centered toast is shown and nothing
        // else happens, not even the full-screen reset.
        if (!getMeetingData().isLocalUsedCameraDevice()) {
            ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_tv_9f167e));
            return;
        }
        IMeetingRtcCtrl iMeetingRtcCtrl = this.mIMeetingRtcCtrl;
        if (iMeetingRtcCtrl != null) {
            // A return of 0 counts as success: the toast names the new facing and isFrontCamera is
            // flipped. For example, a front camera switches to back and shows the back-camera
            // message. Any other return shows an error toast and keeps the flag. A null RTC
            // control skips both but still resets the full-screen handler.
            if (iMeetingRtcCtrl.switchCamera() == 0) {
                boolean isFrontCamera = getMeetingData().isFrontCamera;
                boolean nowFrontCamera = !isFrontCamera;
                ToastUtil.showCenterToast(!isFrontCamera ? R.string.meetingsdk_using_front_camera : R.string.meetingsdk_using_back_camera);
                getMeetingData().isFrontCamera = nowFrontCamera;
            } else {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_api_2248b7));
            }
        }
        resetFullScreenHandler();
    }

    @Override
    public void onTopBackBtnClick() {
        LogUtil.d(TAG, "onTopBackBtnClick");
        if (this.mMainView != null) {
            this.mMainView.onTopBackBtnClick();
        }
    }

    public void resetFullScreenHandler() {
        if (this.mMainView != null) {
            this.mMainView.resetFullScreenHandler();
        }
    }

    public void showDebugToast(String message) {
        MeetingBusinessUtil.showDebugToast(getActivity(), message);
    }

    public void showToast(@StringRes int resId) {
        ToastUtil.showCenterToast(resId);
    }

    /**
     * Maps the bean type to a platform name: wechat to wechatSession, timeline to wechatTimeline
     * and qq to qq. Any other type, including null, returns without calling back. The JSON carries
     * the title, the summary as desc, the url, the thumbnail as imageUrl and the mini-program
     * fields, and it is passed to the web callback together with the bean. Errors while building
     * the JSON are printed and swallowed.
     */
    public void singleShare(ShareLinkBean shareLinkBean) {
        String platform;
        LogUtil.d(TAG, "singleShare");
        try {
            JSONObject jsonObject = new JSONObject();
            if ("wechat".equals(shareLinkBean.type)) {
                platform = "wechatSession";
            } else if ("timeline".equals(shareLinkBean.type)) {
                platform = "wechatTimeline";
            } else if (!"qq".equals(shareLinkBean.type)) {
                return;
            } else {
                platform = "qq";
            }
            jsonObject.put("platform", platform);
            jsonObject.put("title", shareLinkBean.title);
            jsonObject.put("desc", shareLinkBean.summary);
            jsonObject.put("url", shareLinkBean.url);
            jsonObject.put("imageUrl", shareLinkBean.thumbUrl);
            jsonObject.put("wxMiniPath", shareLinkBean.wxMiniPath);
            jsonObject.put("wxMiniAppID", shareLinkBean.wxMiniAppID);
            jsonObject.put("isImageFile", false);
            jsonObject.put("wxminiProgramType", shareLinkBean.wxminiProgramType);
            if (this.mCallback != null) {
                this.mCallback.singleShare(shareLinkBean, jsonObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void switchAudioRoute(int route) {
        LogUtil.d(TAG, "switchAudioRoute");
        if (this.mEngine == null) {
            return;
        }
        this.mEngine.switchAudioRoute(route);
    }

    /**
     * The message appears as a centered toast only when a host activity exists and the meeting
     * data reports being in the meeting.
     */
    public void showToast(String message, int duration) {
        if (getActivity() == null) {
            return;
        }
        if (getMeetingData().isInMeeting()) {
            ToastUtil.showCenterToast(message);
        }
    }

    /**
     * All collaborators go to the base class, which supplies the fields used here, such as
     * mEngine, mMainView, mCallback, mHostActWeak, mMeetingViewManager and mIMeetingRtcCtrl.
     */
    public MeetingEngineClickPlugin(FragmentActivity fragmentActivity, IMeetingEngine iMeetingEngine, IMeetingMainView iMeetingMainView, FragmentManager fragmentManager, IWebMeetingCallback iWebMeetingCallback) {
        super(fragmentActivity, iMeetingEngine, iMeetingMainView, fragmentManager, iWebMeetingCallback);
    }
}
