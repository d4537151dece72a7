/*
 * Routes a scanned code URL to the right screen. parse2 first offers the URL to the PC and TV scan
 * handlers through scan2; if one claims it, a failed meeting entry is reported and parsing stops.
 * Otherwise the URL's link id chooses between the shared page, a web page while in a meeting, a
 * web page for an unusable id, or joining by code, which is blocked during a chat call.
 */
package cn.norvavio.yun.meetingsdk.common;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.multidevice.scan.PCScanEventHandler;
import cn.norvavio.yun.meetingsdk.multidevice.scan.TVScanEventHandler;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

import java.util.LinkedList;
import java.util.List;

public final class ScanCodeParser {
    private static class ScanCodeParserHolder {
        private static final ScanCodeParser instance = new ScanCodeParser();
    }

    public static ScanCodeParser getInstance() {
        return ScanCodeParserHolder.instance;
    }

    /**
     * Handlers are rebuilt on each call and asked in order, PC first; the first to return true
     * wins. Exceptions are swallowed and give false.
     */
    public boolean scan2(IFragmentCallback fragmentCallback, IWebMeetingCallback callback, String url) {
        LogUtil.d("ScanCodeParser", "scan() called with: url = [" + url + "]");
        try {
            List<ScanCallback> mScanEventHandler = new LinkedList<>();
            mScanEventHandler.add(new PCScanEventHandler(fragmentCallback, callback));
            mScanEventHandler.add(new TVScanEventHandler(fragmentCallback));
            for (ScanCallback scanCallback : mScanEventHandler) {
                if (scanCallback.onInterceptScanEvent(url))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for a non-empty string of digits; Character.isDigit also accepts non-ASCII digits.
     */
    private boolean isNumeric2(String str) {
        LogUtil.d("ScanCodeParser", "isNumeric() called with: str = [" + str + "]");
        if (str == null || str.isEmpty())
            return false;

        char[] chars = str.toCharArray();
        for (char c : chars) {
            if (!Character.isDigit(c))
                return false;
        }
        return true;
    }

    public void parse2(String url, IFragmentCallback fragmentCallback, IWebMeetingCallback iWebMeetingCallback) {
        LogUtil.d("ScanCodeParser", "parse() called with: url = [" + url + "]");
        if(TextUtils.isEmpty(url) || fragmentCallback == null) {
            return;
        }
        if (scan2(fragmentCallback, iWebMeetingCallback, url)) {
            LogUtil.d("ScanCodeParser", "parse | scan call is true");
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1002, "扫了TV或PC码");
            return;
        }
        String linkId = CommonUtil.getUrlLinkId(url);

        // A bare "meeting" id counts as no id; outside a meeting it then fails the format test and
        // opens the web page.
        if ("meeting".equals(linkId)) {
            linkId = "";
        }

        LogUtil.d("ScanCodeParser", "parse | linkId = " + linkId);
        if ("finder".equals(linkId)) {
            LogUtil.d("ScanCodeParser", "parse | enter finder");
            //进入共享页
            MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1003, "进入共享页");
            fragmentCallback.showWebFragment(url);
        } else if (MeetingSDKApp.getInstance().isInMeeting()) {
            fragmentCallback.showWebFragment(url, true, null);
        } else {
            // 扫码加入前，如果正在聊天呼叫，不能加入会议
            if (ChatCallManager.obtainInstance().isInChatCalling()) {
                LogUtil.e("ScanCodeParser", "is chatCalling, can't handle scanCode");
                ToastUtil.showCenterToast(R.string.chat_calling_cannot_scan_tips);
                return;
            }

            // Rejected only when both not ten characters long and not all digits: "" reports -1010
            // and shows the page, "12345" enters, "abcdefghij" enters.
            if (linkId.length() != 10 && !isNumeric2(linkId)) {
                LogUtil.d("ScanCodeParser", "parse | error linkId");
                MeetingSDKApp.getInstance().callBackEnterMeetingFailState(-1010, "linkId格式错误");
                //展示webview
                fragmentCallback.showWebFragment(url, true, null);
            } else {
                LogUtil.d("ScanCodeParser", "parse | enter meeting");
                // 进入会议
                fragmentCallback.enterMeetingByCode(linkId, url, WebMeetingWrap.getSwitchConfig(fragmentCallback.getHostActivity()));
            }
        }
    }

    private ScanCodeParser() {
    }
}
