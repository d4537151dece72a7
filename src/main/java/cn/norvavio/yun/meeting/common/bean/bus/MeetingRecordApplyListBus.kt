/*
 * Bus payload for the list of recording applications, with a named event constant for list
 * updates. Data holds the entries and a total, and each ListDTO describes one application.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class MeetingRecordApplyListBus : NotifyBeanBus<MeetingRecordApplyListBus.Data>() {

    companion object {
        /**
         * Event name string for signalling that the apply list has changed.
         */
        const val EVENT_RECORD_APPLY_LIST_UPDATE = "event_record_apply_list_update"
    }

    class Data {
        var list: List<ListDTO>? = null
            internal set
        /**
         * Kept separately from list, so it need not equal the list size; defaults to 0 while list
         * is null.
         */
        var total: Int = 0
            internal set

        class ListDTO {

            var applyStatus: Int? = null
                internal set
            var applyTime: Int? = null
                internal set
            var hostUniqueId: String? = null
                internal set
            var id: String? = null
                internal set
            var name: String? = null
                internal set
            var record_view_permission: String? = null
                internal set
            var type: String? = null
                internal set
            var userId: String? = null
                internal set

            /**
             * Non-null and empty by default, unlike the other identifier fields, which start as
             * null.
             */
            var uniqueId: String = ""
                internal set

            /**
             * record_view_permission is not included in the text.
             */
            override fun toString(): String {
                return "ListDTO(id=$id, name=$name, userId=$userId, uniqueId='$uniqueId', " +
                        "hostUniqueId=$hostUniqueId, applyTime=$applyTime, applyStatus=$applyStatus, type=$type)"
            }

        }

    }

}
