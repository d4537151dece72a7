/*
 * String constants for contact sources and room types; SourceType.ROOMS and RoomType.OFFICE share
 * values with ForbidInviteUserBean's type strings.
 */
package cn.norvavio.yun.meetingbase.brimezo.call

/**
 * 联系人选择常量
 */
object SelectContactConstants {

    object SourceType {
        const val ROOMS = "rooms"
        const val PERSONS = "persons"
        const val ROOMS_PERSONS = "rooms_persons"
    }

    object RoomType {
        const val LOCAL = "local"
        const val VIDEO = "video"
        const val OFFICE = "person"
    }
}
