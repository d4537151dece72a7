/*
 * Carries an apply-to-speak list update as a bus event under EVENT_APPLY_LIST_UPDATE. copyFromTo
 * turns a server ApplySpeakListStatus into Data by refilling Data's list in place, one DataBean
 * per server entry. Each DataBean gives combUserUniqueId as the key that identifies its user.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import android.text.TextUtils

import cn.norvavio.yun.meeting.common.bean.server.ApplySpeakListStatus

class ApplySpeakListBus :
    NotifyBeanBus<ApplySpeakListBus.Data>(EVENT_APPLY_LIST_UPDATE) {

    companion object {
        const val EVENT_APPLY_LIST_UPDATE = "event_apply_speak_list_update"

    }

    class Data {
        var list: MutableList<DataBean>? = null
            internal set
        var total = 0
            internal set

        companion object {
            /**
             * A null target makes this a no-op, and a null source leaves the target's old list and
             * total as they were. The existing list object is reused and cleared, so anyone
             * holding it sees the new entries. A null server list leaves it empty while total is
             * still updated.
             */
            fun copyFromTo(applySpeakListStatus: ApplySpeakListStatus?, data: Data?) {
                if (data == null) return
                applySpeakListStatus?.let { from ->
                    data.total = from.total
                    if (data.list == null) {
                        data.list = ArrayList()
                    }
                    data.list?.clear()
                    from.list?.forEach {
                        val dataBean = DataBean()
                        dataBean.name = it.name
                        dataBean.userId = it.user_id
                        dataBean.wpsUserId = it.wps_user_id
                        dataBean.meetingRoomId = it.meeting_room_id
                        dataBean.applyRecordId = it.apply_record_id
                        dataBean.applyTime = it.apply_time
                        // uniqueId takes user_id, the same value as userId, so combUserUniqueId
                        // uses wpsUserId or meetingRoomId only when user_id is null or empty.
                        dataBean.uniqueId = it.user_id
                        data.list?.add(dataBean)
                    }
                }
            }
        }

        class DataBean {
            var name: String? = ""
                internal set
            var userId: String? = ""
                internal set
            /**
             * -1 marks an unset id, and only values above zero count as identity in
             * combUserUniqueId.
             */
            var wpsUserId: Long? = -1
                internal set
            var meetingRoomId: Long? = -1
                internal set
            var applyRecordId: String? = ""
                internal set

            var applyTime: Int = -1

            var uniqueId: String? = ""

            // uniqueId, else a positive wpsUserId, else a positive meetingRoomId
            val combUserUniqueId: String
                get() = if (TextUtils.isEmpty(uniqueId)) {
                    // Example: with uniqueId empty, a null wpsUserId is read as -1 and skipped,
                    // and meetingRoomId 42 gives "42". If both ids are not positive, the result is
                    // "".
                    if ((wpsUserId ?: -1L) > 0) {
                        "" + wpsUserId
                    } else if ((meetingRoomId ?: -1L) > 0) ("" + meetingRoomId) else ""
                } else {
                    uniqueId ?: ""
                }
        }
    }

}
