package com.cydelix.degelate.base

import com.cydelix.service.bean.GNetUser

/**
 * 会中详情接口
 */
interface IUserInfoView {
    /**
     * 用户信息更新
     */
    fun onUserInfoLoaded(userInfo: UserInfoData)

    /**
     * 用户名称更新
     */
    fun onUserNameLoaded(name: String)

    /**
     * 用户头像更新
     */
    fun onUserAvatarLoaded(user: GNetUser)
}
