/*
 * Holds the meeting details returned by the server as a Serializable bean, with helper getters
 * layered on top. The time getters prefer the Unix-second fields and fall back to parsing the
 * string fields, turning an unusable value into 0 or an empty string instead of throwing.
 * Predicates over eventSource and eventForm sort the meeting into new, cloud meeting or cloud
 * training, and into its cloud form. The explicit get-functions carry @JvmName so they can sit
 * beside the property accessors that have the same JVM signature.
 */
package com.cydelix.net.http.resp.bean

import android.text.TextUtils
import com.cydelix.sdk.MeetingExtra
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class MeetingInfoResp : Serializable {
    var isAutoReduceVideo = false //是否开启主动降分辨率
    var conferenceTitle = ""
    var pcode2: String? = ""
    var conferenceId: String? = ""
    var enableCloudMCU: Int? = 0
    var confHostName = ""
    /**
     * Only the exact value 1 makes canRename() return true; any other number, not just 0, blocks
     * renaming.
     */
    var rename = 1 //0：不支持更改会场名称，1：支持更改会场名称
    var pwdType //密码类型
            : String? = null
    var livePullUrl = ""
    var livePushUrl = ""
    var guestJoinUrl = ""
    var audienceUnionUrl = ""
    var openWatchword: Int? = 0 //是否开启观众密码。0 否 1是
    var eventWatchword: String? = null
    var h323_ip: String? = null
    var conferenceJoinUrl: String? = null //会议加入网址
    var billingCode: String? = null
    /**
     * Stored in seconds and scaled to milliseconds by getMeetingStartTimeUnix; a value of 0 or
     * below counts as unset and hands the choice to the startTime string.
     */
    var startTimeUnix //会议开始时间（Unix秒）
            : Long = 0
    var endTimeUnix //会议结束时间（Unix秒）
            : Long = 0
    var fileServer: String? = null //文件存储服务器地址
    var arCommentFlag //标注开关；1-开启标注 0-关闭标注
            = 0
        private set

    var eventSource = 0 //会议来源，0：用户新建 5：云会议 6：云培训

    var eventLive = 0 //是否开启直播

    /**
     * Bits are tested two ways: isCloudEventTelAndWeb masks with 3, so 3 and 7 both qualify, while
     * isCloudEventOnlyLive needs exactly 4, so 5 or 6 do not.
     */
    var eventForm = 0 //云会议形式，按位组合：1 电话，2 网络；4 为仅直播

    var isMember: String? = null //是否是会员

    /**
     * 联席主持人
     */
    var jointHost = 0 //是否开启联席主持人；0 关闭 1开启
    var meetingExtra: MeetingExtra? = null
    var startTime: String? = null
    var endTime: String? = null
    var cycle: String? = null
    var countryCodeURL: String? = null //国家拨号网址（号码一览表）
    var phoneAccessNumberURL: String? = null //电话接入号码网址（号码一览表）
    var shareRTMPPath: String? = null //共享rtmp地址
    var viewRTMPPath: String? = null //观看rtmp地址
    var webRTCUrl: String? = null
    var isCommentConfigOpen = 0 //是否开启评论
    var businessModel = 0 //业务模式
    var joinEventId: Long? = null //加入的活动Id，可为空
    var signIn = 0 //签到是否开启：1开启 0关闭
    /**
     * Starts as an empty list rather than null, so callers can iterate before the field is filled.
     */
    var accessNumList: List<AccessNumListBean> = ArrayList() //电话接入号码列表
    var roleList: RoleListBean? = null

    var showVideoCloseAttendee = 0
    var redEnvelope = 0 // 是否打开红包功能：1打开，0关闭
    var reward = 0 // 是否打开打赏功能：1打开，0关闭

    var lottery = 0 // 是否打开抽奖功能：1打开，0关闭

    var rebroadcast = 0 // 转播标识
        private set

    /**
     * 是否有互动卡片：1有，0没有
     */
    var interactiveCard: Int = 0

    /**
     * 直播相关信息
     */
    var livePullPwd: String? = null //直播密码
        private set
    var liveDomain //直播域名
            : String? = null
        private set
    var liveChannelId //频道ID
            : String? = null
        private set
    var liveStatus //直播状态
            : String? = null
        private set
    var liveCover //直播封面
            : String? = null
        private set
    var liveChartRoom //聊天室
            : String? = null
        private set
    var liveScreen: Int = 0 //直播画面
        private set
    var parentUserId //父会议用户ID
            : Long = 0
        private set

    var parentTitle: String? = null //父会议主题
        private set
    val parentConferenceId //父会议ID
            = ""
    /**
     * Typed as nullable although it starts as an empty list, so readers still need a null check.
     */
    val pannelList: List<PanelInfo>? = ArrayList() //面板列表
    val chatUrl = "" //聊天室地址
    val liveNoticeUrl = "" //直播间公告


    /**
     * 判断是否可以更改会场名称
     */
    fun canRename(): Boolean {
        return rename == 1
    }


    /**
     * All three permissions start as false until they are set.
     */
    class RoleListBean : Serializable {
        var isEnableChat = false
        var isEnableComment = false
        var isEnableSaveDoc = false
    }

    class AccessNumListBean : Serializable {
        var number //接入号
                : String? = null
        var area //地区
                : String? = null
        var chooseBySelf
                : Int = 0
    }

    /**
     * 获取会议结束时间 Unix毫秒值
     * 优先使用endTimeUnix,再使用endTime
     */
    // Kotlin callers read these in the Java forms too.
    @JvmName("pcode2Value") fun getPcode2(): String? = pcode2
    /**
     * Declaring getX() beside a property of the same name would clash with the property's own JVM
     * getter, so each of these functions gets a distinct JVM name while Kotlin callers still use
     * the get-form.
     */
    @JvmName("conferenceIdValue") fun getConferenceId(): String? = conferenceId
    @JvmName("confHostNameValue") fun getConfHostName(): String = confHostName
    @JvmName("conferenceJoinUrlValue") fun getConferenceJoinUrl(): String? = conferenceJoinUrl
    @JvmName("liveScreenValue") fun getLiveScreen(): Int = liveScreen

    /**
     * The getter is renamed for the JVM because getMeetingEndTimeUnix() below already takes the
     * default accessor name.
     */
    val meetingEndTimeUnix: Long
        @JvmName("meetingEndTimeUnixValue") get() = getMeetingEndTimeUnix()

    /**
     * Picks the first usable source: a positive endTimeUnix such as 1000 gives 1000000 ms,
     * otherwise a non-empty endTime is parsed. A null or empty string, or a string that does not
     * match the pattern, leaves the result at 0.
     */
    fun getMeetingEndTimeUnix(): Long {
        // 会议结束时间UNIX毫秒值
        var meetingEndTimeUnix: Long = 0
        if (endTimeUnix > 0) {
            meetingEndTimeUnix = endTimeUnix * 1000
        } else if (!TextUtils.isEmpty(endTime)) {
            try {
                // A new formatter is built on each call because SimpleDateFormat is not
                // thread-safe; it parses in the device's default time zone.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date: Date = dateFormat.parse(this.endTime)
                meetingEndTimeUnix = date.getTime()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return meetingEndTimeUnix
    }

    /**
     * 获取会议结束时间 字符串
     */
    fun getMeetingEndTime(): String {
        val meetingEndTimeUnix: Long = getMeetingEndTimeUnix()
        // A result of 0 means no usable time, so it returns an empty string rather than formatting
        // the epoch.
        return if (meetingEndTimeUnix > 0) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.format(Date(meetingEndTimeUnix))
        } else {
            ""
        }
    }

    /**
     * 获取会议开始时间 Unix毫秒值
     * 优先使用startTimeUnix,再使用startTime
     */
    @JvmName("conferenceTitleValue") fun getConferenceTitle(): String = conferenceTitle

    val meetingStartTimeUnix: Long
        @JvmName("meetingStartTimeUnixValue") get() = getMeetingStartTimeUnix()

    /**
     * Mirrors getMeetingEndTimeUnix: a positive startTimeUnix of 2 gives 2000 ms, otherwise
     * startTime is parsed, and a parse failure is only printed and yields 0.
     */
    fun getMeetingStartTimeUnix(): Long {
        // 会议开始时间UNIX毫秒值
        var meetingStartTimeUnix: Long = 0
        if (startTimeUnix > 0) {
            meetingStartTimeUnix = startTimeUnix * 1000
        } else if (!TextUtils.isEmpty(startTime)) {
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date: Date = dateFormat.parse(this.startTime)
                meetingStartTimeUnix = date.getTime()
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return meetingStartTimeUnix
    }

    /**
     * 获取会议开始时间 字符串
     */
    fun getMeetingStartTime(): String {
        val meetingStartTimeUnix: Long = getMeetingStartTimeUnix()
        // As with the end time, 0 becomes an empty string, so a stored negative or missing start
        // never shows as a date.
        return if (meetingStartTimeUnix > 0) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            sdf.format(Date(meetingStartTimeUnix))
        } else {
            ""
        }
    }

    fun decodeUnicode() {
    }

    /**
     * 是否由用户新建
     */
    val isFromClient: Boolean
        get() = eventSource == 0

    /**
     * 是否云会议
     */
    val isFromCloudEvent: Boolean
        get() = eventSource == 5

    /**
     * 是否云培训
     */
    fun isFromTraining(): Boolean {
        // Value 6 marks cloud training, one of the eventSource codes listed at the field.
        return eventSource == 6
    }

    /**
     * 云会议或云培训时使用聊天回顾
     */
    fun isUseChatReview(): Boolean {
        // True for both cloud meetings (5) and cloud training (6); user-created meetings (0) and
        // any other source return false.
        return eventSource == 5 || eventSource == 6
    }

    /**
     * 云会议同时发起电话和网络
     */
    val isCloudEventTelAndWeb: Boolean
        get() = isFromCloudEvent && eventForm and 3 == 3

    /**
     * eventForm 为4时 代表只支持直播
     */
    val isCloudEventOnlyLive: Boolean
        get() = isFromCloudEvent && eventForm == 4

    /**
     * 面板信息
     */
    data class PanelInfo(
            /**
             * 转播形式
             */
            val rebroadcastform: Int = 0,
            /**
             * 父会议用户ID
             */
            var parentUserId: Long = 0,
            /**
             * 父会议ID
             */
            var parentConferenceId: String = "",
            /**
             * 父会议主题
             */
            var parentTitle: String?,
            /**
             *云会议封面
             */
            val parentLiveCover: String?,
            /**
             * 回放列表
             */
            val parentRecordList: List<ParentRecordInfo>? = null
    ) : Serializable

    /**
     * 父会议回放记录
     */
    data class ParentRecordInfo(
            /**
             * 会议id
             */
            val confId: String?,
            /**
             * 分片id
             */
            val sliceId: Int = 0,
            val thumb: String?,
            /**
             *标题
             */
            val title: String?,
            /**
             * 视频时长
             */
            val videoLength: Long = 0,
            /**
             *视频大小
             */
            val videoSize: Long = 0,
            /**
             * 视频流地址
             */
            val videoStreamUrl: String?,
            /**
             * 视频的原始URL
             */
            val originalUrl: String?,
            /**
             *视频的URL地址全路径
             */
            val videoURL: String?
        ) : Serializable
}
