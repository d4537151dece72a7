/*
 * Serializable Gson bean holding a meeting participant's identity and display fields, open for
 * subclasses. Display helpers prefer contactName over name, combUserUniqueKey picks one identifier
 * by priority, and copyProperties updates an instance in place from another.
 */
package cn.norvavio.yun.meeting.common.bean.server

import android.text.TextUtils
import cn.norvavio.yun.meetingbase.util.CommonUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlin.jvm.JvmField

open class WSUserBase : Serializable {
    @SerializedName("name")
    @JvmField
    var name: String? = null

    @SerializedName("picture_url")
    @JvmField
    var pictureUrl: String? = null

    @SerializedName("wps_user_id")
    @JvmField
    var wpsUserId: Long = 0

    @SerializedName("is_ai_bot")
    @JvmField
    var isAiBot = false

    @SerializedName("meeting_room_id")
    var meetingRoomId: Long = 0

    @SerializedName("state")
    var state = 0

    @SerializedName("contact_name")
    var contactName: String? = null

    @SerializedName("unique_id")
    var uniqueId: String? = null

    @SerializedName("disable_invite")
    @JvmField
    var disable_invite: Boolean? = false


    @SerializedName("meeting_specific_state")
    @JvmField
    var meeting_specific_state: String? = null

    /**
     * A null bean leaves this object unchanged; meetingRoomId is not among the assigned fields, so
     * it keeps its current value.
     */
    fun copyProperties(bean: WSUserBase?) {
        if (bean == null) {
            return
        }
        name = bean.name
        pictureUrl = bean.pictureUrl
        wpsUserId = bean.wpsUserId
        isAiBot = bean.isAiBot
        state = bean.state
        contactName = bean.contactName
        uniqueId = bean.uniqueId
        meeting_specific_state = bean.meeting_specific_state
        disable_invite = bean.disable_invite
    }

    // Names longer than 5 characters are cut to 5 and suffixed with "..."
    private fun getShowName(fullName: String?): String? {
        var fullName = fullName
        // Null or empty input returns unchanged, so the !! below only sees a non-empty string;
        // exactly 5 characters stay whole, while "abcdefg" becomes "abcde...".
        if (TextUtils.isEmpty(fullName)) {
            return fullName
        }
        if (fullName!!.length > 5) {
            fullName = fullName.substring(0, 5) + "..."
        }
        return fullName
    }

    // 拼接用作unique_key
    // 优先级：unique_id > wpsuserid > roomid
    val combUserUniqueKey: String
        get() {
            // At most one identifier is appended: uniqueId null, wpsUserId 0, meetingRoomId 42
            // gives "42", and all three unset gives "".
            var key = ""
            if (!TextUtils.isEmpty(uniqueId)) {
                key += uniqueId
            } else if (wpsUserId > 0) {
                key += wpsUserId
            } else if (meetingRoomId > 0) {
                key += meetingRoomId
            }
            return key
        }

    val rawName: String
    get() = name ?: ""

    /**
     * contactName wins when non-empty, otherwise name goes through CommonUtil.getNotNull; nameWarp
     * repeats this choice.
     */
    fun getName(): String? = if (TextUtils.isEmpty(contactName)) {
        CommonUtil.getNotNull(name)
    } else contactName

    fun setName(name: String?) {
        this.name = name
    }

    val nameWarp: String?
        get() = if (TextUtils.isEmpty(contactName)) {
            CommonUtil.getNotNull(name)
        } else contactName

    /**
     * Same contactName-first choice, then truncated, so "Conference" gives "Confe...".
     */
    val shortName: String?
        get() = if (TextUtils.isEmpty(contactName)) {
            getShowName(name)
        } else getShowName(contactName)

    /**
     * wpsUserId 0 with meetingRoomId 7 gives true, 7 and 7 give true, 5 and 7 give false, and
     * meetingRoomId 0 always gives false.
     */
    val isOnlyMeetingRoomUser: Boolean
        get() = ((wpsUserId == 0L) or (meetingRoomId == wpsUserId)) && meetingRoomId > 0
}
