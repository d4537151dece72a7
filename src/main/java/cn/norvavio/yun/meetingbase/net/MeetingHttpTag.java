/*
 * Tag object for OkHttp requests that pairs a caller-chosen request key with the request's host;
 * static helpers read either part from any tag object.
 */
package cn.norvavio.yun.meetingbase.net;

import androidx.annotation.Keep;

//对每个请求的请求的tag是，对当前请求和当前请求参数自定义tag，eg.当前请求uniqueId（请求接口+参数）
// hostTag是host，eg：当前请求是"https://meeting-test.office.example/api/v1/ark"，hostTag取"meeting-test.office.example"
@Keep
public class MeetingHttpTag {
    public Object requestTag;
    public String hostTag;

    public MeetingHttpTag(Object requestTag, String hostTag) {
        this.requestTag = requestTag;
        this.hostTag = hostTag;
    }

    /**
     * A null or non-MeetingHttpTag input gives an empty string instead of a cast error; a stored
     * null hostTag comes back as null.
     */
    public static String getHostTag(Object requestTag) {
        String address = "";
        if (requestTag != null && requestTag instanceof MeetingHttpTag) {
            MeetingHttpTag meetingHttpTag = (MeetingHttpTag) requestTag;
            address = meetingHttpTag.hostTag;
        }
        return address;
    }

    /**
     * Same fallback as getHostTag: anything that is not a MeetingHttpTag yields an empty string,
     * and cancelTag compares its argument against this value.
     */
    public static Object getRequestTag(Object requestTag) {
        Object tag = "";
        if (requestTag != null && requestTag instanceof MeetingHttpTag) {
            MeetingHttpTag meetingHttpTag = (MeetingHttpTag) requestTag;
            tag = meetingHttpTag.requestTag;
        }
        return tag;
    }

    @Override
    public String toString() {
        return "MeetingHttpTag{" +
                "requestTag='" + requestTag + '\'' +
                ", hostTag='" + hostTag + '\'' +
                '}';
    }
}
