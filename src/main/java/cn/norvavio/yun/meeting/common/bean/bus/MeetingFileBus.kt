/*
 * Defines the payload for document events in a meeting, such as opening, closing, following,
 * getting a token or updating permissions, as a NotifyBeanBus subclass. MeetingFile describes the
 * shared document and is Serializable. Its setters are internal, and assigning fileUrl stores the
 * result of EntryUrlBuilder.build instead of the raw value.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meetingbase.util.EntryUrlBuilder
import java.io.Serializable

class MeetingFileBus(busEvent: String?) : NotifyBeanBus<MeetingFileBus.MeetingFile>(busEvent) {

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
     * The no-argument form passes an empty string as the event name.
     */
    constructor(): this("")

    // 会议中，正在共享的文档
    class MeetingFile : Serializable {
        var isShareIng: Boolean = false
            internal set
        var fileId: Long = 0
            internal set
        var fileUrl: String? = null
            // Each assignment goes through EntryUrlBuilder.build, so reading the field returns the
            // built URL and not the value that was passed in. The initial null is never passed
            // through build.
            internal set(value) {
                field = EntryUrlBuilder.build(value)
            }
        var fileName: String? = null
            internal set
        var fileSize: Long = 0
            internal set
        var fileType: Int = 0
            internal set
        // toString prints this field under the label fileOpenToken.
        var speakerWpsSid: String? = null
            internal set
        // The type is nullable, but the field starts as an empty string instead of null.
        var group_permission:String? = ""
            internal set
        var group_id:Long =0
            internal set
        var fileIsSecurity:Boolean = false
            internal set

        override fun toString(): String {
            return "MeetingFile(isShareIng=$isShareIng, fileId=$fileId, fileUrl=$fileUrl, fileName=$fileName, fileSize=$fileSize, fileType=$fileType, fileOpenToken=$speakerWpsSid, group_permission=$group_permission，group_id=$group_id, fileIsSecurity=$fileIsSecurity)"
        }
    }
}
