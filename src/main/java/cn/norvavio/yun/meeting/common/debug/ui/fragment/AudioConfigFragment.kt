/*
 * Shows a preference screen of local audio debug settings and mirrors them into the audio config
 * held by DevelopDataHelper's audioConfigModel. When the screen is created, it inflates the
 * preference XML and builds an AudioConfigBean from the default SharedPreferences, using fixed
 * defaults for absent keys. It then publishes that bean as the model's audioConfig value and
 * registers itself as change listener on the five preferences. Each later change is written into
 * that same bean in place. If the value is null, the change is still persisted but not mirrored.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.bean.AudioConfigBean
import cn.norvavio.yun.meeting.common.debug.viewmodel.DevelopDataHelper

class AudioConfigFragment : PreferenceFragmentCompat(), Preference.OnPreferenceChangeListener {

    companion object {
        private const val  TAG = "AudioConfigFragment"
    }

    /**
     * Each of these lookups resolves a preference by its string-resource key and yields null if
     * the inflated XML has no such key, which is why every caller uses a safe call.
     */
    private fun getAINoiseEnablePref(): ListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_audio_ai_noise_enable))
    }

    private fun get3AMultiSelectPref(): MultiSelectListPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_audio_3a_enable))
    }

    private fun getMDEnablePref() : SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_audio_md_enable))
    }

    private fun getOpenslEnablePref() : SwitchPreferenceCompat? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_audio_opensl_enable))
    }
    private fun getAecFilterEditPref() : EditTextPreference? {
        return findPreference(getString(R.string.meetingcommon_debug_key_local_audio_aec_filter_enable))
    }

    private fun initData() {
        // The defaults used when a key was never saved are: 3A set {"0","1","2"}, AI noise "0", md
        // and opensl false, and AEC filter length 256.
        val sp = PreferenceManager.getDefaultSharedPreferences(activity)
        val data = AudioConfigBean().apply {
            set3A(sp.getStringSet(getString(R.string.meetingcommon_debug_key_local_audio_3a_enable), setOf("0", "1", "2")))
            setAiNoiseEnable(sp.getString(getString(R.string.meetingcommon_debug_key_local_audio_ai_noise_enable), "0"))
            md = sp.getBoolean(getString(R.string.meetingcommon_debug_key_local_audio_md_enable), false)
            opensl = sp.getBoolean(getString(R.string.meetingcommon_debug_key_local_audio_opensl_enable), false)
            // The elvis only covers a null stored string. Values saved through this screen are
            // numeric, because onPreferenceChange rejects any filter length toIntOrNull cannot
            // parse.
            aecFilterLength = Integer.parseInt(sp.getString(getString(R.string.meetingcommon_debug_key_local_audio_aec_filter_enable), "256") ?: "256")
        }
        // A fresh bean replaces the model's value every time preferences are created, so the model
        // starts from what is persisted.
        DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value = data
    }

    private fun initPreferenceChangeEvent() {

        getAINoiseEnablePref()?.onPreferenceChangeListener = this
        get3AMultiSelectPref()?.onPreferenceChangeListener = this
        getMDEnablePref()?.onPreferenceChangeListener = this
        getOpenslEnablePref()?.onPreferenceChangeListener = this
        getAecFilterEditPref()?.onPreferenceChangeListener = this
    }

    /**
     * The order matters: findPreference only works after setPreferencesFromResource, and the bean
     * must exist before listeners can write into it.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.meetingcommon_audio_config_root_preferences, rootKey)
        initData()
        initPreferenceChangeEvent()
    }

    /**
     * Needed for the unchecked cast of the multi-select value to Set<String>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        println("AudioConfigFragment, preference=${preference?.key}  newValue=$newValue" )
        // A null value or key is accepted and left to the framework to persist; the model is not
        // touched.
        if (newValue == null || preference == null || preference.key == null){
            return true
        }
        // Keys are matched against the resource strings; a key matching none of them simply falls
        // through to acceptance.
        when(preference.key){
            getString(R.string.meetingcommon_debug_key_local_audio_ai_noise_enable) -> {
                DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value?.setAiNoiseEnable(newValue as String)
            }
            getString(R.string.meetingcommon_debug_key_local_audio_3a_enable) -> {
                try {
                    // If the cast fails, the exception is only printed and the change is still
                    // accepted, so storage and model can differ.
                    DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value?.set3A((newValue as Set<String>))
                } catch (e : Exception){
                    e.printStackTrace()
                }

            }
            getString(R.string.meetingcommon_debug_key_local_audio_md_enable) -> {
                DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value?.md = newValue as Boolean
            }
            getString(R.string.meetingcommon_debug_key_local_audio_opensl_enable) -> {
                DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value?.opensl = newValue as Boolean
            }
            getString(R.string.meetingcommon_debug_key_local_audio_aec_filter_enable) -> {
                val filterLength = newValue as String
                // For example, "512" sets aecFilterLength to 512, while "abc" returns false, so
                // the preference keeps its old value and nothing is saved.
                DevelopDataHelper.getInstance().audioConfigModel.audioConfig.value?.aecFilterLength = filterLength.toIntOrNull() ?: return false
            }
        }
        // Every change except a filter length that is not a number is accepted and persisted,
        // whether or not the model was updated.
        return true
    }

}
