/*
 * Holds the settings for joining a third-party meeting: user and meeting identity, join codes and
 * links, switches for which screen parts to show, voice-call options, and a list of title/link
 * pairs for sharing. Every property is a public mutable var with a default, so callers can build
 * an instance and then set only the fields they need. The no-argument constructor keeps all
 * defaults, while the second constructor sets twelve UI switches at once. toString prints the
 * fields as one line, and the nested share bean's own toString supplies each list entry.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

/**
 * @description 第三方会议客户端配置
 */
class BrimeZoClientConfig {
    /**
     * The three user fields default to empty strings rather than null, so readers never need a
     * null check; toString wraps them in quotes, giving nick_name='' when unset.
     */
    var nick_name = ""
    var user_Id = ""
    var user_icon = ""

    var uuid: String? = null

    /**
     * Starts at 1, not 0; nothing in this file gives the meaning of either value.
     */
    var userRole = 1

    var hostUserId: String? = null

    var confName: String? = null

    var wpsUserId: Long = 0

    /**
     * Stays null until a caller picks a join type, so readers must handle the unset case.
     */
    var joinType: BrimeZoJoinType? = null

    var pinCode: String? = null

    var share_url: String? = null

    var link_id: String? = null

    var access_code: String? = null

    var pwd: String? = null

    var meeting_theme: String? = null

    var host_name: String? = null

    /**
     * Nullable Long, so "not set" (null) is kept apart from a real value of 0; the same holds for
     * end_time.
     */
    var start_time: Long? = null

    var end_time: Long? = null

    //第三方来源id
    var third_meeting_id: String? = null

    //第三方用户id
    var third_user_id: String? = null

    //第三方会议码
    var third_join_code: String? = null

    //第三方分享码
    var third_share_join_code: String? = null

    //第三方分享url
    var third_join_url: String? = null

    //------------------------------- 以下为UI配置选项－－－－－－－－－－－－－－－－－－－－－－－－－－－－-

    var isShowInputName = true
    var isShowVideo = true
    var isShowAudio = true
    /**
     * Unlike most UI switches here, this one defaults to false.
     */
    var isJumpJoin = false
    //是否显示预览界面，默认显示
    var isShowPreview = true
    var isShowInvite = true
    var isShowLock = true
    var isShowChat = true
    var isShowFeedBack = true
    var isShowFootBar = true
    var isShowAttendeeBtn = true
    var isShowMeetingInfo = true
    var isShowBulletOption = true
    //-------------------------------  以下为VOIP配置--------------------------------------
    var isOnlyVOIPAudio = true
    var isVoiceCallMode = false
    /**
     * Null by default; nothing in this class fills it when isVoiceCallMode is switched on.
     */
    var voiceCallConfig: ThirdVoiceCallConfig? = null
    var isShowMinify = true
    var cydelix_cas_url = ""
    var user_cas_url = ""

    var region_id = 0

    var eventId = 0
    var join_across_region = false
    var isShowPwdDialog = true

    //默认开启静麦
    var isMuteMicrophoneWhenJoin: Boolean? = true
    var isOpenLoudspeaker: Boolean? = true
    var thirdShareWebJoinUrl: String = ""

    var engineProvider = 0

    var joinMode = 0

    //会议标题和链接
    var shareBeanLists: MutableList<CydeLixShareBean> = ArrayList()

    var meetingResource = ""

    /**
     * Keeps every property initializer as written, for callers that set fields one by one.
     */
    constructor()

    /**
     * Property initializers run first, then this body overwrites only the twelve listed switches;
     * every other field, including isShowPreview, keeps its default.
     */
    constructor(
        isShowInputName: Boolean,
        isShowVideo: Boolean,
        isShowAudio: Boolean,
        isJumpJoin: Boolean,
        isShowInvite: Boolean,
        isShowLock: Boolean,
        isShowChat: Boolean,
        isShowFeedBack: Boolean,
        isShowFootBar: Boolean,
        isShowAttendeeBtn: Boolean,
        isShowMeetingInfo: Boolean,
        isShowBulletOption: Boolean
    ) {
        this.isShowInputName = isShowInputName
        this.isShowVideo = isShowVideo
        this.isShowAudio = isShowAudio
        this.isJumpJoin = isJumpJoin
        this.isShowInvite = isShowInvite
        this.isShowLock = isShowLock
        this.isShowChat = isShowChat
        this.isShowFeedBack = isShowFeedBack
        this.isShowFootBar = isShowFootBar
        this.isShowAttendeeBtn = isShowAttendeeBtn
        this.isShowMeetingInfo = isShowMeetingInfo
        this.isShowBulletOption = isShowBulletOption
    }

    /**
     * Non-null String fields are quoted, while nullable ones print bare, so an unset pwd shows as
     * pwd=null. The list prints through ArrayList's toString, which calls each CydeLixShareBean's
     * toString.
     */
    override fun toString(): String {
        return "BrimeZoClientConfig(" +
                "nick_name='$nick_name', " +
                "user_Id='$user_Id', " +
                "user_icon='$user_icon', " +
                "uuid=$uuid, " +
                "userRole=$userRole, " +
                "hostUserId=$hostUserId, " +
                "confName=$confName, " +
                "wpsUserId=$wpsUserId, " +
                "joinType=$joinType, " +
                "pinCode=$pinCode, " +
                "share_url=$share_url, " +
                "link_id=$link_id, " +
                "access_code=$access_code, " +
                "pwd=$pwd, " +
                "meeting_theme=$meeting_theme, " +
                "host_name=$host_name, " +
                "start_time=$start_time, " +
                "end_time=$end_time, " +
                "third_meeting_id=$third_meeting_id, " +
                "third_user_id=$third_user_id, " +
                "third_join_code=$third_join_code, " +
                "third_share_join_code=$third_share_join_code, " +
                "third_join_url=$third_join_url, " +
                "isShowInputName=$isShowInputName, " +
                "isShowVideo=$isShowVideo, " +
                "isShowAudio=$isShowAudio, " +
                "isJumpJoin=$isJumpJoin, " +
                "isShowPreview=$isShowPreview, " +
                "isShowInvite=$isShowInvite, " +
                "isShowLock=$isShowLock, " +
                "isShowChat=$isShowChat, " +
                "isShowFeedBack=$isShowFeedBack, " +
                "isShowFootBar=$isShowFootBar, " +
                "isShowAttendeeBtn=$isShowAttendeeBtn, " +
                "isShowMeetingInfo=$isShowMeetingInfo, " +
                "isShowBulletOption=$isShowBulletOption, " +
                "isOnlyVOIPAudio=$isOnlyVOIPAudio, " +
                "isShowMinify=$isShowMinify, " +
                "eventId=$eventId, " +
                "cydelix_cas_url='$cydelix_cas_url', " +
                "user_cas_url='$user_cas_url', " +
                "region_id=$region_id, " +
                "join_across_region=$join_across_region, " +
                "isShowPwdDialog=$isShowPwdDialog, " +
                "isMuteMicrophoneWhenJoin=$isMuteMicrophoneWhenJoin, " +
                "isOpenLoudspeaker=$isOpenLoudspeaker, " +
                "thirdShareWebJoinUrl='$thirdShareWebJoinUrl', " +
                "shareBeanLists=$shareBeanLists, " +
                "meetingResource='$meetingResource', " +
                "engineProvider=$engineProvider, " +
                "joinMode=$joinMode" +
                ")"
    }


    /**
     * A nested class, not an inner one, so a share entry holds no reference to the config that
     * lists it; both fields start as empty strings.
     */
    class CydeLixShareBean {
        var title = ""
        var link = ""

        override fun toString(): String {
            return "CydeLixShareBean(title='$title', link='$link')"
        }
    }
}
