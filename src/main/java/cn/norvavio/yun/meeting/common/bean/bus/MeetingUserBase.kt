/*
 * Holds one meeting participant's identity and display data, filled by Gson from the snake_case
 * JSON keys or copied in from a WSUserBase or another instance. The internal setters normalize
 * what they receive: empty contact names are ignored, picture URLs pass through EntryUrlBuilder,
 * and an AI-bot flag that is already true is not cleared. Readers derive the display name, a
 * shortened name and a single identity key from these fields.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.server.WSUserBase
import cn.norvavio.yun.meetingbase.util.CommonUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder

open class MeetingUserBase : Serializable {
    @SerializedName("unique_id")
    var uniqueId: String? = null

    @SerializedName("meeting_room_id")
    var meetingRoomId: Long = 0
        internal set

    @SerializedName("name")
    var rawName: String? = null
        internal set

    @SerializedName("contact_name")
    var contactName: String? = null
        internal set(value) {
            // An empty or null value is dropped, so once a contact name is set it cannot be
            // cleared back to empty.
            if (TextUtils.isEmpty(value)) return
            field = CommonUtil.getNotNull(value)
        }

    /**
     * The getter never reads the backing field, so a value assigned here is not returned; the
     * result is contactName when non-empty, otherwise rawName.
     */
    var name: String? = null
        get() =
            if (TextUtils.isEmpty(contactName)) CommonUtil.getNotNull(rawName) else contactName
        internal set

        /**
         * Null or empty input comes back unchanged; "Alexander" (9 characters) becomes "Alexa...".
         */
        private fun getShowName(name: String?): String? {
            if (TextUtils.isEmpty(name)) {
                return name
            }
            // 超过 5 个字符时截取前 5 个并加省略号
            return if (name!!.length > 5) {
                name.substring(0, 5) + "..."
            } else name
        }

    @SerializedName("picture_url")
    var pictureUrl: String? = null
        internal set(value) {
            // Every assignment, including those from createFromWS and copyProperties, stores the
            // result of EntryUrlBuilder.build rather than the raw value.
            field = EntryUrlBuilder.build(value)
        }

    companion object {
        /**
         * Goes through the setters, so the URL, contact-name and AI-bot rules apply; joinTime,
         * meeting_specific_state and disable_invite keep their defaults.
         */
        fun createFromWS(wsUserBase: WSUserBase): MeetingUserBase =
            MeetingUserBase().apply {
                rawName = wsUserBase.rawName
                pictureUrl = wsUserBase.pictureUrl
                wpsUserId = wsUserBase.wpsUserId
                isAiBot = wsUserBase.isAiBot
                state = wsUserBase.state
                contactName = wsUserBase.contactName
                meetingRoomId = wsUserBase.meetingRoomId
                uniqueId = wsUserBase.uniqueId
            }
    }

    @SerializedName("wps_user_id")
    var wpsUserId: Long = 0
        internal set

    /**
     * Assigns through the same setters, so an empty contactName or a false isAiBot on the source
     * leaves this object's value in place.
     */
    fun copyProperties(bean: MeetingUserBase?) {
        if (bean == null) return
        this.rawName = bean.rawName
        this.pictureUrl = bean.pictureUrl
        this.wpsUserId = bean.wpsUserId
        this.isAiBot = bean.isAiBot
        this.state = bean.state
        this.contactName = bean.contactName
        this.uniqueId = bean.uniqueId
        this.meetingRoomId = bean.meetingRoomId
    }

    @SerializedName("is_ai_bot")
    var isAiBot: Boolean = false
        internal set(value) {
            // A change from true to false is refused; false to true, or keeping the same value, is
            // stored.
            if (!value && isAiBot) return
            field = value
        }

    @SerializedName("state")
    var state: Int = 0
        internal set

    @SerializedName("meeting_specific_state")
    var meeting_specific_state: String? = null
        internal set

    @SerializedName("join_time")
    var joinTime: Long = 0
        internal set

    @SerializedName("disable_invite")
    var disable_invite: Boolean? = false
        internal set

    /**
     * With uniqueId empty, wpsUserId 0 and meetingRoomId 42, the key is "42".
     */
    val combUserUniqueKey: String
        get() {

            // 有 uniqueId 时优先使用 uniqueId, 没 uniqueId 有 wpsUserId 时用 wpsUserId，都没有的情况下，再用 meetingRoomId
            return if (!TextUtils.isEmpty(uniqueId)){
               uniqueId?:""
            }else if (wpsUserId > 0){
                "$wpsUserId"
            }else if (meetingRoomId > 0){
                "$meetingRoomId"
            }else {
                ""
            }
        }

    val shortName: String?
        get() = if (TextUtils.isEmpty(contactName)) getShowName(rawName) else getShowName(contactName)

    fun isOnlyMeetingRoomUser(): Boolean {
        // wpsUserId 0 and meetingRoomId 7 gives true, as does both equal to 7; meetingRoomId 0
        // gives false.
        return ((wpsUserId == 0L) or (meetingRoomId == wpsUserId)) && meetingRoomId > 0
    }

    override fun toString(): String {
        return "MeetingUserBase(rawName=$rawName, contactName=$contactName, wpsUserId=$wpsUserId, pictureUrl=$pictureUrl, state=$state, shortName=$shortName)"
    }
}
