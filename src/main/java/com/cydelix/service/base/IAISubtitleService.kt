package com.cydelix.service.base

import com.cydelix.meeting.subtitle.SubtitleData
import com.cydelix.service.AISubtitleService

 /**
  * Contract for the AI subtitle service. Timbre, content-source and listen-type members use types
  * nested in the AISubtitleService companion, so this base class and its callers depend on that
  * concrete class.
  */
 abstract class IAISubtitleService : BaseService() {

    /**
     * 发言语言
     */
    abstract var sourceLang: String

    /**
     * 翻译（字幕）语言
     */
    abstract var targetLang: String

    /**
     * 字幕源语言列表
     */
    abstract val sourceLangList: List<String>

    /**
     * 字幕音色设置
     */
    abstract val audioTimbre : AISubtitleService.Companion.AISubtitleAudioTimbre

    /**
     * audioTimbre is read-only here, so this method is the only way this type exposes to change
     * it. needSave is nullable, so implementations must handle null as well as true and false.
     */
    abstract fun setAudioTimbre(type : AISubtitleService.Companion.AISubtitleAudioTimbre, needSave : Boolean?)

    /**
     * 字幕原文内容源
     */
    abstract var subtitleContentType: AISubtitleService.Companion.AISubtitleContentType

    /**
     * 立体声音量
     */
    abstract var stereoSoundValue: Float

    /**
     * 字幕是否开启
     */
    abstract val isSubtitleOpen: Boolean

    /**
     * 翻译开关
     */
    abstract val isTranslateOpen: Boolean

    /**
     * 获取历史字幕
     */
    abstract val historySubtitle: List<SubtitleData>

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

}
