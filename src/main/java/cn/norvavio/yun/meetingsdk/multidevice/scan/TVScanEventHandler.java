/*
 * Routes text from a QR scan to a TV or meeting-room action. hasMatchUrl decides whether the text
 * is claimed here, and parseScanBean turns it into a ScanBean holding the action, code, challenge,
 * matched prefix and original URL. dispatchScanEvent then pulls the SDK config and
 * dispatchByAction picks the join, cast or login path. Joining either opens a web page with the
 * current meeting's access code and link id appended, or sends the code over the TV websocket;
 * casting goes through ShareCastUtil, and login fetches device info and opens a login dialog. The
 * host prefixes are static fields that each constructor may rewrite, so every instance shares
 * them.
 */
package cn.norvavio.yun.meetingsdk.multidevice.scan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.MeetingRoomDeviceInfo;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.util.EncryptDecryptUtil;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.MeetingBookingFileBean;
import cn.norvavio.yun.meetingsdk.bean.chat.SimpleMeetingInfoResult;
import cn.norvavio.yun.meetingsdk.bean.sharecast.ShareCastParams;
import cn.norvavio.yun.meetingsdk.common.fileselect.MeetingFileSelectDialog;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketProxy;
import cn.norvavio.yun.meetingsdk.ui.home.manager.config.SDKConfigManager;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ICast;
import cn.norvavio.yun.meetingsdk.ui.sharecast.ShareCastUtil;
import cn.norvavio.yun.meetingsdk.ui.tv.TVScanLoginWebDialog;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;

import com.google.auto.service.AutoService;

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.util.Map;

@Keep
@AutoService(ScanCallback.class)
public class TVScanEventHandler implements ScanCallback {
    private static final String TAG = "TVScanEventHandler";
    /**
     * Marks the old protocol: any text starting with these two characters is taken as a join
     * request. parseScanBean strips exactly two characters, so "TV1234" yields code "1234".
     */
    public static final String FLAG_SCAN_TV = "TV";
    /**
     * Not final: under privatization the constructor replaces this prefix and the next one with
     * the meeting base URL. Because they are static, the change applies to every instance.
     * isEqualUrl compares only the host of these values, so their path part is not matched.
     */
    public static String FLAG_SCAN_TV_PREFIX_2 = "https://meeting.host-one.example/app_link";
    public static String FLAG_SCAN_TV_PREFIX_3 = "https://meeting.host-two.example/app_link";
    public static String FLAG_SCAN_TV_LOGIN_NEW_PREFIX = "https://meeting.host-one.example/meeting/m/qr";
    /**
     * Matched with startsWith because java.net.URL throws for a scheme with no registered handler,
     * so isEqualUrl would return false for this custom scheme.
     */
    public static final String FLAG_SCAN_TV_PREFIX = "kmeeting://app_link";
    /**
     * Every new-protocol URL must contain this fragment; hasMatchUrl and parseScanBean both reject
     * a prefix match without it.
     */
    public static final String FLAG_SCAN_TV_FROM = "from=tv";
    public static final String FLAG_SCAN_ACTION = "action";
    public static final String FLAG_SCAN_CODE = "code";
    public static final String FLAG_SCAN_LOGIN_CHALLENGE = "challenge";
    public static final String COLON = ":";


    /**
     * Compared against the parsed action parameter in dispatchByAction. Any value other than
     * join_meeting, cast and login, including unknown, ends in the parse-failure toast.
     */
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_UNKNOWN = "unknown";
    public static final String ACTION_CAST = "cast";

    public static final String ACTION_JOIN_MEETING = "join_meeting";
    /**
     * Host bridge used to show web pages, fragments and dialogs. It is null after the no-argument
     * constructor, and the web, dialog and fragment steps then return without showing anything.
     */
    private IFragmentCallback mFragmentCallback;
    private FragmentManager mFragmentManager;
    private ShareCastUtil mShareCastUtil;

    /**
     * Public no-argument constructor, the form service loading needs; with no callback the
     * fragment manager stays null.
     */
    public TVScanEventHandler() {
        this(null);
    }

    public TVScanEventHandler(IFragmentCallback callback) {
        this.mFragmentCallback = callback;
        // The fragment manager is taken only when a host activity exists; otherwise ShareCastUtil
        // receives null.
        if (callback != null && callback.getHostActivity() != null) {
            mFragmentManager = mFragmentCallback.getHostActivity().getSupportFragmentManager();
        }
        // A cast error reported through ICast becomes a centered toast with the given message;
        // success needs no action here.
        mShareCastUtil = new ShareCastUtil(mFragmentManager, mFragmentCallback, new ICast() {
            @Override
            public void success() {
            }

            @Override
            public void error(int code, @NonNull String msg) {
                handlerQRCodeFail(msg);
            }
        });
        // The "meeting" entry's base URL, when present and non-empty, is concatenated directly
        // with "app_link" or "meeting/m/qr", so a base ending in a slash yields a valid path.
        // After this step PREFIX_2 and PREFIX_3 hold the same string.
        if (CommonApp.INSTANCE.isPrivatization()) {
            PrivatizationConfigBean config = PrivatizationConfig.INSTANCE.getPrivatizationMap().get("meeting");
            if (config != null && !TextUtils.isEmpty(config.getBaseUrl())) {
                FLAG_SCAN_TV_PREFIX_2 = config.getBaseUrl() + "app_link";
                FLAG_SCAN_TV_PREFIX_3 = config.getBaseUrl() + "app_link";
                FLAG_SCAN_TV_LOGIN_NEW_PREFIX = config.getBaseUrl() + "meeting/m/qr";
            }
        }
        LogUtil.d(TAG, "TVScanEventHandler | FLAG_SCAN_TV_PREFIX_2 = " + FLAG_SCAN_TV_PREFIX_2 + " FLAG_SCAN_TV_PREFIX_3=" + FLAG_SCAN_TV_PREFIX_3 + " FLAG_SCAN_TV_LOGIN_NEW_PREFIX = " + FLAG_SCAN_TV_LOGIN_NEW_PREFIX);
    }

    /**
     * Returns true, meaning the event is consumed, only when hasMatchUrl accepts the text;
     * dispatch then runs before the method returns.
     */
    @Override
    public boolean onInterceptScanEvent(String text) {
        LogUtil.d(TAG, "onInterceptScanEvent() called with: url = [" + text + "]");
        if (hasMatchUrl(text)) {
            dispatchScanEvent(text);
            return true;
        }
        return false;
    }

    /**
     * 是否命中url，此处支持直接解析同时不是走的web
     */
    @Override
    public boolean hasMatchUrl(String url) {
        // The tests run in a fixed order: the old protocol, then a PREFIX_3 join outside a meeting
        // (refused so the web handles it), then any new-protocol prefix with from=tv, then any
        // PREFIX_3 link while in a meeting. Example: outside a meeting, a PREFIX_3 link containing
        // join_meeting returns false at the second step, before the new-protocol test is reached.
        LogUtil.d(TAG, "hasMatchUrl() called with: url = [" + url + "]");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        //旧投屏协议
        if (url.startsWith(FLAG_SCAN_TV)) {
            LogUtil.d(TAG, "hasMatchUrl() return true old protocol");
            return true;
        } else if (isEqualUrl(FLAG_SCAN_TV_PREFIX_3, url) && url.contains(ACTION_JOIN_MEETING)) {
            String inMeetingAccessCode = getInMeetingAccessCode();
            if (TextUtils.isEmpty(inMeetingAccessCode)) {
                //未开会并参加会议让web去处理
                LogUtil.d(TAG, "hasMatchUrl() return false join meeting and no in meeting go to web");
                return false;
            }
        }

        //新通用协议
        if ((url.startsWith(FLAG_SCAN_TV_PREFIX)
                || isEqualUrl(FLAG_SCAN_TV_PREFIX_2, url)
                || isEqualUrl(FLAG_SCAN_TV_LOGIN_NEW_PREFIX, url))
                && url.contains(FLAG_SCAN_TV_FROM)) {
            //新投屏协议
            LogUtil.d(TAG, "hasMatchUrl() return true new protocol");
            return true;
        }

        // In a meeting, a PREFIX_3-host link containing app_link or meeting/m/qr is claimed even
        // without from=tv.
        if (isEqualUrl(FLAG_SCAN_TV_PREFIX_3, url)) {
            String inMeetingAccessCode = getInMeetingAccessCode();
            if (!TextUtils.isEmpty(inMeetingAccessCode)) {
                //会议中 tv://协议处理
                LogUtil.d(TAG, "hasMatchUrl() return true tv protocol for web handle");
                return true;
            }
        }

        LogUtil.d(TAG, "hasMatchUrl() return false");
        return false;
    }

    @Override
    public void dispatchScanEvent(String originalUrl) {
        // Validation runs in steps: empty text, an unparsable bean, then a missing code or action.
        // Each failed step ends in the expired-QR toast.
        LogUtil.d(TAG, "dispatchScanEvent() called with: url = [" + originalUrl + "]");
        try {
            if (TextUtils.isEmpty(originalUrl)) {
                handlerQRCodeFail();
                return;
            }
            final ScanBean scanBean = parseScanBean(originalUrl);
            LogUtil.d(TAG, "dispatchScanEvent() scanBean is " + ((scanBean == null) ? "null" : scanBean.toString()));
            if (scanBean == null) {
                handlerQRCodeFail();
                return;
            }

            final String tvCode = scanBean.code;
            final String action = scanBean.action;

            LogUtil.d(TAG, "dispatchScanEvent() called with: tvCode = [" + tvCode + "]  action = [" + action + "]");

            if (TextUtils.isEmpty(tvCode) || TextUtils.isEmpty(scanBean.action)) {
                handlerQRCodeFail();
                return;
            }
            // With no application context the config pull is skipped and dispatch happens at once.
            Context context = AppUtil.getApp();
            if (context != null) {
                SDKConfigManager.getInstance().pullConfig(context, new SDKConfigManager.IAppConfigListener() {

                    @Override
                    public void onSuccess() {
                        LogUtil.d(TAG, "SDKConfigManager pullConfig success" + " | def provider = " + CommonApp.INSTANCE.getDefProvider());
                        // Login skips the isDefMixThird check. For other actions, when CommonApp
                        // reports isDefMixThird, cast and join_meeting show the mismatch toast
                        // instead of being dispatched.
                        if (action != null && action.equals(ACTION_LOGIN)) {
                            LogUtil.d(TAG, "dispatchScanEvent() ACTION_LOGIN ");
                            dispatchByAction(action, tvCode, scanBean);
                        } else {
                            if (CommonApp.INSTANCE.isDefMixThird() && (action != null && (action.equals(ACTION_CAST) || action.equals(ACTION_JOIN_MEETING) || action.equals(ACTION_LOGIN)))) {
                                ToastUtil.showCenterToast(R.string.meetingsdk_mismatch_right);
                            } else {
                                dispatchByAction(action, tvCode, scanBean);
                            }
                        }
                    }

                    @Override
                    public void onFail() {
                        // A failed config pull still dispatches, so the config only gates the
                        // isDefMixThird check.
                        LogUtil.d(TAG, "SDKConfigManager pullConfig fail");
                        dispatchByAction(action, tvCode, scanBean);
                    }
                }, false);
            } else {
                dispatchByAction(action, tvCode, scanBean);
            }
        } catch (Exception ex) {
            // An exception here is only printed; the user sees no toast for it.
            ex.printStackTrace();
        }
    }

    /**
     * Returns null for empty text, for text that matches no prefix or lacks from=tv, and for a URL
     * that yields no query parameters. A missing action or code leaves that field null, and
     * dispatchScanEvent then rejects the bean.
     */
    private ScanBean parseScanBean(String url) {
        LogUtil.d(TAG, "parseScanBean() called with: url = [" + url + "]");
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Old protocol: the protocol field stays null, so handlerMeetingScene takes the websocket
        // path for it.
        if (url.startsWith(FLAG_SCAN_TV)) {
            ScanBean ret = new ScanBean();
            ret.code = url.substring(2);
            ret.action = ACTION_JOIN_MEETING;
            return ret;
        }
        final boolean matchesPrefix = url.startsWith(FLAG_SCAN_TV_PREFIX);
        final boolean matchesPrefix2 = isEqualUrl(FLAG_SCAN_TV_PREFIX_2, url);
        final boolean matchesPrefix3 = isEqualUrl(FLAG_SCAN_TV_PREFIX_3, url);
        // Unlike hasMatchUrl, the login prefix is tested here with startsWith on the whole string
        // rather than by host.
        final boolean matchesLoginPrefix = url.startsWith(FLAG_SCAN_TV_LOGIN_NEW_PREFIX);
        LogUtil.d(TAG, "parseScanBean() called with: p1 = [" + matchesPrefix + "], p2 = [" + matchesPrefix2 + "], p3 = [" + matchesPrefix3 + "], p4 = [" + matchesLoginPrefix + "]");
        if ((matchesPrefix || matchesPrefix2 || matchesPrefix3 || matchesLoginPrefix) && url.contains(FLAG_SCAN_TV_FROM)) {
            Map<String, String> urlParams = CommonUtil.getUrlParams(url);
            if (urlParams == null || urlParams.size() == 0) {
                return null;
            }
            final ScanBean ret = new ScanBean();
            if (urlParams.containsKey(FLAG_SCAN_ACTION)) {
                ret.action = urlParams.get(FLAG_SCAN_ACTION);

            }
            if (urlParams.containsKey(FLAG_SCAN_CODE)) {
                ret.code = urlParams.get(FLAG_SCAN_CODE);
            }
            if (urlParams.containsKey(FLAG_SCAN_LOGIN_CHALLENGE)) {
                ret.challenge = urlParams.get(FLAG_SCAN_LOGIN_CHALLENGE);
            }

            // The first match sets protocol. Under privatization PREFIX_2 wins over PREFIX_3, yet
            // handlerMeetingScene's equals test against PREFIX_3 still succeeds because it
            // compares string contents.
            if(matchesPrefix) {
                ret.protocol = FLAG_SCAN_TV_PREFIX;
            } else if (matchesPrefix2) {
                ret.protocol = FLAG_SCAN_TV_PREFIX_2;
            } else if (matchesPrefix3) {
                ret.protocol = FLAG_SCAN_TV_PREFIX_3;
            } else if (matchesLoginPrefix) {
                ret.protocol = FLAG_SCAN_TV_LOGIN_NEW_PREFIX;
            }

            // Kept whole so the PREFIX_3 join path can forward it to the web with extra
            // parameters.
            ret.originalUrl = url;
            return ret;
        }
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {

    }

    /**
     * The default failure shows the expired-QR string; the overloads take a ready message or a
     * string resource id.
     */
    private void handlerQRCodeFail() {
        LogUtil.d(TAG, "handlerQRCodeFail() called");
        handlerQRCodeFail(AppUtil.getString(R.string.meetingsdk_scan_qr_expired));
    }

    private void handlerQRCodeFail(String message) {
        LogUtil.d(TAG, "handlerQRCodeFail() called");
        ToastUtil.showCenterToast(message);
    }

    private void handlerQRCodeFail(int resId) {
        LogUtil.d(TAG, "handleMeetingRoomInfoFail() called");
        ToastUtil.showCenterToast(resId);
    }

    private void dispatchByAction(String action, String tvCode, ScanBean scanBean) {
        // A null action or code ends with a log only and shows no toast.
        if (action == null || tvCode == null) {
            LogUtil.d(TAG, "parseScanBean() called with: action = null, scanBean = null]");
            return;
        }
        LogUtil.d(TAG, "dispatchByAction() called with: action = " + action + ", tvCode = " + tvCode);
        // Switch on the action string; anything other than the three known actions shows the
        // parse-failure toast.
        switch (action) {
            case ACTION_JOIN_MEETING:
                handlerMeetingScene(tvCode, scanBean);
                break;
            case ACTION_CAST:
                handlerShareCastScene(tvCode);
                break;
            case ACTION_LOGIN:
                handlerLogin(tvCode, scanBean);
                break;
            default:
                handlerQRCodeFail(R.string.meetingsdk_qrcode_parse_fail);
                break;
        }
    }

    /**
     * 投屏场景
     */
    private void handlerShareCastScene(final String tvCode) {
        LogUtil.d(TAG, "handlerShareCastScene tvCode :" + tvCode);
        // Casting is refused while in a meeting. Otherwise ShareCastUtil handles the code and
        // reports errors through the ICast set up in the constructor.
        if (MeetingSDKApp.getInstance().isInMeeting()) {
            LogUtil.d(TAG, "handlerShareCastScene isInMeeting()");
            this.handlerQRCodeFail(AppUtil.getString(R.string.meetingsdk_scan_no_cast_in_meeting));
            return;
        }
        if (mShareCastUtil != null) {
            mShareCastUtil.castCode(tvCode);
        }
    }


    /**
     * 会议场景
     */
    private void handlerMeetingScene(final String tvCode, ScanBean scanBean) {

        // A PREFIX_3 link goes to the web page only with an active meeting's access code and link
        // id; if either is missing, a toast is shown and nothing else happens.
        if (FLAG_SCAN_TV_PREFIX_3.equals(scanBean.protocol)) {
            String accessCode = getInMeetingAccessCode();
            String linkId = MeetingSDKApp.getInstance().getLinkId();
            if (TextUtils.isEmpty(accessCode) || TextUtils.isEmpty(linkId)) {
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_tv_7775c7));
                return;
            }
            //会议中扫码 tv://协议让web去处理
            StringBuilder url = new StringBuilder(scanBean.originalUrl);
            // The parameters are appended with '&', which fits because parseScanBean required
            // from=tv and at least one parsed parameter. For example, a link ending in
            // "?from=tv&action=join_meeting&code=X" gains "&access_code=A&link_id=L".
            if (url.length() > 0) {
                url.append("&access_code=").append(accessCode)
                        .append("&link_id=").append(linkId);
                String newUrl = url.toString().trim();
                LogUtil.d(TAG, "handlerMeetingScene web handle finalUrl = " + newUrl);
                if (mFragmentCallback != null) {
                    mFragmentCallback.showWebFragment(newUrl, true, null);
                }
            }
        } else {
            // Every other join, including the old protocol, goes to linkTV, posted to the UI
            // thread.
            ThreadManager.getInstance().runOnUi(() -> linkTV(tvCode));
        }

    }

    /**
     * 看看登录投屏
     */
    private void handlerLogin(final String tvCode, final ScanBean scanBean) {
        // tvCode comes from scanBean.code, so this check covers both.
        if (scanBean == null || TextUtils.isEmpty(scanBean.code)) {
            LogUtil.d(TAG, "handlerLogin() called with: scanBean = null or scanBean.code is empty");
            handlerQRCodeFail();
            return;
        }
        LogUtil.d(TAG, "handlerLogin() called with: tvCode = [" + tvCode + "] + scanBean = [" + scanBean.toString() + "]");
        // Device info for the TV code is fetched first. Error code 3 shows the enterprise-only
        // message, and any other failure or a null response shows the expired-QR toast. A non-null
        // result opens the login dialog through handlerOfficeScene.
        ApiServer.getInstance().requestTVDeviceInfo(tvCode, "getMeetingRoomDeviceInfo", new HttpCallback<MeetingRoomDeviceInfo>() {
            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                super.onFailed(what, errorCode, errorMsg);
                LogUtil.d(TAG, "onFailed() called with: what = [" + what + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                if (errorCode == 3) {
                    handlerQRCodeFail(AppUtil.getString(R.string.meetingsdk_scan_enterprise_only));
                } else {
                    handlerQRCodeFail();
                }
            }

            @Override
            public void onSucceed(int what, MeetingRoomDeviceInfo response) {
                super.onSucceed(what, response);
                LogUtil.d(TAG, "onSucceed() called with: what = [" + what + "], response = [" + (response == null ? "null" : response.toString()) + "]");
                if (response == null) {
                    handlerQRCodeFail();
                    return;
                }
                handlerOfficeScene(tvCode, response, scanBean);
            }
        });
    }

    /**
     * Checks whether the meeting behind linkId allows sharing before the file picker is shown. An
     * empty id stops with a log, and allow_share opens showFileSelectDialog. A refusal or a null
     * result shows a toast, and a request failure shows the permission-check message filled with
     * the server's error text.
     */
    private void checkMeetingAuth(String linkId, MeetingRoomDeviceInfo deviceInfo) {
        if (TextUtils.isEmpty(linkId)) {
            LogUtil.d(TAG, "linkId is null,not handle cast");
            return;
        }
        LogUtil.d(TAG, "requestMeetingAuth()  linkId = " + linkId);
        ApiServer.getInstance().getMeetingSimpleInfoNew(linkId, new HttpCallback<SimpleMeetingInfoResult>() {
            @Override
            public void onFailed(int what, int errorCode, String errorMsg) {
                super.onFailed(what, errorCode, errorMsg);
                handlerQRCodeFail(String.format(AppUtil.getString(R.string.meetingsdk_scan_permission_check_failed), errorMsg));
                LogUtil.d(TAG, "requestMeetingInfo errorCode = " + errorCode + ", errorMsg = " + errorMsg);
            }

            @Override
            public void onSucceed(int what, SimpleMeetingInfoResult result) {
                super.onSucceed(what, result);
                if (result != null) {
                    if (result.allow_share) {
                        showFileSelectDialog(deviceInfo);
                    } else {
                        handlerQRCodeFail(AppUtil.getString(R.string.meetingsdk_host_disabled_sharing));
                        LogUtil.d(TAG, "not allow share");
                    }
                } else {
                    handlerQRCodeFail(AppUtil.getString(R.string.meetingsdk_scan_meeting_info_empty));
                    LogUtil.d(TAG, "MeetingGetInfoResponse.Meeting = null");
                }
            }
        }, TAG);
    }

    /**
     * Needs device info with inMeetingInfo, a fragment callback and a live host activity; if any
     * is missing it returns without feedback.
     */
    private void showFileSelectDialog(MeetingRoomDeviceInfo info) {
        if (info == null) {
            return;
        }
        MeetingRoomDeviceInfo.InMeetingInfo inMeetingInfo = info.inMeetingInfo;
        if (inMeetingInfo == null) {
            return;
        }
        IFragmentCallback callback = mFragmentCallback;
        if (callback == null) {
            LogUtil.d(TAG, "getFragmentCallback == null");
            return;
        }
        FragmentActivity hostActivity = callback.getHostActivity();
        if (AppUtil.isDestroy(hostActivity)) {
            LogUtil.d(TAG, "activity isDestroy");
            return;
        }
        MeetingFileSelectDialog dialog = new MeetingFileSelectDialog();
        dialog.needShareLink = false;
        // The picker page URL is resolved by EntryUrlBuilder from the meeting entry placeholder
        // and tagged with scene=projection.
        dialog.customUrl = EntryUrlBuilder.build("$entry(meeting)$/meeting/m/file/selector") + "?scene=projection";
        // On selection, the file, meeting link id, user id and device id are packed into
        // ShareCastParams along with the TV's uuid and, when known, its room id. The params travel
        // in a bundle under "share_cast_info" to a fragment for that meeting link. A null file
        // does nothing.
        dialog.fileSelectCallback = (MeetingBookingFileBean fileBean) -> {
            if (fileBean == null) {
                LogUtil.d(TAG, "fileBean == null");
                return;
            }
            ShareCastParams params = new ShareCastParams(fileBean, inMeetingInfo.linkId, MeetingSDKApp.getInstance().getWpsUserId(),
                    MeetingSDKApp.getInstance().getDeviceId());
            params.setTvDeviceId(info.uuid);
            MeetingRoomDeviceInfo.Room room = info.room;
            if (room != null) {
                params.setTvRoomId(room.id);
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("share_cast_info", params);
            callback.showFragment(23, "https://www.host-one.example/office/meeting/" + inMeetingInfo.linkId, bundle);
            LogUtil.d(TAG, "getFragmentCallback == null");
        };
        dialog.show(hostActivity.getSupportFragmentManager(), "MeetingFileSelectDialog");
    }

    private void handlerOfficeScene(final String tvCode, MeetingRoomDeviceInfo info, final ScanBean scanBean) {
        try {
            // Opens TVScanLoginWebDialog with the whole scan bean, so the dialog receives the
            // challenge and the original URL. Without a host activity or device info it returns
            // quietly.
            LogUtil.d(TAG, "handlerOfficeScene() called");
            if (scanBean == null || TextUtils.isEmpty(scanBean.code)) {
                LogUtil.d(TAG, "handlerOfficeScene() called with: scanBean = null or scanBean.code is empty");
                handlerQRCodeFail();
                return;
            }
            if (mFragmentCallback == null || mFragmentCallback.getHostActivity() == null) {
                return;
            }
            if (info == null) {
                return;
            }
            TVScanLoginWebDialog dialog = new TVScanLoginWebDialog(scanBean, info);
            dialog.show(mFragmentCallback.getHostActivity().getSupportFragmentManager(), "TVScanLoginWebDialog");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getInMeetingAccessCode() {
        // Returns the access code only while in a meeting and only when it is non-empty, otherwise
        // null. Callers read null as not being in a meeting.
        String accessCode = MeetingSDKApp.getInstance().getAccessCode();
        if (MeetingSDKApp.getInstance().isInMeeting() && !TextUtils.isEmpty(accessCode)) {
            return accessCode;
        }
        return null;
    }

    private void linkTV(final String tvCode) {
        // Sends the TV code over the websocket, opening the socket first when it is not connected.
        LogUtil.d(TAG, "linkTV() called with: tvCode = [" + tvCode + "]");
        try {
            boolean isConnect = TVWebSocketManager.getInstance().isConnect();
            LogUtil.d(TAG, "linkTV | tvCode = " + tvCode + "   isSocketConnect = " + isConnect);
            // 如果SOCKET 未打开
            if (!isConnect) {
                // One-shot listener that removes itself on open, close or failure, so it is not
                // left registered for later connections.
                TVWebSocketProxy.TVWebSocketCallback tVWebSocketInterface = new TVWebSocketProxy.TVWebSocketCallback() {
                    @Override
                    public void onSocketOpen() {
                        LogUtil.d(TAG, "linkTV tv socket onOpen");
                        // An empty code still opens the socket but sends nothing.
                        if (!TextUtils.isEmpty(tvCode)) {
                            TVWebSocketManager.getInstance().eventTVScanQRCode(tvCode);
                        }
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                    }

                    @Override
                    public void onSocketClosed(int code, String reason) {
                        LogUtil.d(TAG, "linkTV tv socket closed");
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                    }

                    @Override
                    public void onSocketFailure(String msg) {
                        LogUtil.d(TAG, "linkTV tv socket fail");
                        TVWebSocketManager.getInstance().removeCallbackTVWSS(this);
                        ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_0bffc6));
                    }

                    @Override
                    public void onSocketMessage(String text) {
                    }
                };

                // Registered before createWebSocket is called, so it is in place when the
                // connection opens.
                TVWebSocketManager.getInstance().addCallbackTVWSS(tVWebSocketInterface);
                TVWebSocketManager.getInstance().createWebSocket();
            } else {
                if (!TextUtils.isEmpty(tvCode)) {
                    TVWebSocketManager.getInstance().eventTVScanQRCode(tvCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getHost(String url) {
        // Returns the input unchanged unless privatized. Otherwise it returns the meeting base
        // URL, falling back to the input if the lookup throws, for example when there is no
        // "meeting" entry.
        if (!CommonApp.INSTANCE.isPrivatization()) {
            return url;
        }
        String baseUrl = url;
        try {
            baseUrl = PrivatizationConfig.INSTANCE.getPrivatizationMap().get("meeting").getBaseUrl();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getHost have exception hostTag = meeting");
        }
        LogUtil.d(TAG, "baseUrl = " + baseUrl);
        return baseUrl;
    }

    /**
     * schemeUrl与remoteUrl域名一致且remoteUrl为扫码路径则返回true
     */
    private boolean isEqualUrl(String schemeUrl, String remoteUrl) {
        // Compares only the hosts of the two URLs and checks the scanned text for app_link or
        // meeting/m/qr as substrings; the path of schemeUrl is ignored. A null or unparsable URL,
        // such as one with a custom scheme, returns false. By default PREFIX_2 and the login
        // prefix share a host, so a scanned link on that host containing meeting/m/qr matches
        // both.
        LogUtil.d(TAG, "isEqualUrl | local = " + schemeUrl + " remote = " + remoteUrl);
        try {
            String localHost = new URL(schemeUrl).getHost();
            String remoteHost = new URL(remoteUrl).getHost();
            boolean result = localHost.equals(remoteHost) && (remoteUrl.contains("app_link") || remoteUrl.contains("meeting/m/qr"));
            LogUtil.d(TAG, "isEqualUrl | localHost = " + localHost + " remoteHost = " + remoteHost + "     result is " + result);
            return result;
        } catch (Exception e) {
            LogUtil.d(TAG, "isEqualUrl parse url have exception");
        }
        return false;
    }

    /**
     * 根据公司信息和房间号生成密钥，加密当前登录的sid
     */
    public static String createEWpsSid(String companyId, String roomId) {
        // The key is companyId and roomId joined by a colon; for example, company "12" and room
        // "7" give "12:7". The current sid is encrypted with this key. Null ids or an encryption
        // error return the empty string, which callers should read as failure.
        String res = "";
        if (companyId == null || roomId == null) {
            LogUtil.d(TAG, "createEWpsSid info is null");
            return res;
        }
        LogUtil.d(TAG, "createEWpsSid company= " + companyId + ", roomId= " + roomId);
        String key = "" + companyId + ":" + roomId;
        LogUtil.d(TAG, "createEWpsSid key is " + key);
        try {
            res = EncryptDecryptUtil.INSTANCE.encrypt(key, MeetingSDKApp.getInstance().getWpsSid());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "createEWpsSid error = " + e);
        }
        return res;
    }

    /**
     * 根据公司信息和房间号生成密钥，解密加密后的sid
     */
    public static String decodeEWpsSid(String emcyWpsSid, String companyId, String roomId) {
        // Mirrors createEWpsSid: it builds the same colon-joined key and decrypts the given value.
        // Null ids, empty input or a decryption error return the empty string.
        String res = "";
        if (companyId == null || roomId == null) {
            LogUtil.d(TAG, "decodeEWpsSid info is null");
            return res;
        }
        if (TextUtils.isEmpty(emcyWpsSid)) {
            LogUtil.d(TAG, "tvWpsSid is null");
            return res;
        }
        LogUtil.d(TAG, "decodeEWpsSid company= " + companyId + ", roomId= " + roomId);
        String key = "" + companyId + ":" + roomId;
        LogUtil.d(TAG, "decodeEWpsSid key is " + key);
        try {
            res = EncryptDecryptUtil.INSTANCE.decrypt(key, emcyWpsSid);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "decodeEWpsSid error = " + e);
        }
        return res;
    }
}
