/*
 * Produces the audio config handed to the RTC engine and publishes it through audioConfig. When
 * the server delivered a bean, init writes it to the shared preferences. Otherwise init rebuilds a
 * bean from those preference keys, and any key that was never set keeps the bean's own default.
 * resetData later republishes the delivered bean, or a fresh default bean, and rewrites the keys.
 * The two setters change fields of the held value.
 */
package cn.norvavio.yun.meeting.common.debug.model

import android.content.Context

import androidx.preference.PreferenceManager

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.bean.AudioConfigBean
import cn.norvavio.yun.meeting.common.util.MeetingLiveData
import cn.norvavio.yun.meetingbase.util.LogUtil

/**
 * Audio settings of the RTC engine: the server's delivered AudioConfigBean, over which the debug
 * screens (AudioConfigFragment, DevSettingFragment) write their stored choices.
 */
class AudioConfigModel {
    companion object {
        const val TAG = "AudioConfigModel"
    }

    /**
     * Kept from init so resetData can go back to what the server delivered; it is null when
     * nothing was delivered.
     */
    private var defaultAudioConfig: AudioConfigBean? = null

    val audioConfig = MeetingLiveData<AudioConfigBean>(true)

    /** A delivered config is written to the stored debug keys; without one the stored values are read. */
    internal fun init(context: Context, audioConfigBean: AudioConfigBean?) {
        LogUtil.d(TAG, "init | 下发音频配置： ${audioConfigBean?.toString()}")
        defaultAudioConfig = audioConfigBean
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        val data = audioConfigBean?.copy() ?: AudioConfigBean().apply {
            // Each key falls back to the value a fresh bean already holds, so an unset key leaves
            // that field at its default.
            set3A(sp.getStringSet(context.getString(R.string.meetingcommon_debug_key_local_audio_3a_enable), get3ASet()))
            setAiNoiseEnable(sp.getString(context.getString(R.string.meetingcommon_debug_key_local_audio_ai_noise_enable), getAINoiseIndex()))
            md = sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_local_audio_md_enable), md)
            opensl = sp.getBoolean(context.getString(R.string.meetingcommon_debug_key_local_audio_opensl_enable), opensl)
            // These three numeric settings are stored as strings. A stored "3" gives 3. A stored
            // "abc" makes toIntOrNull return null, so the field keeps its default.
            aecFilterLength = sp.getString(context.getString(R.string.meetingcommon_debug_key_local_audio_aec_filter_enable), getDefaultAecFilter())?.toIntOrNull() ?: aecFilterLength
            profile = sp.getString(context.getString(R.string.meetingcommon_debug_key_rtc_audio_profile), profile.toString())?.toIntOrNull() ?: profile
            scenario = sp.getString(context.getString(R.string.meetingcommon_debug_key_rtc_audio_scenario), scenario.toString())?.toIntOrNull() ?: scenario
        }
        // Only a delivered config is written back, so the keys now hold it and a later init
        // without one reads it again.
        if (audioConfigBean != null) {
            store(context, data)
        }
        audioConfig.value = data
    }

    /**
     * commit() writes synchronously, so the keys already hold data's values when the caller
     * publishes it.
     */
    private fun store(context: Context, data: AudioConfigBean) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putStringSet(context.getString(R.string.meetingcommon_debug_key_local_audio_3a_enable), data.get3ASet())
            .putString(context.getString(R.string.meetingcommon_debug_key_local_audio_ai_noise_enable), data.getAINoiseIndex())
            .putBoolean(context.getString(R.string.meetingcommon_debug_key_local_audio_md_enable), data.md)
            .putBoolean(context.getString(R.string.meetingcommon_debug_key_local_audio_opensl_enable), data.opensl)
            .putString(context.getString(R.string.meetingcommon_debug_key_local_audio_aec_filter_enable), data.getDefaultAecFilter())
            .putString(context.getString(R.string.meetingcommon_debug_key_rtc_audio_profile), data.profile.toString())
            .putString(context.getString(R.string.meetingcommon_debug_key_rtc_audio_scenario), data.scenario.toString())
            .commit()
    }

    /** Back to the delivered config (or the bean's defaults), stored and published. */
    internal fun resetData(context: Context) {
        val data = defaultAudioConfig?.copy() ?: AudioConfigBean()
        store(context, data)
        audioConfig.value = data
    }

    fun setRtcAudioProfile(profile: String) {
        // A non-numeric string is ignored. So is a call made before init, because there is no
        // value yet. The field changes on the held bean only; nothing is stored.
        profile.toIntOrNull()?.let { audioConfig.value?.profile = it }
    }

    fun setRtcAudioScenario(scenario: String) {
        scenario.toIntOrNull()?.let { audioConfig.value?.scenario = it }
    }

    fun getAudioConfigDesc(): String {
        // Before init there is no value, so the description says none.
        val config = audioConfig.value ?: return "audio config: none"
        return "aiNoise=${config.aiNoiseEnable} 3A=${config.get3ASet()} md=${config.md} opensl=${config.opensl} " +
                "aecFilter=${config.aecFilterLength} profile=${config.profile} scenario=${config.scenario}"
    }
}
