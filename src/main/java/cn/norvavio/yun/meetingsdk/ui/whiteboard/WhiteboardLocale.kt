package cn.norvavio.yun.meetingsdk.ui.whiteboard

import cn.norvavio.yun.meeting.common.language.MultiLanguage
import java.util.Locale

/**
 * 根据 MultiLanguage 当前语言推断白板所需的语言代码（如 `zh-CN`、`en-US`）。
 *
 * MultiLanguage.curLanguage 取值：
 *   - "follow_sys" → 跟随系统，将 [MultiLanguage.getDateFormatLocale] 映射为语言代码
 *   - 其他值 → 直接返回
 */
object WhiteboardLocale {

    /**
     * 返回白板所需的语言代码。
     *
     * 内部逻辑：
     * - curLanguage != "follow_sys" → 直接返回
     * - curLanguage == "follow_sys" → 将 MultiLanguage.getDateFormatLocale() 映射为语言代码
     */
    fun resolveLangCode(): String {
        // Any value other than "follow_sys" is returned as stored, without passing through
        // localeToLangCode.
        val raw = MultiLanguage.curLanguage
        if (raw != "follow_sys") {
            return raw
        }
        // 跟随系统：使用 getDateFormatLocale() 获取系统 Locale（语言+地区）并映射
        return localeToLangCode(MultiLanguage.dateFormatLocale)
    }

    /**
     * 将 Java Locale 映射为语言代码，未知语言返回 "en-US"。
     */
    private fun localeToLangCode(locale: Locale): String {
        // Locale.ROOT keeps case mapping independent of the default locale. Example: zh with
        // country MO or an empty country gives "zh-CN", and an unlisted language such as "it"
        // gives "en-US".
        return when (locale.language.lowercase(Locale.ROOT)) {
            "zh" -> {
                // Uppercased so that a lowercase country such as "tw" still matches.
                val country = locale.country.uppercase(Locale.ROOT)
                when (country) {
                    "TW" -> "zh-TW"
                    "HK" -> "zh-HK"
                    else -> "zh-CN"
                }
            }
            "ja" -> "ja-JP"
            "ko" -> "ko-KR"
            "en" -> "en-US"
            "fr" -> "fr-FR"
            "ms" -> "ms-MY"
            "id" -> "id-ID"
            "th" -> "th-TH"
            "vi" -> "vi-VN"
            "ru" -> "ru-RU"
            "pl" -> "pl-PL"
            "de" -> "de-DE"
            "pt" -> {
                // 葡萄牙语同时支持 pt-PT 和 pt-BR
                if (locale.country.equals("BR", ignoreCase = true)) "pt-BR" else "pt-PT"
            }
            "es" -> {
                // 西班牙语支持 es-MX，默认 es-ES
                if (locale.country.equals("MX", ignoreCase = true)) "es-MX" else "es-ES"
            }
            "ar" -> "ar-SA"
            else -> "en-US"
        }
    }
}
