/*
 * Declares the contract for speech-recognition subtitles and their translation: separate on/off
 * switches, the source and allowed languages, the translation target, mapping between language
 * names and codes, and adding and removing SubtitleServiceCallBack listeners. The class keeps no
 * state of its own, and its four read-only properties only forward to the matching abstract
 * getters.
 */
package com.cydelix.service.base

import com.cydelix.service.SubtitleService

abstract class ISubtitleService : BaseService() {
    /**
     * 是否单独开启字幕
     */
    abstract fun isSubtitleOpen(): Boolean

    /**
     * 是否单独开启翻译
     */
    abstract fun isTranslateOpen(): Boolean

    /**
     * 单独开启字幕时指定源语言列表
     */
    abstract fun getSourceLangList(): List<String>

    /**
     * 获取支持语音识别开启的语言
     */
    abstract fun getAllowLangList(): List<String>

    /**
     * 设置允许语音识别开启的语言
     */
    abstract fun setAllowLangList(allowLangList: List<String>)

    /**
     * 设置语音识别的源语言
     */
    abstract fun setSourceLang(sourceLang: String, manualSet: Boolean)

    /**
     * 获取语音识别的源语言
     */
    abstract fun getSourceLang(): String

    /**
     * 开启语音识别
     */
    abstract fun startSubtitle()

    /**
     * 关闭语音识别
     */
    abstract fun stopSubtitle()

    /**
     * 获取翻译的语言
     */
    abstract fun getTranslateLang(): String

    /**
     * 开启翻译
     */
    abstract fun startTranslate(translateLang: String, keep: Boolean = true)

    /**
     * 关闭翻译
     */
    abstract fun stopTranslate(keep: Boolean = true)

    /**
     * 根据目标语言获取相应语言的语言码
     */
    abstract fun getLanguageCode(languageName: String): String?

    /**
     * 根据目标语言码获取相应语言的语言名
     */
    abstract fun getLanguageName(languageCode: String): String?

    /**
     * 添加字幕和翻译回调
     */
    abstract fun addSubtitleCallback(subtitleCallBack: SubtitleService.SubtitleServiceCallBack)

    /**
     * 删除字幕和翻译回调
     */
    abstract fun removeSubtitleCallback(subtitleCallBack: SubtitleService.SubtitleServiceCallBack)

    // Kotlin callers read the languages as properties too.
    val sourceLangList: List<String>
        /**
         * A plain property named sourceLangList would compile to a JVM getter called
         * getSourceLangList and clash with the abstract function of that name, so each getter here
         * is renamed; every read calls the implementation again and nothing is cached.
         */
        @JvmName("sourceLangListValue") get() = getSourceLangList()
    val allowLangList: List<String>
        @JvmName("allowLangListValue") get() = getAllowLangList()
    val sourceLang: String
        @JvmName("sourceLangValue") get() = getSourceLang()
    val translateLang: String
        @JvmName("translateLangValue") get() = getTranslateLang()
}
