/*
 * Reports the outcome of an attempt to enter a meeting as a state, a numeric code and a message.
 * Failure codes are negative constants from -1000 to -1010, and each is paired with a MSG_
 * constant that holds an Android string resource id for its text. CODE_SUCCESS is zero. @Keep
 * stops shrinking tools from removing or renaming the class.
 */
package cn.norvavio.yun.meetingsdk.bean;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingsdk.R;

@Keep
public class EnterMeetingStateBean {

    /**
     * Zero marks success and every failure code below is negative, so a caller can test code < 0.
     */
    public static final int CODE_SUCCESS = 0;
    /**
     * 未知
     **/
    public static final int CODE_UN_KNOW = -1000;
    /**
     * The MSG_ values are resource ids, not text. They must be resolved through Android resources
     * before display, unlike the msg field, which already holds a string.
     */
    public static final int MSG_UN_KNOW = R.string.meetingsdk_unknow_exception;

    /**
     * 传递的url为空
     **/
    public static final int CODE_URL_NULL = -1001;
    public static final int MSG_URL_NULL = R.string.meetingsdk_passed_url_empty;

    /**
     * 扫码检测
     **/
    public static final int CODE_ENTER_SCAN = -1002;
    public static final int MSG_ENTER_SCAN = R.string.meetingsdk_scanned_tv_pc_qr;

    /**
     * 桥接信息没拿到
     **/
    public static final int CODE_ENTER_SHARE = -1003;
    public static final int MSG_ENTER_SHARE = R.string.meetingsdk_go_sharing_page;

    /**
     * 此用户已经在一个会议中
     * 开启/加入会议失败,当前已处于其他会议中。
     **/
    public static final int CODE_IN_MEETING = -1005;
    public static final int MSG_IN_MEETING = R.string.meetingcommon_error_in_meeting;


    /**
     * The codes are not in numeric order: -1010 sits between -1005 and -1006, so look codes up by
     * name rather than by position.
     */
    public static final int CODE_LINK_ID_INVALIDATE = -1010;
    public static final int MSG_LINK_ID_INVALIDATE = R.string.meetingsdk_invalid_linkid_format;

    /**
     * 获取日程数据失败
     **/
    public static final int CODE_SCHEDULE_FAIL = -1006;
    public static final int MSG_SCHEDULE_FAIL = R.string.meetingsdk_failed_obtain_calendar_data;

    /**
     * 无网
     **/
    public static final int CODE_NET_ERROR = -1007;
    public static final int MSG_NET_ERROR = R.string.meetingsdk_text_0bffc6;

    /**
     * //加入会议失败
     */
    public static final int CODE_ENTER_MEETING_FAIL = -1008;
    public static final int MSG_ENTER_MEETING_FAIL = R.string.meetingsdk_join_failed_toast;

    /**
     * //获取url 数据失败
     */
    public static final int CODE_RILI_URL_FAIL = -1009;
    public static final int MSG_RILI_URL_FAIL = R.string.meetingsdk_failed_connect_calendar;

    public EnterMeetingState state;
    public int code;
    public String msg;

    /**
     * Stores the three values as given. Because msg is a plain string, a caller holding only a
     * MSG_ resource id has to resolve it first.
     */
    public EnterMeetingStateBean(EnterMeetingState state, int code, String msg) {
        this.state = state;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EnterMeetingStateBean{" +
                "state=" + state +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
