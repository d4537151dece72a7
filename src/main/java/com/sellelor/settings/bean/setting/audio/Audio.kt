/*
 * Builds the audio settings group, whose only listed entry is a noise-suppression switch shown
 * when the settings proxy reports support. Each item's starting value is read from the local
 * settings store, falls back to a server-supplied value when the stored value is "-1", and then to
 * a fixed default. User changes are pushed to SettingsApi.settingsProxy. An echo-cancellation
 * option item is built the same way from a field in a JSON server parameter.
 */
package com.sellelor.settings.bean.setting.audio

import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.bean.Status
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import org.json.JSONObject

class Audio : AbsSettingGroup(), ISettingItem {

    companion object {
        const val TAG = "AudioSetting"
    }

    override val itemType: ISettingItem.Type get() = ISettingItem.Type.GROUP
    override val settingIcon: Int? get() = R.drawable.st_svg_setting_audio
    override val settingName: CharSequence get() = getString(R.string.gnet_setting_audio)

    override val settings: List<ISettingItem>
        get() {
            val suppressNoise = getAudioSuppressNoise()
            suppressNoise.settingItems?.add(suppressNoise)
            // If isSupportSuppressNoise() is false the item is dropped and the group returns an
            // empty list.
            return arrayListOf(suppressNoise).filterTo(ArrayList()) { it.usable }
        }

    /**
     * Resolves the starting level in three steps: the stored value, then the echoCancellationLevel
     * field of the clientSpecificParameters JSON, then 0. For example, a stored "-1" with server
     * JSON {"echoCancellationLevel":"1"} yields 1, and that 1 is also saved locally, so later
     * reads skip the server lookup.
     */
    private fun getAudioEchoCancellation(): SettingItem {
        var echoCancellation = SettingsApi.get(ISettingsLocal.Attribute.audioEchoCancellation)
        if (echoCancellation == "-1") {
            common?.clientSpecificParameters?.v?.let {
                // JSONObject throws JSONException on malformed text, and toInt() below throws on a
                // non-integer value; a missing key yields "-1" and leaves the local value unset.
                val serverValue = JSONObject(it).optString("echoCancellationLevel", "-1")
                if (serverValue != "-1") {
                    // 设置服务器默认值
                    SettingsApi.settingsProxy.setAudioEchoCancellation(serverValue.toInt())
                    LogUtil.d(TAG, "设置echoCancellation默认值为服务器默认值：$serverValue")
                    echoCancellation = serverValue
                }
            }
        }
        if (echoCancellation == "-1") echoCancellation = "0"

        return createSettingItemBuilder("echoCancellation", Status(null, echoCancellation, false, false))
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_audio_echo_cancellation))
            .setShowDivider(true)//显示分割线
            .setOptions(
                arrayListOf(
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_audio_echo_cancellation_option0))
                        .setPositiveValue(0)
                        .build(),
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_audio_echo_cancellation_option1))
                        .setPositiveValue(1)
                        .build(),
                )
            )
            .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                // Receives the chosen option's positive value, 0 or 1.
                override fun onValueChanged(value: Int) {
                    LogUtil.d(TAG, "suppressNoise change:$value")
                    SettingsApi.settingsProxy.setAudioEchoCancellation(value)//设置变化
                }
            })
            .setUsable(true)//强制显示
            .build()
    }

    /**
     * Unlike echo cancellation, the server noiseSuppressionLevel is used only for this item and is
     * not written back. With neither source set, the level defaults to 2, so the switch starts on.
     */
    private fun getAudioSuppressNoise(): SettingItem {
        var suppressNoise = SettingsApi.get(ISettingsLocal.Attribute.audioSuppressNoiseLevel)
        if (suppressNoise == "-1") {
            common?.noiseSuppressionLevel?.v?.let {
                suppressNoise = it
            }
        }
        if (suppressNoise == "-1") suppressNoise = "2"

        // The switch toggles between level 1 (negative) and level 2 (positive)
        return createSettingItemBuilder("suppressNoise", Status(null, suppressNoise, false, false))
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_setting_audio_suppress_noise))
            .setShowDivider(false)
            .setNegativeValue(1)
            .setPositiveValue(2)
            .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                override fun onValueChanged(value: Int) {
                    LogUtil.d(TAG, "suppressNoise change:$value")
                    SettingsApi.settingsProxy.setAudioSuppressNoiseLevel(value)
                }
            })
            .setUsable(SettingsApi.settingsProxy.isSupportSuppressNoise())
            .build()
    }
}
