/*
 * Holds the caption transcription settings: the engine, the source and target language options,
 * whether translation is enabled, and the selected codes. The instance is filled from JSON through
 * the serialized names, while defaultConfig builds a local fallback with four source and five
 * target options.
 */
package cn.norvavio.yun.meeting.common.captions.bean

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meetingbase.util.AppUtil
import com.google.gson.annotations.SerializedName

data class TranscriptLangConfig(
    val engine: String,
    val from: MutableList<Language>,
    val to: MutableList<Language>,
    @SerializedName(value = "translate_enable")
    val translateEnable: Boolean? = false
) {
    /**
     * Declared in the body, so data class equals, hashCode, copy and toString ignore it; "cn"
     * matches the Chinese entry's value.
     */
    @SerializedName(value = "selected_from")
    var selectedFrom: String = "cn"

    /**
     * "none" matches only the untranslated entry that heads the to list.
     */
    @SerializedName(value = "selected_to")
    var selectedTo: String = "none"

    /**
     * value is the code that selectedFrom and selectedTo hold; label is its localized text.
     */
    data class Language(
        val label: String,
        val value: String
    )

    companion object {
        const val TAG = "TranscriptLangConfig"

        /**
         * Labels are read via AppUtil.getString on each call; translateEnable stays false and the
         * selections keep "cn" and "none".
         */
        fun defaultConfig() = TranscriptLangConfig(
            engine = "xf", from = mutableListOf(), to = mutableListOf()
        ).apply {
            from += Language(AppUtil.getString(R.string.meetingcommon_chinese), "cn")
            from += Language(AppUtil.getString(R.string.meetingcommon_cantonese), "cn_cantonese")
            from += Language(AppUtil.getString(R.string.meetingcommon_english), "en")
            from += Language(AppUtil.getString(R.string.meetingcommon_japanese), "ja")
            to += Language(AppUtil.getString(R.string.meetingcommon_untranslate), "none")
            to += Language(AppUtil.getString(R.string.meetingcommon_chinese), "cn")
            to += Language(AppUtil.getString(R.string.meetingcommon_cantonese), "cn_cantonese")
            to += Language(AppUtil.getString(R.string.meetingcommon_english), "en")
            to += Language(AppUtil.getString(R.string.meetingcommon_japanese), "ja")
        }
    }
}
