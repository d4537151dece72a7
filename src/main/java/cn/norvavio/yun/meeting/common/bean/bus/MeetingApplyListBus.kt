/*
 * Defines the event payload for updates to the list of requests to open a microphone or camera.
 * MeetingApplyListBus extends NotifyBeanBus with Data as its payload, and Data holds the request
 * records plus a separate total. Setters are internal, so values are filled in only from inside
 * this module.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class MeetingApplyListBus : NotifyBeanBus<MeetingApplyListBus.Data>() {

    companion object {
        // 申请开启麦克风/摄像头
        const val EVENT_APPLY_LIST_UPDATE = "event_apply_list_update"
    }

    class Data {
        var list: List<ListDTO>? = null
            internal set
        /**
         * The total is stored on its own and is not computed from the list, which may be null.
         */
        var total: Int = 0
            internal set

        class ListDTO {
            var accountId: String? = null
                internal set
            var accountType: Int? = null
                internal set
            /**
             * applyTime is the only field here with a public setter, so code outside the module
             * can change it.
             */
            var applyTime: Int? = null
            var applyType: Int? = null
                internal set
            var enterApplyRecordId: String? = null
                internal set
            var name: String? = null
                internal set
            var pictureUrl: String? = null
                internal set
            var sameCompany: Boolean? = null
                internal set

            /**
             * The uniqueId field is non-null and starts empty, while every other field starts as
             * null.
             */
            var uniqueId: String = ""
                internal set

            override fun toString(): String {
                return "ListDTO(name=$name, accountId=$accountId, accountType=$accountType, pictureUrl=$pictureUrl, enterApplyRecordId=$enterApplyRecordId, applyType=$applyType, applyTime=$applyTime, uniqueId='$uniqueId' , sameCompany=$sameCompany)"
            }
        }
    }
}
