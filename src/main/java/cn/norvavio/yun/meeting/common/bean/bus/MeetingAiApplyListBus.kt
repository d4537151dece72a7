/*
 * Defines the event payload for updates to the lists of requests to start or stop the AI
 * assistant. MeetingAiApplyListBus extends NotifyBeanBus with Data as its payload type, and the
 * two companion constants name the start and stop variants of the update. Data holds the request
 * records together with a separate total. Every setter is internal, so only code in this module
 * can fill in a payload.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class MeetingAiApplyListBus : NotifyBeanBus<MeetingAiApplyListBus.Data>() {

    companion object {
        // 申请开启AI助治
        const val EVENT_AI_START_APPLY_LIST_UPDATE = "event_ai_start_apply_list_update"

        // 申请关闭AI助治
        const val EVENT_AI_STOP_APPLY_LIST_UPDATE = "event_ai_stop_apply_list_update"
    }

    /**
     * The list is nullable and total defaults to 0, and nothing here keeps them in step, so total
     * is not derived from the list size.
     */
    class Data {
        var list: List<ListDTO>? = null
            internal set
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
             * Unlike the other nullable fields, uniqueId is non-null and starts as an empty
             * string.
             */
            var uniqueId: String = ""
                internal set


            /**
             * The string puts uniqueId in quotes and lists the fields in a different order from
             * their declarations.
             */
            override fun toString(): String {
                return "ListDTO(id=$id, name=$name, userId=$userId, uniqueId='$uniqueId', hostUniqueId=$hostUniqueId, applyTime=$applyTime, applyStatus=$applyStatus, type=$type, record_view_permission=$record_view_permission)"
            }
        }
    }
}
