/*
 * Routes a scanned QR code string to the right action and checks URLs against an allow-list. The
 * three-argument parseScanCode first offers the code to the PC and TV scan handlers, then branches
 * on the link id taken from the URL. Board-share and finder links open a web page, and an ongoing
 * meeting or chat call blocks joining; otherwise the id is either joined as a meeting code or
 * rejected. isLegalUrl, built on isHostOf and isSameHost, decides whether a URL may be shown in
 * the web fragment. extractLinkId and the one-argument parseScanCode split a code into access code
 * and link id without any UI action.
 */
package app.meeting.entry;

import app.log.ExceptionLogger;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig;
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean;
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.StringUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScanCodeParser {
    /**
     * Each exit either shows something (web fragment, toast or meeting join) or reports an
     * enter-meeting fail state. Order matters: board-share and finder links are handled before,
     * and so bypass, the in-meeting and chat-call guards.
     */
    public static void parseScanCode(String url, final IFragmentCallback callback, IWebMeetingCallback webCallback) {
        LogUtil.d(
                "ScanCodeParser",
                "parse() called with: url = [" + url + "]"
        );
        // Empty or null input returns without any callback or toast.
        if (TextUtils.isEmpty(url))
            return;

        LogHelper2.logConcat("scan() called with: url = [", url, "]", "ScanCodeParser");
        boolean intercepted = false;
        try {
            // Handlers are asked in list order, and the first that claims the code wins. An
            // exception while building or asking them is swallowed and counts as not intercepted,
            // so parsing continues.
            List<ScanCallback> scanCallbacks = new LinkedList<>();
            scanCallbacks.add(new PCScanEventHandler(callback, webCallback));
            scanCallbacks.add(new TVScanEventHandler(callback));

            for (ScanCallback scanCallback : scanCallbacks) {
                if (scanCallback.onInterceptScanEvent(url)) {
                    intercepted = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (intercepted) {
            LogUtil.d(
                    "ScanCodeParser",
                    "parse | scan call is true"
            );
            // An intercepted scan is still reported through callBackEnterMeetingFailState, with
            // code -1002, even though a handler took it.
            MeetingSDKApp.getInstance()
                    .callBackEnterMeetingFailState(
                            -1002,
                            AppUtil.getString(EnterMeetingStateBean.MSG_ENTER_SCAN)
                    );
            return;
        }

        String linkId = CommonUtil.getUrlLinkId(url);
        // linkId 为 meeting 时按空处理
        if ("meeting".equals(linkId)) {
            // Mapping "meeting" to empty sends such URLs down the short-id path, where the empty
            // id fails the numeric test and ends in the -1010 branch.
            linkId = "";
        }

        LogUtil.d(
                "ScanCodeParser",
                "parse | linkId = " + linkId
        );

        if ("boardshare".equals(linkId)) {
            LogUtil.d(
                    "ScanCodeParser",
                    "parse | enter board share url = " + url
            );
            // Board-share links are opened only when isLegalUrl accepts them; anything else ends
            // with the parse-failure toast.
            if (isLegalUrl(url)) {
                LogUtil.d(
                        "ScanCodeParser",
                        "parse | enter board , but legal url, open webview"
                );
                callback.showWebFragment(url, true, null);
                return;
            }

            LogUtil.e(
                    "ScanCodeParser",
                    "parse | enter board , illegal url, can't handle"
            );
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_qrcode_parse_fail);
            return;
        }

        if ("finder".equals(linkId)) {
            StringPairLogger.logConcat(
                    "parse | enter finder url = ",
                    url,
                    "ScanCodeParser"
            );
            // Only the non-private deployment rewrites the link onto the meeting base URL from the
            // privatization map; a private deployment keeps the scanned URL as it is.
            if (!CommonApp.INSTANCE.isPrivatization()) {
                // A missing config entry leaves url unchanged, and so does a malformed URL,
                // because the exception is ignored.
                try {
                    PrivatizationConfigBean meetingConfigBean = PrivatizationConfig.INSTANCE
                            .getPrivatizationMap()
                            .get("meeting");
                    if (meetingConfigBean != null) {
                        String meetingUrl = meetingConfigBean.getBaseUrl();
                        URI uri = new URI(url);
                        String path = uri.getPath();
                        String query = uri.getQuery();
                        if (path != null) {
                            if (path.startsWith("/")) {
                                path = path.substring(1);
                            }

                            if (url.contains("cloudoffice.example") && path.startsWith("meeting/")) {
                                path = path.substring(8);
                            }
                        }

                        // The base URL is joined with no separator, so it must end with a slash to
                        // keep the path separate. The result passes through UrlUtil.filter3rd
                        // before the legality check.
                        url = UrlUtil.filter3rd(meetingUrl + path + (query != null ? "?" + query : ""));
                        LogUtil.d(
                                "ScanCodeParser",
                                "parse | path = " + path + " , query = " + query + "    meetingUrl = " + meetingUrl
                        );
                    }
                } catch (Exception ignored) {}
            }

            LogUtil.d(
                    "ScanCodeParser",
                    "parse | enter finder finalUrl = " + url
            );
            // The legality check runs on the URL after any rewrite, not on the scanned one.
            if (!isLegalUrl(url)) {
                LogUtil.e(
                        "ScanCodeParser",
                        "parse | enter finder , illegal url, can't handle"
                );
                ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_qrcode_parse_fail);
                return;
            }
            // Unlike the other web-page branches, the finder branch reports fail state -1003
            // before opening, and it uses the one-argument showWebFragment.
            MeetingSDKApp.getInstance()
                    .callBackEnterMeetingFailState(
                            -1003,
                            AppUtil.getString(EnterMeetingStateBean.MSG_ENTER_SHARE)
                    );
            callback.showWebFragment(url);
            return;
        }

        // 在会议中不进入别的会议，合法链接用网页打开
        if (MeetingSDKApp.getInstance().isInMeeting()) {
            // While a meeting is running, no scanned code joins another meeting; legal URLs still
            // open as web pages.
            if (isLegalUrl(url)) {
                LogUtil.d(
                        "ScanCodeParser",
                        "parse | in meeting , but legal url, open webview"
                );
                callback.showWebFragment(url, true, null);
                return;
            }

            LogUtil.e(
                    "ScanCodeParser",
                    "parse | in meeting , illegal url, can't handle"
            );
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_qrcode_parse_fail);
            return;
        }

        ChatCallManager chatCallManager;
        // The singleton is fetched while holding the ChatCallManager class lock; only the fetch is
        // inside the lock, not the isInChatCalling call.
        synchronized (ChatCallManager.class) {
            chatCallManager = ChatCallManager.getInstance();
        }
        if (chatCallManager.isInChatCalling()) {
            LogUtil.e(
                    "ScanCodeParser",
                    "is chatCalling, can't handle scanCode"
            );
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_in_chat_call_tip);
            return;
        }

        // Ids of 10 or more characters are joined directly with no character check, so a 12-letter
        // id is accepted too; shorter ids must be all digits.
        if (linkId.length() >= 10) {
            // 那就是linkID
            LogUtil.d(
                    "ScanCodeParser",
                    "parse | enter meeting"
            );

            callback.enterMeetingByCode(linkId, url, WebMeetingWrap.getSwitchConfig(callback.getHostActivity()));
            return;
        }

        // 短 linkId 须为非空的纯数字
        LogUtil.d(
                "ScanCodeParser",
                "isNumeric() called with: str = [" + linkId + "]"
        );
        // Starts false for an empty id so it cannot pass as numeric. For example, "12345" stays
        // true and "12a45" turns false. Character.isDigit also accepts non-ASCII digits such as
        // full-width ones.
        boolean isNumeric = !linkId.isEmpty();
        for (char c : linkId.toCharArray()) {
            if (!Character.isDigit(c)) {
                isNumeric = false;
                break;
            }
        }

        //不符合linkId规则
        if (!isNumeric) {
            LogUtil.d(
                    "ScanCodeParser",
                    "parse | error linkId"
            );

            // The invalid-id state -1010 is reported before choosing between web page and toast,
            // so it is reported in both cases.
            MeetingSDKApp.getInstance()
                    .callBackEnterMeetingFailState(
                            -1010,
                            AppUtil.getString(EnterMeetingStateBean.MSG_LINK_ID_INVALIDATE)
                    );

            if (isLegalUrl(url)) {
                LogUtil.d(
                        "ScanCodeParser",
                        "parse | bottom , but legal url, open webview"
                );
                callback.showWebFragment(url, true, null);
                return;
            }

            LogUtil.e(
                    "ScanCodeParser",
                    "parse | bottom , illegal url, can't handle"
            );
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_qrcode_parse_fail);
            return;
        }

        // 会议短号码
        LogUtil.d(
                "ScanCodeParser",
                "parse | enter meeting"
        );
        // Short all-digit ids, such as 123456789, join through the same call as long ids.
        callback.enterMeetingByCode(linkId, url, WebMeetingWrap.getSwitchConfig(callback.getHostActivity()));
    }

    /**
     * Accepts only absolute http or https URLs that have a host. Hosts under the three fixed
     * domains pass, subdomains included; any other host must exactly match the host of the
     * meeting, rili or account base URL in the privatization map. Any parse or lookup exception
     * yields false.
     */
    public static boolean isLegalUrl(String url) {
        try {
            LogUtil.d(
                    "UrlUtil",
                    "isLegalUrl | url = " + url
            );
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // The URL is trimmed first, so surrounding whitespace does not break parsing; a URI
            // syntax error goes to the catch and yields false.
            URI parsed = new URI(url.trim());
            String scheme = parsed.getScheme();
            String host = parsed.getHost();
            if (host == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
                return false;
            }
            // Lower-cased with Locale.ROOT so case differences still match the fixed domains and
            // the result does not depend on the device locale.
            host = host.toLowerCase(Locale.ROOT);
            if (
                    !isHostOf(host, "filehub.example")
                            && !isHostOf(host, "officeapp.example")
                            && !isHostOf(host, "cloudoffice.example")
            ) {
                // Config hosts are checked in the order meeting, rili, account; a missing map or
                // entry simply skips ahead, ending in false.
                Map<String, PrivatizationConfigBean> privatizationMap = PrivatizationConfig.INSTANCE.getPrivatizationMap();
                if (privatizationMap != null) {
                    PrivatizationConfigBean meetingBean = privatizationMap.get("meeting");
                    if (meetingBean != null) {
                        String meetingUrl = meetingBean.getBaseUrl();
                        LogUtil.d(
                                "UrlUtil",
                                "isLegalUrl | meetingUrl = " + meetingUrl
                        );
                        if (isSameHost(host, meetingUrl)) {
                            return true;
                        }
                    }

                    PrivatizationConfigBean riliBean = privatizationMap.get("rili");
                    if (riliBean != null) {
                        String riliUrl = riliBean.getBaseUrl();
                        LogUtil.d(
                                "UrlUtil",
                                "isLegalUrl | riliUrl = " + riliUrl
                        );
                        if (isSameHost(host, riliUrl)) {
                            return true;
                        }
                    }

                    PrivatizationConfigBean accountBean = privatizationMap.get("account");
                    if (accountBean != null) {
                        String accountUrl = accountBean.getBaseUrl();
                        LogUtil.d(
                                "UrlUtil",
                                "isLegalUrl | accountUrl = " + accountUrl
                        );
                        if (isSameHost(host, accountUrl)) {
                            return true;
                        }
                    }
                }

                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder();
            sb.append("isLegalUrl | exception = ");
            ExceptionLogger.logException(
                    e,
                    sb,
                    "UrlUtil"
            );
            return false;
        }
    }

    /**
     * Matches the domain itself or a real subdomain: a.filehub.example passes, but
     * evilfilehub.example fails because a dot must come before the domain.
     */
    private static boolean isHostOf(String host, String domain) {
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     * Exact host match, ignoring case, with no subdomain allowance; an empty, unparsable or
     * hostless base URL never matches.
     */
    private static boolean isSameHost(String host, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return false;
        }
        try {
            String baseHost = new URI(baseUrl.trim()).getHost();
            return baseHost != null && host.equalsIgnoreCase(baseHost);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns null for null or empty input, or when getUrlLinkId throws; returns an empty string
     * when the id is "meeting".
     */
    public static String extractLinkId(String qrCode) {
        if (qrCode == null || qrCode.isEmpty()) return null;
        // Whatever getUrlLinkId returns, null included, passes through unchanged apart from the
        // "meeting" mapping.
        String linkId = null;
        try {
            linkId = CommonUtil.getUrlLinkId(qrCode);
            linkId = "meeting".equals(linkId) ? "" : linkId;
            LogUtil.i("ScanCodeHandler", "loadUrl  | link_code =" + linkId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkId;
    }

    /**
     * 解析扫码结果，提取 accessCode 和 linkId
     * @return [accessCode, linkId]，解析失败返回 null
     */
    public static ArrayList<String> parseScanCode(String qrCode) {
        // Null here covers empty input and a failing getUrlLinkId.
        String linkId = extractLinkId(qrCode);
        if (linkId == null) return null;
        LogUtil.d("ScanCodeHandler", "parseCode | qrCode = " + qrCode);
        // A "meeting" id arrives here as empty and is rejected.
        if (linkId.isEmpty()) return null;
        // Example: id 123456 gives [123456, 123456] when StringUtil.isNumeric accepts it, and an
        // id it rejects gives [null, id]. The second slot always holds the non-empty link id.
        boolean checkAccess = StringUtil.isNumeric(linkId);
        LogUtil.d("ScanCodeHandler", "parseCode | isAccessCode=" + checkAccess + " isLinkId=true");
        ArrayList<String> result = new ArrayList<>();
        result.add(checkAccess ? linkId : null);
        result.add(linkId);
        return result;
    }
}
