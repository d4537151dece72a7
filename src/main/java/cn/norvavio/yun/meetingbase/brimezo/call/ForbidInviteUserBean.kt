/*
 * Identifies one disabled contact by id and type; equality compares both values.
 */
package cn.norvavio.yun.meetingbase.brimezo.call

/**
 * 禁用的联系人
 */
data class ForbidInviteUserBean(
    val id: String,
    val type: String//rooms或者person
) {
    companion object {
        const val TYPE_ROOMS = "rooms"
        const val TYPE_PERSON = "person"
    }
}
