/*
 * Stores an optional setting proxy; setting counts as enabled only if Modules reports it
 * initialized and the SDK config allows it.
 */
package com.cydelix.modules.setting

import com.cydelix.TangSdkApp
import com.cydelix.modules.Modules

interface SettingModule {

    var settingProxy: ISettingProxy?
    fun initSetting(settingProxy: ISettingProxy) {
        this.settingProxy = settingProxy
    }

    fun isSettingInited(): Boolean = this.settingProxy != null


    fun settingEnable() = Modules.isSettingInited() && TangSdkApp.qsConfig.settingEnabled()

}
