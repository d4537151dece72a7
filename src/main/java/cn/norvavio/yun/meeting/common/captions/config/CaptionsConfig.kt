/*
 * Holds caption display, translation and transcription settings that Gson can fill from JSON keys
 * such as translate_type, using the string language codes in TranslateType; clear() restores the
 * same defaults the fields start with.
 */
package cn.norvavio.yun.meeting.common.captions.config

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class CaptionsConfig {
    /**
     * 是否显示字幕
     */
    var show = false


    /**
     * 字幕翻译设置
     */
    @SerializedName("translate_show")
    var isShowTranslate = false

    @SerializedName("translate_type")

    var translateType = TranslateType.NONE

    val translationType: String
        get() = translateType

    /**
     * True unless translateType is "none", so a fresh or cleared config reports no translation
     * chosen.
     */
    fun hasSetTranslateType(): Boolean = !TextUtils.equals(TranslateType.NONE, translateType)


    /**
     *  字幕 说话人语言
     */
    @SerializedName("source_type")
    var sourceType = TranslateType.CN


    /**
     * Compares the speaker language with the translation target, e.g. source "cn" and target "cn"
     * gives true.
     */
    fun sourceEqualsTranslateType(): Boolean {
        return TextUtils.equals(sourceType, translateType)
    }

    /**
     * 字幕 语音转写引擎，默认 “xf”
     */
    @SerializedName("transcript_engine")
    var transEngine = "xf"

    object TranslateType {

        // 源语言
        const val CN = "cn"
        const val CN_CANTONESE = "cn_cantonese"

        // 翻译类型
        const val NONE = "none"
        const val CNEN = "cnen"
        const val EN = "en"
        const val RU = "ru"
        const val KO = "ko"
        const val JA = "ja"
        const val FR = "fr"
        const val ES = "es"
    }

    fun clear() {
        show = false
        isShowTranslate = false
        translateType = TranslateType.NONE
        sourceType = TranslateType.CN
        transEngine = "xf"
    }
}
