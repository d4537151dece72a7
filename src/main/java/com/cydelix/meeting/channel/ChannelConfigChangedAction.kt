/*
 * Reacts to a change of the channel configuration entry. It parses the old and new JSON values
 * with the service's Gson and notifies every registered callback of a switch to the parent or own
 * channel.
 */
package com.cydelix.meeting.channel

import android.text.TextUtils
import com.sellelor.common.utils.LogUtil

/**
 * 频道配置项 key
 */
private const val channelConfigKey = 135L

internal class ChannelConfigChangedAction internal constructor(private val key: Long, private val oldValue: String?, private val service: LiveChannelService, private val newValue: String?) {

    operator fun invoke() {
        // Changes to any other key are ignored.
        if (key == channelConfigKey) {
            try {
                // 频道 2 为上级频道，频道 1 为本频道
                val oldIsDesktop = if (TextUtils.isEmpty(oldValue)) {
                    false
                } else {
                    service.gson.fromJson<ChannelInfo>(oldValue, ChannelInfo::class.java).channel == 2
                }
                if (!TextUtils.isEmpty(newValue)) {
                    val info = service.gson.fromJson<ChannelInfo>(newValue, ChannelInfo::class.java)
                    // The switch to the parent fires only when the old value was not already
                    // channel 2, so 2 to 2 notifies nobody. A new value of 1 always notifies, even
                    // when the old value was also 1.
                    if (!oldIsDesktop && info.channel == 2) {
                        service.getCallbackList().forEach { it.onChannelChangedToParent() }
                    } else if (info.channel == 1) {
                        service.getCallbackList().forEach { it.onChannelChangedToMy() }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                LogUtil.e("LiveChannel", "parse channel config error, ${e.message}", e)
            }

        }
    }

}
