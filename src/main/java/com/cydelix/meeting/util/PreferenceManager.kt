/*
 * Single shared PreferenceHelper, opened on the gnet_account file the first time the object is
 * accessed.
 */
package com.cydelix.meeting.util

import com.cydelix.TangSdkApp

/**
 * sp存储管理类
 */
object PreferenceManager : PreferenceHelper() {

    private const val SP_NAME = "gnet_account"

    init {
        init(TangSdkApp.appContext, SP_NAME)
    }
}
