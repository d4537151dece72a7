/*
 * Callback that lets the host app show its own participant list.
 */
package com.cydelix.sdk.ui

import android.content.Context

/**
 *  会议中打开参会人列表时触发
 *  可以在这个接口里自己定制参会人列表UI
 */
interface QSCustomUserListCallback {
    fun onOpenUserList(context: Context, isLive: Boolean)
}
