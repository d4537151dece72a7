package com.cydelix.messenger

/**
 * 在线用户角色
 *
 * 0-普通用户
 * 1-主持人
 * 2-嘉宾
 * 3-联席主持人
 * 4-管理员
 *
 */
class MessengerUserRole {
    /**
     * These values follow the numbering in the class documentation, 0 to 4.
     */
    companion object {
        const val AUDIENCE = 0
        const val HOST = 1
        const val GUEST = 2
        const val JOINT_HOST = 3
        const val ADMIN = 4
    }
}
