/*
 * Picks a channel name from four shared fields or a build-time value, with a fixed default as the
 * last resort, and wraps it in a ChannelBean. getChannel and getChannelToSDK read the same fields
 * in different priority orders, and the two methods set the isDefault flag differently.
 */
package cn.norvavio.yun.meeting.common.util

import android.text.TextUtils
import androidx.annotation.Keep
import cn.norvavio.yun.meeting.common.BuildConfig
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
class ChannelUtil {

    companion object {
        val DEFAULT_CHANNEL = "kmeeting"

        /**
         * These fields are global mutable state read on each call. TextUtils.isEmpty treats null
         * and empty alike, so either value skips a field.
         */
        var clientChannel: String? = ""
        var sdkChannel: String? = ""
        var commonChannel: String? = DEFAULT_CHANNEL
        var baseChannel: String? = DEFAULT_CHANNEL
        /**
         * Priority is client, then sdk, then common, then base. Common and base start as the
         * default, so the else branch, and isDefault true, occur only after both are set to null
         * or empty.
         */
        fun getChannel(): ChannelBean {
            var channelBean: ChannelBean? = null
            when {
                !TextUtils.isEmpty(clientChannel) -> {
                    channelBean = ChannelBean(clientChannel, false)
                }
                !TextUtils.isEmpty(sdkChannel) -> {
                    channelBean = ChannelBean(sdkChannel, false)
                }
                !TextUtils.isEmpty(commonChannel) -> {
                    channelBean = ChannelBean(commonChannel, false)
                }
                !TextUtils.isEmpty(baseChannel) -> {
                    channelBean = ChannelBean(baseChannel, false)
                }
                else -> {
                    channelBean = ChannelBean(DEFAULT_CHANNEL, true)
                }
            }
            return channelBean
        }

        /**
         * 传递给SDK的channel
         */
        fun getChannelToSDK(): ChannelBean {
            try {
                val versionName = BuildConfig.VERSION_NAME
                val versionArr = versionName.split(".").lastOrNull()
                val versionPrefix = versionArr ?: ""

                // The build channel wins only when the part of VERSION_NAME after its last dot
                // starts with 1. For 3.2.15 that part is 15, so it is used; for 3.2.20 it is not.
                if (!TextUtils.isEmpty(BuildConfig.CHANNEL) && versionPrefix.startsWith("1")) {
                    LogUtil.d(
                        "ChannelUtil",
                        "getChannelToSDK from build property CHANNEL: ${BuildConfig.CHANNEL}, versionName: ${BuildConfig.VERSION_NAME}"
                    )
                    return ChannelBean(BuildConfig.CHANNEL, false)
                }

                // Unlike getChannel, this skips common and base, and its fallback reports
                // isDefault false.
                return when {
                    !TextUtils.isEmpty(clientChannel) -> {
                        ChannelBean(clientChannel, false)
                    }
                    !TextUtils.isEmpty(sdkChannel) -> {
                        ChannelBean(sdkChannel, false)
                    }
                    else -> ChannelBean(DEFAULT_CHANNEL, false)
                }
            } catch (e: Exception) {
                // Any exception also yields the default channel with isDefault false.
                LogUtil.e("ChannelUtil", "getChannelToSDK error: ${e.message}")
                return ChannelBean(DEFAULT_CHANNEL, false)
            }
        }
    }

    data class ChannelBean(var channel: String?, var isDefault: Boolean)
}
