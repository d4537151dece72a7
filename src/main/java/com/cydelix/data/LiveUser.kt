/*
 * Live room session credentials with a completeness check.
 */
package com.cydelix.data

import android.text.TextUtils

data class LiveUser(val appKey: String = "", val roomId: Long = 0,
                    val accId:String = "", val token: String = "",
                    val env: String? = null, val address: List<String>? = null) {
    /**
     * True only when accId, appKey and token are all non-empty and roomId is positive, so a
     * default-constructed user is invalid.
     */
    fun valid(): Boolean = !TextUtils.isEmpty(accId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(token) && roomId > 0

    override fun toString(): String {
        return "LiveUser(appKey='$appKey', roomId=$roomId, accid='$accId', token='$token', env='$env'"
    }
}
