package com.cydelix.service.base

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserListResult
import com.cydelix.service.user.UserServiceCallBack

/**
 * 会中用户服务
 */
abstract class IUserService : BaseService() {

    /**
     * 会议中用户，属于IPC会议业务
     * 获取当前用户信息
     *
     * @return 当前用户的信息
     */
    abstract val self: GNetUser

    /** The same as [self], for callers that write it as a call. */
    @JvmName("selfUser")
    fun getSelf(): GNetUser = self

    /**
     * 获取当前用户的userId
     */
    abstract fun getMyUid(): Long

    val myUid: Long
        @JvmName("myUidValue") get() = getMyUid()
    /**
     * 会中是否有主持人
     * 会议中用户，属于IPC会议业务
     */
    abstract fun hasMasterInMeeting(): Boolean

    /**
     * 获取所有的用户
     */
    abstract suspend fun getAllUsers(): UserListResult?

    /**
     * 获取在会中的用户列表
     *
     * @param needFilter 是否需要过滤
     */
    abstract fun getOnLineUsers(needFilter: Boolean = true): List<GNetUser>

    /**
     * 获取在会议中的用户数量，专为用户列表特殊处理
     */
    abstract fun getOnlineTangUserCount(): Long


    /**
     * 获取当前说话人
     * 会议中用户，属于IPC会议业务
     */
    abstract fun getSpeaker(): GNetUser?

    /**
     * 设置权限，底层接口
     * 会议中用户，属于IPC会议业务
     *
     * @param uUserID 用户id
     * @param roleList 角色列表
     */
    abstract fun setPowers(uUserID: Long, roleList: MutableList<Long>?): Boolean

    /**
     * 移除权限，底层接口
     * 会议中用户，属于IPC会议业务
     */
    abstract fun removePowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean

    /**
     * 添加权限，底层接口
     * 会议中用户，属于IPC会议业务
     */
    abstract fun addPowers(userIds: List<Long>?, userRoles: List<Long>?): Boolean

    /**
     * 切换用户角色，底层接口
     * 会议中用户，属于IPC会议业务
     */
    abstract fun switchUserPower(uSrcUserID: Long, uDestUserID: Long, uSwitchedRole: Long): Boolean

    /**
     * 接管主持人
     * 会议中用户，属于IPC会议业务
     */
    abstract fun switchMaster(fromUser: GNetUser, toUser: GNetUser): Boolean

    /**
     * 切换发言人
     * 会议中用户，属于IPC会议业务
     */
    abstract fun switchSpeaker(fromUser: GNetUser?, toUser: GNetUser): Boolean

    /**
     * 设置软终端昵称
     * 会议中用户，属于IPC会议业务
     *
     * @param user 当前的员工昵称
     * @param destName 目标昵称
     */
    abstract fun renameDataUser(user: GNetUser, destName: String): Boolean


    /**
     * 设置移动端昵称
     */
    abstract fun renamePhoneUser(user: GNetUser, destName: String): Boolean

    /**
     * 会议中用户，属于IPC会议业务
     *
     * @return 是否处于同步会中状态
     */
    abstract fun isSyncOn(): Boolean

    val isSyncOn: Boolean
        @JvmName("isSyncOnValue") get() = isSyncOn()
    /**
     * 服务器同步模式下，管理员静音全员
     * 会议中用户，属于IPC会议业务
     *
     * @param enableSelfUnMute 是否允许自己取消静音
     */
    abstract fun muteAll(enableSelfUnMute: Boolean): Boolean

    /**
     * 恢复权限
     * 会议中用户，底层接口
     *
     * @param fromUserId 用户id
     */
    abstract fun recoverPower(fromUserId: Long, role: Long): Boolean

    /**
     * 将角色roleId授予用户userId
     * 会议中用户，IPC接口
     */
    abstract fun makeJointHost(userId: Long, roleId: Long): Boolean

    /**
     * 取消联合主持人权力
     * 会议中用户，IPC接口
     */
    abstract fun cancelJointHost(userId: Long): Boolean

    /**
     * 加入联合主持人权限
     * 会议中用户，IPC接口
     */
    abstract fun addJointHost(userId: Long): Boolean

    /**
     * 踢用户
     * 会议中用户，IPC接口
     */
    abstract fun kickOutUser(uUserID: Long): Boolean

    /**
     * 获取联合主持人数量
     */
    abstract fun getJoinHostCount(): Long

    /**
     * getUserCount, getOnlineUserCount and getOnlineTangUserCount are separate counts. Pick the
     * one that matches the use rather than treating them as equal.
     */
    abstract fun getUserCount(): Long

    /**
     * Elements may be null, as in getOnLineUsers, so callers must skip null entries when
     * iterating.
     */
    abstract fun getJointHosts(): List<GNetUser>

    val jointHosts: List<GNetUser>
        @JvmName("jointHostsValue") get() = getJointHosts()
    /**
     * getOnlineTangUserCount is the count meant for the user list. Do not swap one for the other
     * there.
     */
    abstract fun getOnlineUserCount(): Long

    val onlineUserCount: Long
        @JvmName("onlineUserCountValue") get() = getOnlineUserCount()
    /**
     * 查找会中用户
     */
    abstract fun findUser(uUserID: Long): GNetUser

    /**
     * 在所有用户中查找用户
     */
    abstract fun findUserInAll(uUserID: Long): GNetUser

    /**
     * removeUserCallback is the counterpart of this method. getUserCallbacks returns a mutable
     * list whose entries may be null, so code walking the registered callbacks must tolerate
     * nulls.
     */
    abstract fun addUserCallback(userCallBack: UserServiceCallBack)

    /**
     * 删除用户监听
     */
    abstract fun removeUserCallback(userCallBack: UserServiceCallBack)

    /**
     * 获取已注册的用户回调
     */
    abstract fun getUserCallbacks(): List<UserServiceCallBack>

}
