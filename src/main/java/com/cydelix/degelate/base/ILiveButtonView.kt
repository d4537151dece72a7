package com.cydelix.degelate.base

import com.sellelor.common.base.IBaseClickItem
import com.cydelix.service.ConfigService

/**
 * 直播接口类
 *
 */
interface ILiveButtonView : IBaseClickItem {

    /**
     * 设置直播状态
     */
    fun setLiveState(liveStart: Boolean, duration: Long = 0L)

    /**
     * 设置Live计时
     */
    fun setLiveDuration(duration: Long, start: Boolean = ConfigService.isLive())

    /**
     * 设置按钮状态 enable-禁用
     */
    fun setLiveEnable(enable: Boolean)

    /**
     * 控制直播权限
     */
    fun setLiveRightsLoading(loading: Boolean) {
    }

    /**
     * 直播是否已开始
     */
    fun isLiveStart(): Boolean

    /**
     * 暂停计时
     */
    fun pauseCountTime()

    /**
     * 设置LiveButton 状态 （状态显示-非点击 | 控制是否可点击）
     */
    fun setLiveButtonMode(mode: LiveButtonMode) {
    }

    /**
     * 是否控制模式
     */
    fun isControlMode(): Boolean
}
