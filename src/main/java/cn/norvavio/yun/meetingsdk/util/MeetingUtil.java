/*
 * Builds meeting share links and converts between comma-separated id strings and arrays. Share
 * URLs are built by EntryUrlBuilder from a template holding the entry placeholder, and each is
 * logged. getShareUrl also passes its URL through UrlUtil.filter3rd. The current meeting's link is
 * read from DataEngine's singleton data helper.
 */
package cn.norvavio.yun.meetingsdk.util;

import app.log.DebugLogger;
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder;

import android.text.TextUtils;

import cn.norvavio.yun.meeting.common.data.engine.DataEngine;
import cn.norvavio.yun.meeting.common.net.privatization.UrlUtil;

public class MeetingUtil {

    /**
     * Returns "" when the meeting info, its data, its link or the link URL is null or empty;
     * getMeetingInfo() is called again at each step instead of being held in a local.
     */
    public static String getLinkUrlByMeetingInfo() {
        String linkUrl = "";
        if ((DataEngine.INSTANCE.getDataHelper().getMeetingInfo() != null)
                && (DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData()) != null
                && (DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData().getLink()) != null) {
            String linkURL = DataEngine.INSTANCE.getDataHelper().getMeetingInfo().getData().getLink().getLinkURL();
            if (!TextUtils.isEmpty(linkURL)) {
                // ".../office/meeting/<id>" -> ".../meeting/s/<id>"
                linkUrl = linkURL.replaceFirst("office/meeting", "meeting/s");
            }
        }
        return linkUrl;
    }

    /**
     * Uses the "/meeting/s/" path, and unlike getShareUrlWithOffice also passes the result through
     * UrlUtil.filter3rd.
     */
    public static String getShareUrl(String meetingId) {
        String url = EntryUrlBuilder.build("$entry(meeting)$/meeting/s/" + meetingId);
        url = UrlUtil.filter3rd(url);//for privatization
        DebugLogger.logConcatenated("getShareUrl(", meetingId
                , ") , return ", url, "MeetingUtil");
        return url;
    }

    public static String getShareUrlWithOffice(String meetingId) {
        // Uses the "/office/meeting/" path and returns the built URL without the filter3rd step.
        String url = EntryUrlBuilder.build("$entry(meeting)$/office/meeting/" + meetingId);
        DebugLogger.logConcatenated("getShareUrlWithOffice(", meetingId
                , ") , return ", url, "MeetingUtil");
        return url;
    }

    /**
     * String.split drops trailing empty pieces but keeps leading and inner ones: "a,b," gives 2,
     * "a,,b" gives 3 and ",a" gives 2; null or "" gives 0.
     */
    public static int transWpsSidCount(String wpsids) {
        if (TextUtils.isEmpty(wpsids)) {
            return 0;
        }
        String[] arrayResult = wpsids.split(",");
        if (arrayResult != null) {
            return arrayResult.length;
        }
        return 0;
    }

    /**
     * Returns null, not an empty array, for null or empty input; otherwise the pieces are split as
     * in transWpsSidCount.
     */
    public static String[] transWpsSids(String wpsids) {
        if (TextUtils.isEmpty(wpsids)) {
            return null;
        }
        return wpsids.split(",");
    }

    /**
     * Joins with commas, the reverse of the split above: {"a","b","c"} gives "a,b,c", and a null
     * or empty array gives "". The first element starts a new builder, and each later one is
     * preceded by a comma.
     */
    public static String transWpsSids(String[] wpsids) {
        StringBuilder result = new StringBuilder(
        );
        boolean first = true;
        if (wpsids != null && wpsids.length != 0) {
            for (String one : wpsids) {
                if (first) {
                    first = false;
                    result = new StringBuilder(one);
                } else {
                    result.append(",");
                    result.append(one);
                }
            }
        }
        return result.toString();
    }

}
