/*
 * Logs an info line recording that the accid request failed.
 */
package com.cydelix.messenger

import com.sellelor.common.utils.LogUtil

internal fun createLiveUserFailure() {
    LogUtil.i("MessageService", "request accid failed")
}
