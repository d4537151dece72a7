package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.UserListReq

/**
 * 用户服务回调接口
 */
interface UserServiceCallBack{

    /**
     * 主持人变更
     *
     * @param oldUser 旧用户信息
     * @param newUser 新用户信息
     */
    fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?){}

    /**
     * 与会人权限变更
     *
     */
    fun onUserPowerChanged(user: GNetUser, oldValue:String, operatorId: Long){}


    /**
     * 联席主持人变更
     *
     * @param user 变更的用户
     * @param isJointHost true:赋予联席主持人角色，false:取消联席主持人角色
     */
    fun onJointHostChanged(user: GNetUser, isJointHost: Boolean){}

    /**
     * guest角色变化
     *
     * @param user 变更的用户
     * @param isGuest true:赋予guest角色，false:取消guest角色
     */
    fun onGuestRoleChanged(user: GNetUser, isGuest: Boolean){}


    /**
     * Every method here has an empty default body, so an implementer overrides only the events it
     * needs and the rest are silently ignored.
     */
    fun onWaitingRoomUsersAdded(userList: List<GNetUser>){}

    /**
     * Unlike the other list callbacks, this one passes ids only and may pass null, so
     * implementations must handle a null list as well as an empty one.
     */
    fun onWaitingRoomUsersRemoved(userIdList:List<Long>?){}

    /**
     * 用户加入回调
     */
    fun onUsersAdded(userList: List<GNetUser>){}

    /**
     * 用户移除回调
     */
    fun onUsersRemoved(userList: List<GNetUser>){}

    /**
     * 与会人列表信息回调完成
     */
    fun onUsersInitialed(){}

    /**
     * 成员数目变化
     *
     * @param oldCount 旧数目
     * @param newCount 新数目
     */
    fun onMemberCountChanged(oldCount: Int, newCount: Int){}


    /**
     * 与会人列表变更
     *
     * @param users 与会人列表
     */
    fun onUserListChanged(users: List<GNetUser>){}

    /**
     * 收到角色变更列表
     *
     * @param roleList 角色变更的列表
     */
    fun onRoleLost(roleList: List<Long>){}


    /**
     * 若用户角色发生变化，则该回调会被触发
     *
     * @param user    用户
     * @param oldRoles 旧角色值
     */
    fun onUserRoleChanged(user: GNetUser, oldRoles: Long){}


    /**
     * 收到邀请发言回调
     *
     * @param user 被邀请用户
     */
    fun onInviteSpeakChanged(user: GNetUser){}

    /**
     * 主发言人变更回调
     *
     * @param oldUser 旧的主发言人
     * @param newUser 新的主发言人
     */
    fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long){}

    /**
     * 用户临时星级变更回调
     *
     * @param user 用户
     */
    fun onTempStarsChanged(user: GNetUser){}


    /**
     * 用户星级发生变化时会触发本回调
     *
     * @param user 用户
     */
    fun onStarsChanged(user: GNetUser){}


    /**
     * 用户列表权重发生变化
     */
    fun onUserListWeightChanged(){}


    /**
     * 用户昵称变化
     */
    fun onUserNameChanged(user: GNetUser){}


    /**
     * 用户 tag 变化
     */
    fun onUserTagChanged(oldTag: String?, user: GNetUser){}


    /**
     * 角色变更失败
     *
     * @param errorId 错误码
     */
    fun onChangeRoleFailed(errorId: Long){}


    /**
     * 用户摄像头相关错误
     *
     * @param user 用户
     */
    fun onUserCameraError(user: GNetUser){}

    /**
     * 用户状态变化
     */
    fun onUserPropertiesChanged(user: GNetUser){}

    /**
     * 用户视频状态变化
     */
    fun onUserVideosChanged(user: GNetUser){}

    /**
     * 用户上台序号变化
     */
    fun onUserOnStageIndexChanged(user: GNetUser, oldValue: Int){}

    /**
     * 用户当前房间号变化
     */
    fun onUserCurrentRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId:Long){}

    /**
     * 用户预设房间号变化
     */
    fun onUserPresetRoomIdChanged(user: GNetUser, oldRoomId: Long, newRoomId:Long){}

    /**
     * 用户customStr变化
     */
    fun onUserCustomStrChanged(user: GNetUser){}
    /**
     * The two customStr overloads are separate methods, both defaulting to no-op. Overriding one
     * does not receive calls made to the other, so an implementer that cannot tell which is
     * dispatched should override both.
     */
    fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?){}

    /**
     * 用户发言状态变化
     */
    fun onUserSpeakingChanged(user: GNetUser){}

    /**
     * 同步列表
     */
    fun onUserSyncListChanged(userListReq: UserListReq){}
}
