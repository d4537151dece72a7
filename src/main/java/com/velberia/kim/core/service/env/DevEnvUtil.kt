/*
 * Reads the xRequestSvr value from the KIMCore global config.
 */
package com.velberia.kim.core.service.env

import com.velberia.kim.core.api.KIMCore

object DevEnvUtil {

    /**
     * Returns the same value as getXRequestSvr, but a null value becomes an empty string.
     */
    @JvmStatic
    fun getXRequestSvr2(): String {
        return KIMCore.instance().globalConfig.xRequestSvr ?: ""
    }

    @JvmStatic
    fun getXRequestSvr(): String? {
        return KIMCore.instance().globalConfig.xRequestSvr
    }

}
