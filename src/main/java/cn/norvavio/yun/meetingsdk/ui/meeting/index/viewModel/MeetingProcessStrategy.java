/*
 * Sorts a meeting link into one of five type constants and then routes it to a MeetingActionProxy
 * as a create call, a join by access code or a join by link. The constructor sorts the link once;
 * as it does so it stores the link id in appendCode and, for document links, the officetype
 * parameter. startProcess and buildMeetingFile both read these stored values. The static
 * getMeetingURLType applies the same rules but stores nothing, so the two must be kept in step.
 * clear() drops the proxy, after which startProcess only logs.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel;

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.StringUtil;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 根据会议链接组装对应的数据
 */
public class MeetingProcessStrategy {
    private static final String TAG = "MeetingProcessStrategy";
    // 会议URL的类型
    /**
     * 未知url
     */
    public static final int UN_KNOW_URL = 0;
    /**
     * 创建会议的url
     */
    public static final int CREATE_MEETING_URL = 1;
    /**
     * 加入会议的url
     */
    public static final int JOIN_MEETING_URL = 2;
    /**
     * 加入预定会议url
     */
    public static final int SCHEDULE_MEETING_URL = 3;
    /**
     * 通过文件创建的会议
     */
    public static final int CREATE_DOC_MEETING_URL = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingUrlType {
    }

    /**
     * 文件类型
     */
    private String officeType;
    /**
     * 会议连接，或者会议ID
     */
    private String appendCode;
    /**
     * 链接的类型
     */
    public int urlType = UN_KNOW_URL;

    private MeetingActionProxy meetingActionProxy;

    /**
     * The checks run in a fixed order. If the raw url contains "officetype" (case-sensitive), it
     * is a document meeting. Otherwise, a link id that contains "meeting" once lowercased means
     * create. For example, "MyMeeting" becomes "mymeeting", which is CREATE_MEETING_URL. A numeric
     * id means join, and any other id means scheduled.
     */
    public static int getMeetingURLType(String url) {
        if (url == null) {
            return UN_KNOW_URL;
        }

        if (url.contains("officetype")) {
            return CREATE_DOC_MEETING_URL;
        }
        // The url is trimmed before the id is pulled out, and the result is trimmed again, so
        // spaces do not affect the numeric test.
        String appendCode = CommonUtil.getUrlLinkId(url.trim()).trim();
        if (appendCode.toLowerCase().contains("meeting")) {
            return CREATE_MEETING_URL;
        } else {
            if (StringUtil.isNumeric(appendCode.toLowerCase())) {
                return JOIN_MEETING_URL;
            } else {
                if (!StringUtil.isNumeric(appendCode.toLowerCase())) {
                    return SCHEDULE_MEETING_URL;
                } else {
                    return UN_KNOW_URL;
                }
            }
        }
    }


    /**
     * The url type is fixed here. urlType is public, so a later write would change what
     * startProcess does.
     */
    public MeetingProcessStrategy(String meetingUrl, MeetingActionProxy proxy) {
        this.urlType = initMeetingURLType(meetingUrl);
        this.meetingActionProxy = proxy;
    }

    /**
     * 转换meetingUrlType
     *
     * @param url url
     */
    private int initMeetingURLType(String url) {
        // Follows the same rules as getMeetingURLType, but also fills appendCode and officeType,
        // which the later methods depend on.
        if (url == null) {
            return UN_KNOW_URL;
        }
        if (url.contains("officetype")) {
            // Document links keep both the officetype value and the link id. buildMeetingFile
            // later parses that id as a number.
            officeType = CommonUtil.getUrlParam(url, "officetype");
            appendCode = CommonUtil.getUrlLinkId(url.trim()).trim();
            return CREATE_DOC_MEETING_URL;
        }
        appendCode = CommonUtil.getUrlLinkId(url.trim()).trim();

        StringBuilderLogger.appendAndLog(new StringBuilder("initMeetingURLType | appendCode = "), appendCode, TAG);
        if (appendCode.toLowerCase().contains("meeting")) {
            return CREATE_MEETING_URL;
        } else {
            if (StringUtil.isNumeric(appendCode.toLowerCase())) {
                return JOIN_MEETING_URL;
            } else {
                if (!StringUtil.isNumeric(appendCode.toLowerCase())) {
                    return SCHEDULE_MEETING_URL;
                } else {
                    return UN_KNOW_URL;
                }
            }
        }
    }

    /**
     * Builds a file only for document links; every other type returns null. fileType is always 0.
     * fileId is parsed from appendCode, with -1L passed as the fallback.
     */
    public MeetingGetInfoResponse.MeetingFile buildMeetingFile() {
        if (urlType == CREATE_DOC_MEETING_URL) {
            MeetingGetInfoResponse.MeetingFile file = new MeetingGetInfoResponse.MeetingFile();
            file.fileType = 0;
            file.fileId = CommonUtil.parseLong(appendCode, -1L);
            return file;
        }
        return null;
    }

    public void clear() {
        this.meetingActionProxy = null;
    }

    public void startProcess() {
        StringBuilderLogger.appendAndLog(new StringBuilder("startProcess urlType = ").append(urlType).append(" appendCode="),
                appendCode, TAG);
        // Once clear() has run, or if no proxy was given, the call stops here after logging.
        if (meetingActionProxy == null) {
            return;
        }
        switch (urlType) {
            // Document links and plain create links make the same createMeeting call; file details
            // come separately from buildMeetingFile.
            case CREATE_DOC_MEETING_URL:
                meetingActionProxy.createMeeting();
                break;
            case CREATE_MEETING_URL:
                meetingActionProxy.createMeeting();
                break;
            case JOIN_MEETING_URL:
                StringBuilderLogger.appendAndLog(new StringBuilder("startProcess -> JOIN_MEETING_URL, setAccessCode="),
                        appendCode, TAG);
                // The access code has to be set before joinMeeting, because the join call takes no
                // arguments.
                meetingActionProxy.setAccessCode(appendCode);
                meetingActionProxy.joinMeeting();
                break;
            case SCHEDULE_MEETING_URL:
                StringBuilderLogger.appendAndLog(new StringBuilder("startProcess -> SCHEDULE_MEETING_URL, setLink="),
                        appendCode, TAG);
                // Scheduled links pass the raw link id through setLink rather than as an access
                // code, and then join.
                meetingActionProxy.setLink(appendCode);
                meetingActionProxy.joinMeeting();
                break;

            case UN_KNOW_URL:
            // Unknown links cause no proxy call, only an error log.
            default:
                LogUtil.e(TAG, "meetingUrl is not legal");
                break;
        }
    }

}
