/*
 * Holds audio settings that Gson maps from snake_case keys, and converts some of them to and from
 * string codes. get3ASet mirrors set3A, using "0", "1" and "2" for the aec, agc and ans flags.
 * getAINoiseIndex mirrors setAiNoiseEnable.
 */
package cn.norvavio.yun.meeting.common.debug.bean

import com.google.gson.annotations.SerializedName

data class AudioConfigBean(
    @SerializedName("ai_noise_enable")
    var aiNoiseEnable: Boolean = true,

    var md: Boolean = false,

    var opensl: Boolean = false,

    @SerializedName("aec_enable")
    var aecEnable: Boolean = false,
    @SerializedName("agc_enable")
    var agcEnable: Boolean = false,
    @SerializedName("ans_enable")
    var ansEnable: Boolean = false,

    @SerializedName("aec_filter_length")
    var aecFilterLength: Int = 256,

    @SerializedName("audio_profile")
    var profile: Int = 0,

    @SerializedName("audio_scenario")
    var scenario: Int = 3
) {
    /**
     * aec agc ans
     */
    fun get3ASet(): Set<String> {
        // Insertion order keeps the codes in aec, agc, ans order.
        val set = LinkedHashSet<String>()
        if (aecEnable) set.add("0")
        if (agcEnable) set.add("1")
        if (ansEnable) set.add("2")
        return set
    }

    fun getAINoiseIndex(): String {
        // The mapping is inverted: enabled gives "0" and disabled gives "1".
        return if (aiNoiseEnable) "0" else "1"
    }

    fun getDefaultAecFilter(): String {
        // A zero or negative length falls back to "256".
        if (aecFilterLength > 0) {
            return aecFilterLength.toString()
        }
        return "256"
    }

    fun setAiNoiseEnable(aiNoiseValue: String?) {
        // Any value other than "0", including null, disables AI noise handling.
        if (aiNoiseValue == "0") {
            aiNoiseEnable = true
        } else {
            aiNoiseEnable = false
        }
    }

    fun set3A(set: Set<String>?) {
        if (set != null) {
            aecEnable = set.contains("0")
            agcEnable = set.contains("1")
            ansEnable = set.contains("2")
        } else {
            // A null set clears all three flags.
            aecEnable = false
            agcEnable = false
            ansEnable = false
        }
    }
}
