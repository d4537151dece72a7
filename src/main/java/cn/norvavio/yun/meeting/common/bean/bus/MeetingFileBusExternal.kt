/*
 * Mirrors MeetingFileBus for use outside the module. It extends NotifyBeanBusExternal, every
 * property of MeetingFile has a public setter, and thirdUserId is added. The event constants have
 * the same values as in MeetingFileBus. fileUrl still goes through EntryUrlBuilder.build on each
 * assignment.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import java.io.Serializable

// 对外使用的消息对象
class MeetingFileBusExternal (busEvent: String?) : NotifyBeanBusExternal<MeetingFileBusExternal.MeetingFile>(busEvent) {

    companion object {
        // 打开文档
        const val OPEN_DOC = "open.doc"

        //  触发文档跟随
        const val TRIGGER_DOC_FOLLOW = "trigger_doc_follow"
        // 关闭文档
        const val CLOSE_DOC = "close.doc"
        // 获取文档token
        const val FILE_OPEN_TOKEN_GET = "file.open.token.get"

        // 文档权限更新
        const val DOC_PERMISSION_UPDATE = "doc.permission.update"
    }

    /**
     * The event name defaults to an empty string when this constructor is used.
     */
    constructor(): this("")

    // 会议中，正在共享的文档
    class MeetingFile : Serializable {
        var isShareIng: Boolean = false

        var fileId: Long = 0

        // Outside callers can set this too, but the stored value is always the result of
        // EntryUrlBuilder.build.
        var fileUrl: String? = null
            set(value) {
                field = EntryUrlBuilder.build(value)
            }

        var fileName: String? = null

        var fileSize: Long = 0

        var fileType: Int = 0

        var speakerWpsSid: String? = null

        var group_permission:String? = ""

        var group_id:Long =0

        var fileIsSecurity:Boolean = false

        // Only this external copy has this field, and it starts as an empty string.
        var thirdUserId: String? = ""

        override fun toString(): String {
            return "MeetingFile(isShareIng=$isShareIng, fileId=$fileId, fileUrl=$fileUrl, fileName=$fileName, fileSize=$fileSize, fileType=$fileType, speakerWpsSid=$speakerWpsSid, group_permission=$group_permission, group_id=$group_id, fileIsSecurity=$fileIsSecurity, thirdUserId=$thirdUserId)"
        }
    }
}
