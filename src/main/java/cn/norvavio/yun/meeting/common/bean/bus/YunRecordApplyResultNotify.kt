/*
 * A bus event named by one of the two record event constants, carrying a boolean result that
 * defaults to false.
 */
package cn.norvavio.yun.meeting.common.bean.bus

class YunRecordApplyResultNotify(event: String): NotifyBeanBus<String>(event) {

    companion object{
        const val EVENT_NAME_RECORD_APPLY="record_apply"
        const val EVENT_NAME_RECORD_UPLOAD_SUCCESS="record_upload_success"

    }
    var result: Boolean = false
        internal set


}
