/*
 * Lists ten conversation operations as five pairs, with each action followed directly by the
 * action that reverses it.
 */
package uniffi.im_entity

/**
 * 会话相关操作
 * 1. 删除、恢复
 * 2. 置顶、取消置顶
 * 3. 开启免打扰、取消免打扰
 * 4. 添加小助手、移除小助手
 * 5. 开启机器人、关闭机器人
 */
enum class ImBoxAction {
    
    DELETE,
    RECOVERY,
    STICKY,
    UNSTICKY,
    DISTURB,
    UNDISTURB,
    ADD_MSG_ASSISTANT,
    REMOVE_MSG_ASSISTANT,
    ROBOT_ENABLE,
    ROBOT_DISABLE;

    companion object
}
