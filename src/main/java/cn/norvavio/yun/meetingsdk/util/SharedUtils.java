package cn.norvavio.yun.meetingsdk.util;

import org.json.JSONObject;

import cn.norvavio.yun.meeting.common.constant.Constant;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * Sharing a meeting invitation from the share screens: the type ("wechat", "timeline", "qq")
 * picks the platform; the share itself is done by the host through IWebMeetingCallback.singleShare.
 */
public class SharedUtils {
    private static final String TAG = "SharedUtils";

    public static boolean checkWechatInstalled() {
        return AppUtil.hasInstalled(AppUtil.getApp(), Constant.SHARE_PACKAGE_NAME_WECHAT);
    }

    public static boolean checkQQInstalled() {
        return AppUtil.hasInstalled(AppUtil.getApp(), Constant.SHARE_PACKAGE_NAME_QQ);
    }

    /** The host's platform name of a share type; null for a type that is not shared. */
    private static String getPlatform(String type) {
        if ("wechat".equals(type)) return "wechatSession";
        if ("timeline".equals(type)) return "wechatTimeline";
        if ("qq".equals(type)) return "qq";
        return null;
    }

    /** The JSON the host shares: platform, title, desc and url; "" for an unknown type. */
    public static String getShareDataStr(String type, String title, String url, String content) {
        String platform = getPlatform(type);
        if (platform == null) return "";
        try {
            JSONObject json = new JSONObject();
            json.put("platform", platform);
            json.put("title", title);
            json.put("desc", content);
            json.put("url", url);
            json.put("isImageFile", false);
            return json.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "getShareDataStr " + e.getMessage());
            return "";
        }
    }

    /** A web-card link of the given share type. */
    public static ShareLinkBean getShareLinkBean(String type, String title, String url, String urlText, String summary) {
        ShareLinkBean bean = new ShareLinkBean();
        bean.type = type;
        bean.sendType = "card";
        bean.title = title;
        bean.url = url;
        bean.urlText = urlText;
        bean.summary = summary;
        return bean;
    }

    /** Hands the link and its JSON to the host; nothing happens for an unknown type or no host. */
    public static void onShare(String type, ShareLinkBean shareLinkBean, String content) {
        IWebMeetingCallback callback = MeetingSDKApp.getInstance().getClientCallback();
        LogUtil.d(TAG, "onShare type = " + type + " callback = " + callback);
        if (callback != null && getPlatform(type) != null) {
            callback.singleShare(shareLinkBean, content);
        }
    }
}
