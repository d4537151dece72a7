/*
 * Models an invited user who has not yet joined a meeting, adding invite timing and a conflict
 * flag to the MeetingUserBase fields. Instances are filled from a server WSUnjoinedUser, from a
 * bare unique id, or by copying another instance, and serve as recycler items.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.server.WSUnjoinedUser
import cn.norvavio.yun.meetingbase.common.recycler.IRecyclerItemType

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MeetingUnjoinedUser  : MeetingUserBase, Serializable, IRecyclerItemType {

  @SerializedName("invite_time")
  var inviteTime: Long = 0

  @SerializedName("remain_time")
  var remainTime: Long = 0

  @SerializedName("meeting_conflict")
  var meetingConflict: Boolean = false

  constructor() {}

  constructor(wpsUserId: Long, unJoinedUniqueId: String) {
    this.wpsUserId = wpsUserId
    this.uniqueId = unJoinedUniqueId
  }

  /**
   * A null bean leaves this object unchanged. Otherwise the base fields and invite fields
   * overwrite this one's values.
   */
  fun copyProperties(bean: MeetingUnjoinedUser?) {
    if (bean == null) {
      return
    }
    this.rawName = bean.rawName
    this.contactName = bean.contactName
    this.pictureUrl = bean.pictureUrl
    this.wpsUserId = bean.wpsUserId
    this.state = bean.state
    this.contactName = bean.contactName
    this.uniqueId = bean.uniqueId
    this.meetingRoomId = bean.meetingRoomId
    this.inviteTime = bean.inviteTime
    this.remainTime = bean.remainTime
    this.meetingConflict = bean.meetingConflict
    this.disable_invite = bean.disable_invite
  }

  // Same uniqueId, or the same positive wpsUserId, counts as the same user.
  override fun equals(obj: Any?): Boolean {
    if (obj is MeetingUnjoinedUser) {
      if (obj === this) return true
      // A missing or empty uniqueId never matches by uniqueId alone; only the wpsUserId check can
      // then succeed.
      if (!TextUtils.isEmpty(this.uniqueId) && TextUtils.equals((obj as MeetingUserBase).uniqueId, this.uniqueId)) return true
      // Requiring a positive id keeps default-zero users apart. For example, two users with
      // wpsUserId 0 and different uniqueIds compare unequal.
      if (obj.wpsUserId > 0 && obj.wpsUserId == this.wpsUserId) return true
      return false
    }
    return false
  }

  // equals matches on uniqueId or on wpsUserId, so neither alone can feed the hash.
  override fun hashCode(): Int = 0

  /**
   * This constant item type is reported to IRecyclerItemType consumers for every instance.
   */
  override fun getItemType(): Int = 2

  companion object {
    /**
     * A null record yields a user with default values: zero times, no conflict. Otherwise name and
     * rawName both take the server's rawName, and uniqueId comes from unJoined_uniqueId.
     */
    fun createFromWS(unjoinedUser: WSUnjoinedUser?): MeetingUnjoinedUser {
      var user = MeetingUnjoinedUser()
      unjoinedUser?.let {
        user.name = unjoinedUser.rawName
        user.rawName = unjoinedUser.rawName
        user.pictureUrl = unjoinedUser.pictureUrl
        user.wpsUserId = unjoinedUser.wpsUserId
        user.state = unjoinedUser.state
        user.contactName = unjoinedUser.contactName
        user.meetingRoomId = unjoinedUser.meetingRoomId
        user.uniqueId = unjoinedUser.unJoined_uniqueId
        user.inviteTime = unjoinedUser.inviteTime
        user.remainTime = unjoinedUser.remainTime
        user.meetingConflict = unjoinedUser.meetingConflict
        user.disable_invite = unjoinedUser.disable_invite
      }
      return user
    }

    /**
     * Only uniqueId is set and wpsUserId stays 0, so equals can match this user to another only
     * through uniqueId.
     */
    fun createFromWS(unJoinedUniqueId: String): MeetingUnjoinedUser {
      val user = MeetingUnjoinedUser()
      user.uniqueId = unJoinedUniqueId
      return user
    }
  }
}
