/*
 * Holds one meeting participant's state as received over the socket, with Gson field names set by
 * SerializedName and setters internal to the module. A bean is built fresh from a WSUserBean by
 * createFromWS, or an existing one is merged in place by either copyProperties overload. Both
 * merges keep the current pictureUrl when one is set, keep joinTime unless the incoming value is
 * positive, and keep device name, id and type unless the incoming string is non-empty.
 * createFromWS copies every field as is. companyName is never touched by any copy, so a value set
 * on a bean survives merges.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils
import android.util.Log
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * @Description: 参会者的user数据，从WSS收到的数据会发到这里
 */
open class MeetingUserBean(
    userId: String?
) : MeetingUserBase(), Serializable {

    /**
     * No-argument form leaves userId null; createFromWS starts from this and fills fields
     * afterwards.
     */
    constructor() : this(userId = null)

    companion object {
        private const val TAG = "MeetingUserBean"

        // userStatus values (CombUser.UserShowStatus)
        const val STATUS_INVISIBLE = 0
        const val STATUS_VISIBLE = 1
        const val STATUS_SPEAK = 2
        const val STATUS_HIDE_PANEL = 3
        const val STATUS_SCREEN = 4
        // Returns a new bean rather than touching an existing one. For null input it returns an
        // all-default bean, with userId null and agoraUserId -1. Unlike copyProperties, every
        // field is assigned without checks, so an empty pictureUrl, zero joinTime or null device
        // strings are taken as they come.
        fun createFromWS(copyUser: WSUserBean?): MeetingUserBean {
            val meetingUserBean = MeetingUserBean()
            if (copyUser == null) return meetingUserBean
            meetingUserBean.meetingRoomId = copyUser.meetingRoomId
            meetingUserBean.userId = copyUser.userId
            meetingUserBean.rawName = copyUser.rawName
            meetingUserBean.state = copyUser.state
            meetingUserBean.contactName = copyUser.contactName
            meetingUserBean.pictureUrl = copyUser.pictureUrl
            meetingUserBean.wpsUserId = copyUser.wpsUserId
            meetingUserBean.isAiBot = copyUser.isAiBot
            meetingUserBean.agoraUserId = copyUser.agoraUserId
            meetingUserBean.platform = copyUser.platform
            meetingUserBean.screenAgoraUserId = copyUser.screenAgoraUserId
            meetingUserBean.rtcState = copyUser.rtcState
            meetingUserBean.audioState = copyUser.audioState
            meetingUserBean.micState = copyUser.micState
            meetingUserBean.cameraState = copyUser.cameraState
            meetingUserBean.userStatus = copyUser.userStatus
            meetingUserBean.serialNumber = copyUser.serialNumber
            meetingUserBean.networkState = copyUser.networkState
            meetingUserBean.screenStatus = copyUser.screenStatus
            meetingUserBean.speakerState = copyUser.speakerState
            meetingUserBean.layoutMode = copyUser.layoutMode
            meetingUserBean.deviceName = copyUser.deviceName
            meetingUserBean.deviceId = copyUser.deviceId
            meetingUserBean.deviceType = copyUser.deviceType
            meetingUserBean.scene = copyUser.scene
            meetingUserBean.hidden = copyUser.hidden
            meetingUserBean.uniqueId = copyUser.uniqueId
            meetingUserBean.joinTime = copyUser.joinTime
            meetingUserBean.contentLayoutId = copyUser.contentLayoutId
            meetingUserBean.company_id = copyUser.company_id
            meetingUserBean.is_guest = copyUser.is_guest
            meetingUserBean.layoutPollNotify = copyUser.layoutPollNotify
            meetingUserBean.is_oversea_user = copyUser.is_oversea_user
            meetingUserBean.meeting_specific_state = copyUser.meeting_specific_state
            meetingUserBean.disable_invite = copyUser.disable_invite
            return meetingUserBean
        }
    }

    @SerializedName(value = "user_id")
    var userId: String? = userId
        internal set

    @SerializedName("agora_user_id")
    var agoraUserId: Int = -1
        internal set

    @SerializedName("rtc_screen_agora_user_id")
    var screenAgoraUserId: Int = -1
        internal set

    @SerializedName("rtc_screen_state")
    var screenStatus: Int = 0
        internal set

    @SerializedName("rtc_state")
    var rtcState: Int = 0
        internal set

    @SerializedName("audio_state")
    var audioState: Int = 0
        internal set

    @SerializedName("mic_state")
    var micState: Int = 0
        internal set

    @SerializedName("camera_state")
    var cameraState: Int = 0
        internal set

    @SerializedName("user_status")
    var userStatus: Int = 0
        internal set

    @Deprecated("")
    @SerializedName("platform")
    var platform = 0
        internal set

    @SerializedName("serial_number")
    var serialNumber: Long = 0
        internal set

    //网络状态
    @SerializedName("network_state")
    var networkState: Int = 0
        internal set

    //扬声器状态
    @SerializedName("loudspeaker_state")
    var speakerState: Int = 0
        internal set

    //布局模式
    @SerializedName("layout_mode")
    var layoutMode: Int = 0
        internal set

    //是否是轮巡
    @SerializedName("layout_poll_notify")
    var layoutPollNotify: Boolean = false

    @SerializedName("device_name")
    var deviceName: String? = null
        internal set

    @SerializedName("device_id")
    var deviceId: String? = null
        internal set

    @SerializedName("device_type")
    var deviceType: String? = null
        internal set

    @SerializedName("scene")
    var scene: String = ""
        internal set

    @SerializedName("hidden")
    var hidden: Boolean = false
        internal set

    @SerializedName("layout_id")
    var contentLayoutId: String? = null
        internal set

    @SerializedName("company_id")
    var company_id: Long = 0
        internal set

    /**
     * Has no SerializedName, so Gson maps it by its own field name, and no copy method in this
     * class writes it.
     */
    var companyName: String? = null

    @SerializedName("is_guest")
    var is_guest: Boolean = false
        internal set

    @SerializedName("is_oversea_user")
    var is_oversea_user: Boolean = false
        internal set

    /**
     * Needs both conditions: for example, screenAgoraUserId 1234 with screenStatus 3 gives true,
     * while the default -1 with screenStatus 3, or 1234 with screenStatus 2, gives false.
     */
    fun isSharingScreen(): Boolean {
        return (screenAgoraUserId > 0) && (screenStatus == 3)
    }

    /**
     * Merges another bean into this one and returns this so calls can be chained; null input
     * returns this unchanged. Most fields are overwritten unconditionally, even with null or zero,
     * while a few are guarded so that a sparse update cannot wipe known values.
     */
    fun copyProperties(copyUser: MeetingUserBean?): MeetingUserBean {
        if (copyUser == null) return this
        Log.d(TAG, "copyProperties")
        this.userId = copyUser.userId
        this.rawName = copyUser.rawName
        this.state = copyUser.state
        this.contactName = copyUser.contactName
        // First picture wins: if this already holds "a" and the incoming bean holds "b", "a" is
        // kept. TextUtils.isEmpty treats null and "" the same way.
        if (TextUtils.isEmpty(this.pictureUrl)) {
            this.pictureUrl = copyUser.pictureUrl
        }
        this.wpsUserId = copyUser.wpsUserId
        this.isAiBot = copyUser.isAiBot
        this.meetingRoomId = copyUser.meetingRoomId
        this.agoraUserId = copyUser.agoraUserId
        this.platform = copyUser.platform
        this.screenAgoraUserId = copyUser.screenAgoraUserId
        this.rtcState = copyUser.rtcState
        this.audioState = copyUser.audioState
        this.micState = copyUser.micState
        this.cameraState = copyUser.cameraState
        this.userStatus = copyUser.userStatus
        this.serialNumber = copyUser.serialNumber
        this.networkState = copyUser.networkState
        this.screenStatus = copyUser.screenStatus
        this.speakerState = copyUser.speakerState
        this.layoutMode = copyUser.layoutMode
        this.layoutPollNotify = copyUser.layoutPollNotify
        // An incoming joinTime of 0 or less leaves the stored join time in place, so an update
        // without a time keeps the original.
        if ((copyUser.joinTime > 0))
            this.joinTime = copyUser.joinTime
        // Each device string is replaced only by a non-empty value; a null or "" in the update
        // keeps the old one.
        if (!TextUtils.isEmpty(copyUser.deviceName))
            this.deviceName = copyUser.deviceName
        if (!TextUtils.isEmpty(copyUser.deviceId))
            this.deviceId = copyUser.deviceId
        if (!TextUtils.isEmpty(copyUser.deviceType))
            this.deviceType = copyUser.deviceType
        // Not guarded, so a null uniqueId in the source clears the stored one.
        this.uniqueId = copyUser.uniqueId

        this.scene = copyUser.scene
        this.hidden = (copyUser.hidden)

        this.contentLayoutId = copyUser.contentLayoutId

        this.company_id = copyUser.company_id
        this.is_guest = copyUser.is_guest
        this.is_oversea_user = copyUser.is_oversea_user
        this.meeting_specific_state = copyUser.meeting_specific_state
        this.disable_invite = copyUser.disable_invite
        return this
    }

    /**
     * Same merge rules as the bean overload, applied to socket data; it returns nothing instead of
     * this. Unlike createFromWS, it keeps an existing pictureUrl, a stored joinTime when the
     * incoming one is not positive, and device strings when the incoming ones are empty.
     */
    fun copyProperties(copyUser: WSUserBean?) {
        if (copyUser == null) return
        Log.d(TAG, "copyProperties")
        this.meetingRoomId = copyUser.meetingRoomId
        this.userId = copyUser.userId
        this.rawName = copyUser.rawName
        this.state = copyUser.state
        this.contactName = copyUser.contactName
        // Keeps an existing picture, so a socket update cannot replace a picture already shown.
        if (TextUtils.isEmpty(this.pictureUrl)) {
            this.pictureUrl = copyUser.pictureUrl
        }
        this.wpsUserId = copyUser.wpsUserId
        this.isAiBot = copyUser.isAiBot
        this.agoraUserId = copyUser.agoraUserId
        this.platform = copyUser.platform
        this.screenAgoraUserId = copyUser.screenAgoraUserId
        this.rtcState = copyUser.rtcState
        this.audioState = copyUser.audioState
        this.micState = copyUser.micState
        this.cameraState = copyUser.cameraState
        this.userStatus = copyUser.userStatus
        this.serialNumber = copyUser.serialNumber
        this.networkState = copyUser.networkState
        this.screenStatus = copyUser.screenStatus
        this.speakerState = copyUser.speakerState
        this.layoutMode = copyUser.layoutMode
        this.layoutPollNotify = copyUser.layoutPollNotify
        // Guarded like the bean overload: a non-positive socket joinTime keeps the earlier value.
        if ((copyUser.joinTime > 0))
            this.joinTime = copyUser.joinTime
        if (!TextUtils.isEmpty(copyUser.deviceName))
            this.deviceName = copyUser.deviceName
        if (!TextUtils.isEmpty(copyUser.deviceId))
            this.deviceId = copyUser.deviceId
        if (!TextUtils.isEmpty(copyUser.deviceType))
            this.deviceType = copyUser.deviceType

        this.uniqueId = copyUser.uniqueId
        this.scene = copyUser.scene
        this.hidden = (copyUser.hidden)

        this.contentLayoutId = copyUser.contentLayoutId
        this.company_id = copyUser.company_id
        this.is_guest = copyUser.is_guest
        this.is_oversea_user = copyUser.is_oversea_user
        this.meeting_specific_state = copyUser.meeting_specific_state
        this.disable_invite = copyUser.disable_invite
    }


    /**
     * Prints only the fields declared in this class, not rawName, contactName, pictureUrl or other
     * fields inherited from MeetingUserBase, and not companyName, is_guest or is_oversea_user.
     */
    override fun toString(): String {
        return "MeetingUserBean(" +
                "userId=$userId, " +
                "agoraUserId=$agoraUserId, " +
                "screenAgoraUserId=$screenAgoraUserId, " +
                "screenStatus=$screenStatus, " +
                "platform=$platform, " +
                "serialNumber=$serialNumber, " +
                "rtcState=$rtcState, " +
                "audioState=$audioState, " +
                "micState=$micState, " +
                "speakerState=$speakerState, " +
                "cameraState=$cameraState, " +
                "layoutMode=$layoutMode, " +
                "userStatus=$userStatus, " +
                "networkState=$networkState, " +
                "deviceName=$deviceName, " +
                "deviceId=$deviceId, " +
                "deviceType=$deviceType, " +
                "scene='$scene', " +
                "hidden=$hidden, " +
                "contentLayoutId=$contentLayoutId " +
                "company_id=$company_id" +
                ")"
    }

}
