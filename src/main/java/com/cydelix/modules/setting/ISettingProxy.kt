package com.cydelix.modules.setting

import android.app.Activity

/**
 * 设置代理接口
 */
interface ISettingProxy {
    /**
     * 打开设置页面
     */
    fun openSetting(activity: Activity)

    /**
     * 获取 UMS 临时令牌
     */
    suspend fun getUmsTempToken(): String?
}
