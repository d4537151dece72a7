/*
 * Declares the contract for an AI subtitle service built on BaseService. Subclasses supply the
 * source and target languages, timbre, content type, stereo volume, listen type and on/off state
 * through abstract get and set functions. They also start and stop subtitles and manage callbacks.
 * Each Kotlin property here wraps the matching abstract functions and has no backing field. Names
 * and codes are mapped both ways by getLanguageCode and getLanguageName, which return null when
 * the result is empty.
 */
package com.cydelix.service.base

import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.service.AISubtitleService

 abstract class IAISubtitleService : BaseService() {

    /**
     * 发言语言
     */
    abstract fun getSourceLang(): String

    abstract fun setSourceLang(sourceLang: String)

    /**
     * Every read calls getSourceLang() and every write calls setSourceLang(), so this class stores
     * no value of its own.
     */
    var sourceLang: String
        @JvmName("sourceLangValue") get() = getSourceLang()
        @JvmName("sourceLangValue") set(value) = setSourceLang(value)

    /**
     * 翻译（字幕）语言
     */
    abstract fun getTargetLang(): String

    abstract fun setTargetLang(tLang: String)

    /**
     * Follows the same forwarding pattern as sourceLang, with targetLangValue as the JVM name of
     * both accessors.
     */
    var targetLang: String
        @JvmName("targetLangValue") get() = getTargetLang()
        @JvmName("targetLangValue") set(value) = setTargetLang(value)

    /**
     * 字幕源语言列表
     */
    abstract fun getSourceLangList(): List<String>

    val sourceLangList: List<String>
        @JvmName("sourceLangListValue") get() = getSourceLangList()

    /**
     * 字幕音色设置
     */
    abstract fun getAudioTimbre(): AISubtitleService.Companion.AISubtitleAudioTimbre

    /**
     * Read-only because a change goes through setAudioTimbre, which takes the extra needSave
     * argument that a property setter cannot take.
     */
    val audioTimbre: AISubtitleService.Companion.AISubtitleAudioTimbre
        @JvmName("audioTimbreValue") get() = getAudioTimbre()

    /**
     * needSave is nullable, so implementations must handle three cases: true, false and null.
     */
    abstract fun setAudioTimbre(type : AISubtitleService.Companion.AISubtitleAudioTimbre, needSave : Boolean?)

    /**
     * 字幕原文内容源
     */
    abstract fun getSubtitleContentType(): AISubtitleService.Companion.AISubtitleContentType

    abstract fun setSubtitleContentType(type: AISubtitleService.Companion.AISubtitleContentType)

    var subtitleContentType: AISubtitleService.Companion.AISubtitleContentType
        @JvmName("subtitleContentTypeValue") get() = getSubtitleContentType()
        @JvmName("subtitleContentTypeValue") set(value) = setSubtitleContentType(value)

    /**
     * 立体声音量
     */
    abstract fun getStereoSoundValue(): Float

    abstract fun setStereoSoundValue(scaling: Float)

    var stereoSoundValue: Float
        @JvmName("stereoSoundValueValue") get() = getStereoSoundValue()
        @JvmName("stereoSoundValueValue") set(value) = setStereoSoundValue(value)

    /**
     * 字幕是否开启
     */
    abstract fun isSubtitleOpen(): Boolean

    /**
     * The property and the function share the name isSubtitleOpen. Kotlin allows that, but the
     * default JVM getter isSubtitleOpen() would collide with the function, so the getter is
     * renamed isSubtitleOpenValue.
     */
    val isSubtitleOpen: Boolean
        @JvmName("isSubtitleOpenValue") get() = isSubtitleOpen()

    /**
     * 翻译开关
     */
    abstract fun isTranslateOpen(): Boolean

    val isTranslateOpen: Boolean
        @JvmName("isTranslateOpenValue") get() = isTranslateOpen()

    /**
     * 获取历史字幕
     */
    abstract fun getHistorySubtitle(): List<SubtitleData>

    /**
     * Each read calls getHistorySubtitle() again, so whether callers get a snapshot or a live list
     * is up to the implementation.
     */
    val historySubtitle: List<SubtitleData>
        @JvmName("historySubtitleValue") get() = getHistorySubtitle()

    /**
     * 根据语名获取语言code
     * @return String?
     * null-语言code为空
     */
    abstract fun getLanguageCode(languageName: String): String?


    /**
     * 根据语言code获取语名
     * @return String?
     * null-语名为空
     */
    abstract fun getLanguageName(languageCode: String): String?

    /**
     * 添加监听
     */
    abstract fun addSubtitleCallback(subtitleCallBack: AISubtitleService.AISubtitleServiceCallBack)

    /**
     * 移除监听
     */
    abstract fun removeSubtitleCallback(subtitleCallBack: AISubtitleService.AISubtitleServiceCallBack)

    /**
     * 开启字幕
     */
    abstract fun  startSubtitle( )

    /**
     * 关闭字幕
     */
    abstract fun stopSubtitle()


    /**
     * 获取AI字幕音频权限类型
     * @return AISubtitleAudioListenType
     */
    abstract fun getAISubtitleAudioListenType() : AISubtitleService.Companion.AISubtitleAudioListenType

    /**
     * 设置AI字幕音频权限类型
     */
    abstract fun setAISubtitleAudioListenType(type : AISubtitleService.Companion.AISubtitleAudioListenType)

    /**
     * Forwards reads and writes to getAISubtitleAudioListenType and setAISubtitleAudioListenType,
     * with aiSubtitleAudioListenTypeValue as the JVM name of both accessors.
     */
    var aiSubtitleAudioListenType: AISubtitleService.Companion.AISubtitleAudioListenType
        @JvmName("aiSubtitleAudioListenTypeValue") get() = getAISubtitleAudioListenType()
        @JvmName("aiSubtitleAudioListenTypeValue") set(value) = setAISubtitleAudioListenType(value)

}
