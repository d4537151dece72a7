/*
 * Listener that is handed one KIMCoreBoxUpdate through onUpdateBoxInfo.
 */
package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreBoxUpdate

/**
 * 发布Box更新信息
 */
interface KIMBoxUpdateInfoListener {

    fun onUpdateBoxInfo(boxUpdate: KIMCoreBoxUpdate)
}
