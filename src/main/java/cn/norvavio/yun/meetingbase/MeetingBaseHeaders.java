/*
 * headersOf ignores its listener and returns null, so callers get no header map.
 */
package cn.norvavio.yun.meetingbase;

import java.util.Map;

public final class MeetingBaseHeaders {
    public static Map headersOf(IMeetingBaseListener iMeetingBussinessListener) {
        return null;
    }

}
