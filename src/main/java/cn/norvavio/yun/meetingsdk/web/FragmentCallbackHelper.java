/*
 * Static fallbacks that take an IFragmentCallback as their first argument and never call it. Every
 * void method has an empty body, and the two queries give fixed answers. isInMeetingByEnterMeeting
 * gives 0 and isInAgoraMeeting gives false, whatever ids or names are passed.
 */
package cn.norvavio.yun.meetingsdk.web;

import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;

import java.util.HashMap;
import java.util.Map;

/**
 * No-op defaults for {@link IFragmentCallback}.
 */
public final class FragmentCallbackHelper {

    public static void setCommonBgStatusBar(IFragmentCallback fragmentCallback, boolean isLightStatusBar, int color) {
    }

    public static int isInMeetingByEnterMeeting(IFragmentCallback fragmentCallback, String entryName, String enterProp) {
        // Returns 0 for any entry name and property, null included; the callback's own
        // isInMeetingByEnterMeeting is not asked.
        return 0;
    }

    public static boolean isInAgoraMeeting(IFragmentCallback fragmentCallback, String meetingId, String entryName) {
        return false;
    }

    /**
     * Takes a raw HashMap, while the matching IFragmentCallback overloads take
     * HashMap<String,Object>; the map is ignored here.
     */
    public static void showWebFragmentWithMap(IFragmentCallback fragmentCallback, String url, boolean isFullScreen, boolean showTitle, String controlType, String mark, HashMap hashMap, boolean canBack) {
    }

    public static void enterMeetingByCode(IFragmentCallback fragmentCallback, String dialInCode,
                                          String nickName, Map hashMap) {
    }

    public static void enterMeetingByCodeWithFlag(IFragmentCallback fragmentCallback, String dialInCode, String nickName, Map hashMap, boolean canBack) {
    }

    public static void enterMeetingByToken(IFragmentCallback fragmentCallback, String token, String redirect) {
    }

    public static void showMeetlessMobileWebView(IFragmentCallback fragmentCallback, MeetlessMobileOpenParams meetlessMobileOpenParams){
    }
}
