/*
 * Declares per-user meeting operations: user-list grouping, pinning and unpinning users, checking
 * whether an id is pinned, toggling a user's share flag and initialising the ordered list, with
 * changes reported to registered UserExtCallback listeners.
 */
package com.cydelix.service.base

import com.cydelix.service.UserListGroupEnum
import com.cydelix.service.bean.GNetUser

/**
 * 会中个人操作服务
 */
abstract class IUserExtService : BaseService() {

    /**
     * 获取用户分组模式
     */
    abstract fun getGroupMode(): UserListGroupEnum

    /**
     * 刷新用户列表分组
     */
    abstract fun notifyGroupChanged(mode: UserListGroupEnum)

    /**
     * 添加用户变更回调
     */
    abstract fun addUserExtCallback(userExtCallBack: UserExtCallback)

    /**
     * 停止监听用户变更
     */
    abstract fun removeUserExtCallback(userExtCallBack: UserExtCallback)

    /**
     * 初始化有序用户列表
     * @return true: 初始化成功，false: 不需要进行
     */
    abstract fun initOrderedUsers(): Boolean

    /**
     * 切换用户共享
     */
    abstract fun updateUserShare(userId: Long, isShare: Boolean)

    /**
     * 置顶一个用户
     *
     * @return true: 成功，false: 没有用户在会中
     */
    abstract fun bringUserToFront(user: GNetUser): Boolean

    /**
     * 取消置顶一个用户
     *
     * @return true: 成功，false: 没有用户在会中
     */
    abstract fun cancelFrontUser(user: GNetUser): Boolean

    /**
     * 判断用户是否置顶
     *
     * @param id 用户id
     * @return true: 已经置顶，false: 没有置顶
     */
    abstract fun isUserInFront(id: Long): Boolean


    /**
     * 接口回调
     */
    interface UserExtCallback {

        /**
         * Every callback has an empty default body, so a listener overrides only the events it
         * needs.
         */
        fun onUserShareChanged(user: GNetUser, isShare: Boolean) {}

        /**
         * users is List<Any>, so receivers must check element types themselves; topSet, being a
         * Set, carries each Long value at most once.
         */
        fun onUserOrderChanged(
            users: List<Any>,
            topSet: Set<Long>,
            groupType: UserListGroupEnum,
            count: Long
        ) {
        }

        fun onUserBringFront(user: GNetUser) {}

        fun onUserCancelFront(user: GNetUser) {}

        fun onNewMessageReceived(sender: GNetUser) {}
    }

}
