/*
 * Stores the app's chosen language code, resolves it to a Locale, and applies that locale to
 * Android contexts, date formatting and a language cookie. init stores the code in curLanguage,
 * treating null or empty as follow-system. attachBaseContext resolves curLanguage through getLocal
 * and wraps the context. In follow-system mode the device locale is read through systemLocale and
 * narrowed by getTargetLocale. initLangCookie sends the same code through injectCookieWrap into
 * the HTTP and WebView cookie stores. The object's init block points TimeUtils at
 * dateFormatLocale, so date output follows whatever curLanguage holds when a date is formatted.
 */
package cn.norvavio.yun.meeting.common.language

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import androidx.annotation.Keep
import androidx.annotation.RequiresApi
import androidx.annotation.StringDef

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.l10n.MeetingCldrDateTimeUtil
import cn.norvavio.yun.meeting.common.l10n.MeetingDateSkeleton
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.TimeUtils
import cn.norvavio.yun.meetingbase.util.WebViewUtil

import java.util.LinkedHashMap
import java.util.Locale

/**
 * 多语言类
 */
@Keep
object MultiLanguage {

    const val TAG = "MultiLanguage"
    private const val SP_LANGUAGE_KEY = "kmeeting_language_key"
    /**
     * Cookie name written by injectCookie to both the HTTP client's cookie manager and the WebView
     * cookie store.
     */
    private const val COOKIE_KEY = "lang"

    // 跟踪系统
    const val LANGUAGE_FOLLOW_SYS = "follow_sys"

    const val LANGUAGE_ZH =""
    const val LANGUAGE_ZH_HK =""
    const val LANGUAGE_ZH_TW =""
    const val LANGUAGE_EN =""
    const val LANGUAGE_JA =""
    const val LANGUAGE_KO_KR =""
    const val LANGUAGE_DE_DE =""
    const val LANGUAGE_FR_FR =""
    const val LANGUAGE_ES_ES =""
    const val LANGUAGE_ES_MX =""
    const val LANGUAGE_RU_RU =""
    const val LANGUAGE_PT_BR =""
    const val LANGUAGE_PT_PT =""
    const val LANGUAGE_AR_SA =""
    const val LANGUAGE_PL_PL =""
    const val LANGUAGE_VI_VN =""
    const val LANGUAGE_TH =""
    const val LANGUAGE_MS_MY =""
    const val LANGUAGE_ID_ID =""

    @StringDef(LANGUAGE_FOLLOW_SYS,
        LANGUAGE_ZH, LANGUAGE_ZH_HK, LANGUAGE_ZH_TW, LANGUAGE_EN, LANGUAGE_JA, LANGUAGE_KO_KR,
        LANGUAGE_DE_DE, LANGUAGE_FR_FR, LANGUAGE_ES_ES, LANGUAGE_ES_MX,LANGUAGE_RU_RU, LANGUAGE_PT_PT, LANGUAGE_PT_BR,
        LANGUAGE_AR_SA, LANGUAGE_PL_PL, LANGUAGE_VI_VN, LANGUAGE_TH, LANGUAGE_MS_MY,
        LANGUAGE_ID_ID)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    @Keep
    annotation class MeetingLanguage


    /**
     * Runs once, on first access to the object. Both registrations read dateFormatLocale again on
     * every call rather than capturing a Locale, so a later change to curLanguage reaches
     * TimeUtils without registering again.
     */
    init {
        TimeUtils.setDateFormatLocaleProvider { dateFormatLocale }
        TimeUtils.setDateFormatDelegate(object : TimeUtils.DateFormatDelegate {
            // Formats with the app's resolved locale instead of the JVM default, so dates match
            // the in-app language choice.
            override fun format(millis: Long, skeleton: String): String {
                return MeetingCldrDateTimeUtil.format(millis, skeleton, dateFormatLocale)
            }

            // Passes the context straight through; the app language plays no part in the
            // 12/24-hour decision.
            override fun is24HourFormat(context: Context?): Boolean {
                return MeetingCldrDateTimeUtil.is24HourFormat(context)
            }
        })
    }

    /**
     * Not cached: each read runs getLocal(curLanguage) and logs. In follow-system mode it reflects
     * the device locale at the moment of the read.
     */
    val dateFormatLocale: Locale
        get() {
            val locale = getLocal(curLanguage)
            LogUtil.d(TAG, "getDateFormatLocale | curLanguage=$curLanguage locale=$locale")
            return locale
        }

    /**
     * 获取完整的日期格式模式字符串
     */
    @Deprecated(message = "使用 MeetingCldrDateTimeUtil")
    val fullDateTimePattern: String
        get() {
            // Resolves the SHORT_DATE_TIME_SECONDS skeleton, passing null as the second argument.
            return MeetingCldrDateTimeUtil.resolveSkeletonPattern(
                MeetingDateSkeleton.SHORT_DATE_TIME_SECONDS,
                null
            )
        }

    @Deprecated(message = "使用 MeetingCldrDateTimeUtil")
    val timeFormatPattern: String
        get() {
            return MeetingCldrDateTimeUtil.resolveSkeletonPattern(
                MeetingDateSkeleton.SHORT_TIME,
                null
            )
        }

    /**
     * Writable only through init. It starts as LANGUAGE_FOLLOW_SYS, so any context wrapped or
     * cookie set before init follows the device locale.
     */
    var curLanguage = LANGUAGE_FOLLOW_SYS
        private set

    /**
     * Holds the last cookie value written by injectCookie. It is public and mutable, and assigning
     * it directly does not rewrite any cookie.
     */
    var setLang = ""

    /**
     * Fallback cookie value in injectCookieWrap, chosen from CommonApp.isOverseas on every read.
     */
    private val defaultLanguage: String
        get() {
            return if (CommonApp.isOverseas()) LANGUAGE_EN else LANGUAGE_ZH
        }

    /**
     * Locale fallback used by getLocal and getTargetLocale: ENGLISH on overseas builds,
     * SIMPLIFIED_CHINESE otherwise.
     */
    private val defaultLanguageLocale: Locale
        get() {
            return if (CommonApp.isOverseas()) Locale.ENGLISH else Locale.SIMPLIFIED_CHINESE
        }

    /**
     * 初始化
     */
    fun init(context: Context?, language: String?) {
        // Only updates curLanguage. Contexts that are already attached and cookies that are
        // already set keep the old language until attachBaseContext or initLangCookie runs again.
        try {
            LogUtil.d(TAG, "init | language=$language")
            // Null or empty input means follow the system. Any other string is stored as given,
            // even an unknown code, which getLocal later maps to defaultLanguageLocale.
            curLanguage = if (language.isNullOrEmpty()) {
                LANGUAGE_FOLLOW_SYS
            } else {
                language
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "init exception")
        }
    }

    /**
     * Reads curLanguage at call time, so call it after init or the cookie will reflect
     * follow-system.
     */
    fun initLangCookie(context: Context?) {
        LogUtil.d(TAG, "initLangCookie | curLanguage=$curLanguage")
        injectCookieWrap(context, curLanguage)
    }

    /**
     * attachBaseContext()方法中获取当前设置的
     */
    fun attachBaseContext(context: Context): Context {
        // Meant for an Activity or Application attachBaseContext. On any exception it returns the
        // untouched context, so startup continues in the system language instead of failing.
        try {
            LogUtil.d(TAG, "attachBaseContext | curLanguage=$curLanguage")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // LocaleList only exists from API 24, hence the version guard around this log.
                LogUtil.d(TAG, "attachBaseContext | original App locales = ${context.resources.configuration.locales}")
            }
            val configuration = context.resources.configuration
            return attachBaseContext(context, configuration)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "attachBaseContext exception")
        }

        return context
    }

    /**
     * Applies the given code without changing curLanguage. For example, "ja-JP" wraps the context
     * with Locale.JAPAN while dateFormatLocale and cookies still follow curLanguage.
     */
    fun attachBaseContext(context: Context, language: String): Context {
        try {
            val setLocale = getLocal(language)
            LogUtil.d(TAG, "attachBaseContext | language=$language setLanguage=${setLocale.language}  setCountry=${setLocale.country}")
            val configuration = context.resources.configuration
            return attachBaseContext(context, configuration, setLocale)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(TAG, "attachBaseContext exception")
        }

        return context
    }

    /**
     * Resolves curLanguage, so the result depends on init having run first.
     */
    private fun attachBaseContext(context: Context, configuration: Configuration): Context {
        val locale = getLocal(curLanguage)
        LogUtil.d(TAG, "attachBaseContext | setLanguage=${locale.language}  setCountry=${locale.country}")
        return attachBaseContext(context, configuration, locale)
    }

    /**
     * From API 25 it builds a new Context that carries the locale. Below that it rewrites the
     * existing Resources and returns the same context. Catching Throwable means even an Error
     * falls back to the original context.
     */
    private fun attachBaseContext(context: Context, configuration: Configuration, locale: Locale): Context {
        var mContext = context
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                mContext = createConfigurationContext(context, configuration, locale)
            } else {
                mContext = updateConfiguration(context, configuration, locale)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.d(TAG, "attachBaseContext start set exception")
        }
        return mContext
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private fun createConfigurationContext(
        context: Context,
        configuration: Configuration,
        locale: Locale
    ): Context {
        // A one-entry list makes the resolved locale the only candidate, so resource lookup does
        // not fall back to the user's other system languages.
        val localeList = LocaleList(locale)
        configuration.setLocales(localeList)
        // The locale only takes effect if the caller actually uses the returned context, for
        // example by passing it to super.attachBaseContext.
        return context.createConfigurationContext(configuration)
    }

    private fun updateConfiguration(
        context: Context,
        configuration: Configuration,
        locale: Locale
    ): Context {
        val resources = context.resources
        // setLocales exists from API 24; older releases can only set the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val localeList = LocaleList(locale)
            configuration.setLocales(localeList)
        } else {
            configuration.locale = locale
        }
        // Changes the Resources object in place, so every holder of these Resources sees the new
        // locale. The original context is returned.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    /**
     * Maps a stored language code to a Locale. Follow-system goes through the device locale and
     * getTargetLocale. Explicit codes are matched against literal tags such as "zh-CN" or "en-US".
     * Anything unmatched yields defaultLanguageLocale, so "xx" on a non-overseas build resolves to
     * SIMPLIFIED_CHINESE.
     */
    private fun getLocal(language: String): Locale {
        LogUtil.d(TAG, "getLocal | language=$language")
        when (language) {
            LANGUAGE_FOLLOW_SYS -> {
                val sysLocale = systemLocale
                LogUtil.d(TAG, "getLocal | sysLange=${sysLocale.language} sysCountry=${sysLocale.country}")
                val locale = getTargetLocale(sysLocale)
                return locale
            }

            "zh-CN" -> {
                // "zh-CN" maps to the SIMPLIFIED_CHINESE constant, so it compares equal to the
                // locale getTargetLocale returns for that case.
                return Locale.SIMPLIFIED_CHINESE
            }

            "zh-HK" -> {
                return Locale("", "")
            }

            "zh-TW" -> {
                return Locale("", "")
            }

            "en-US" -> {
                return Locale.ENGLISH
            }

            "ja-JP" -> {
                return Locale.JAPAN
            }

            "ko-KR" -> {
                return Locale("", "")
            }

            "de-DE" -> {
                return Locale("", "")
            }

            "fr-FR" -> {
                return Locale("", "")
            }

            "es-ES" -> {
                return Locale("", "")
            }
            "es-MX" -> {
                return Locale("", "")
            }

            "ru-RU" -> {
                return Locale("", "")
            }

            "pt-BR" -> {
                return Locale("", "")
            }

            "pt-PT" -> {
                return Locale("", "")
            }

            "ar-SA" -> {
                return Locale("", "")
            }

            "pl-PL" -> {
                return Locale("", "")
            }

            "vi-VN" -> {
                return Locale("", "")
            }

            "th-TH" -> {
                return Locale("", "")
            }

            "ms-MY" -> {
                return Locale("", "")
            }

            "id-ID" -> {
                return Locale("", "")
            }

            else -> {
                return defaultLanguageLocale
            }
        }
    }

    /**
     * Builds a new map on each read. LinkedHashMap keeps insertion order, so any list shown from
     * it puts follow-system first and the rest in the order written here.
     */
    val allSupportedLanguages: LinkedHashMap<String, String>
        /**
         * 获取所有支持语言的Key-Value对
         *
         * @return LinkedHashMap<String, String>
         */
        get() {
            return linkedMapOf(
                LANGUAGE_FOLLOW_SYS to "跟随系统 (Follow System)",
                LANGUAGE_ZH to "",
                LANGUAGE_ZH_TW to "繁體中文（台灣）- 繁体中文(台湾)",
                LANGUAGE_ZH_HK to "繁體中文（香港）- 繁体中文(香港)",
                LANGUAGE_EN to "English - 英语",
                LANGUAGE_JA to "",
                LANGUAGE_KO_KR to "",
                LANGUAGE_DE_DE to "Deutsch - 德语",
                LANGUAGE_FR_FR to "",
                LANGUAGE_ES_ES to "",
                LANGUAGE_ES_MX to "",
                LANGUAGE_RU_RU to "",
                LANGUAGE_PT_PT to "",
                LANGUAGE_PT_BR to "",
                LANGUAGE_AR_SA to "",
                LANGUAGE_PL_PL to "",
                LANGUAGE_VI_VN to "",
                LANGUAGE_TH to "",
                LANGUAGE_MS_MY to "Bahasa Melayu - 马来语",
                LANGUAGE_ID_ID to "Bahasa Indonesia - 印尼语"
            ) as LinkedHashMap<String, String>
        }

    /**
     * From API 24 it reads the first locale of Resources.getSystem(), the device configuration,
     * which the contexts wrapped here do not change. Earlier releases fall back to
     * Locale.getDefault().
     */
    private val systemLocale: Locale
        private get() {
            var locale = Locale.getDefault()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = Resources.getSystem().configuration.getLocales()[0]
            }
            return locale
        }

    /**
     * Narrows a device locale to one of the supported locales. It branches on language first, then
     * on script or country within a language, and falls through to defaultLanguageLocale when no
     * language matches.
     */
    private fun getTargetLocale(sysLocale: Locale): Locale {
        var locale: Locale
        if ("" == sysLocale.getLanguage()) {
            // The script is tested before the country, so a locale tagged with the Hant script
            // takes this result whatever its region.
            locale = if ("Hant" == sysLocale.getScript()) { //大中华繁体
                Locale("", "")
            } else {
                when (sysLocale.getCountry()) {
                    "" -> {
                        Locale.TRADITIONAL_CHINESE
                    }

                    "" -> {
                        Locale("", "")
                    }

                    "" -> {
                        Locale("", "")
                    }

                    else -> {
                        // Within this language branch, any country not listed above resolves to
                        // SIMPLIFIED_CHINESE.
                        Locale.SIMPLIFIED_CHINESE
                    }
                }
            }
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale.JAPAN
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale.ENGLISH
        } else if ("" == sysLocale.getLanguage()) {
            locale = if ("" == sysLocale.getCountry()) {
                Locale("", "")
            } else {
                Locale("", "")
            }
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = if ("" == sysLocale.getCountry()) {
                Locale("", "")
            } else {
                Locale("", "")
            }
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else if ("" == sysLocale.getLanguage()) {
            locale = Locale("", "")
        } else {
            // An unrecognised device language yields the build's default: ENGLISH overseas,
            // SIMPLIFIED_CHINESE otherwise.
            locale = defaultLanguageLocale
        }
        return locale
    }

    /**
     * Records the value in setLang, then writes the same value under COOKIE_KEY to both the native
     * HTTP stack and the WebView, so network requests and web pages send one language.
     */
    private fun injectCookie(context: Context?, lang: String) {
        LogUtil.d(TAG, "injectCookie | lang=$lang")
        setLang = lang
        MeetingCommonHttpManager.getInstance().cookieManager.setCookie(COOKIE_KEY, setLang)
        WebViewUtil.setCookies(COOKIE_KEY, lang)
    }

    /**
     * 主要注入语言
     */
    private fun injectCookieWrap(context: Context?, language: String) {
        // An explicit known code becomes the cookie value as-is, so "de-DE" produces "de-DE".
        // Follow-system first rederives the target locale from the device, then picks a code from
        // it. Any other stored string falls back to defaultLanguage.
        LogUtil.d(TAG, "injectCookieWrap | lang=$language")
        when (language) {
            LANGUAGE_FOLLOW_SYS -> {
                val sysLocale = systemLocale
                val locale = getTargetLocale(sysLocale)
                LogUtil.d(TAG, "injectCookieWrap | sysLanguage=${sysLocale.language} sysCountry=${sysLocale.country}")
                LogUtil.d(TAG, "injectCookieWrap | targetLanguage=${locale.language} targetCountry=${locale.country}")
                // The first true branch wins. The country tests come first, then the language
                // tests, then whole-Locale equality, so moving a branch can change which code a
                // locale receives.
                when {
                    locale.country.equals("", true) -> {
                        injectCookie(context, "")
                    }
                    locale.country.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        if (locale.country.equals("", true)) {
                            injectCookie(context, "")
                        } else {
                            injectCookie(context, "")
                        }
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        if (locale.country.equals("", true)) {
                            injectCookie(context, "")
                        } else {
                            injectCookie(context, "")
                        }
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    locale.language.equals("", true) -> {
                        injectCookie(context, "")
                    }

                    // Locale equality compares language, country, script and variant together, so
                    // a locale that only shares the language with this constant does not match
                    // here.
                    locale == Locale.SIMPLIFIED_CHINESE -> {
                        injectCookie(context, "")
                    }

                    locale == Locale.TRADITIONAL_CHINESE -> { // 繁体中文
                        // This branch looks at the raw device country rather than the target
                        // locale's to choose between two traditional-Chinese cookie values. The
                        // isEmpty check covers a device locale with no country.
                        if (!TextUtils.isEmpty(sysLocale.getCountry()) && sysLocale.getCountry() == "") {
                            injectCookie(context, "")
                        } else {
                            injectCookie(context, "")
                        }
                    }

                    locale == Locale.ENGLISH -> {
                        injectCookie(context, "")
                    }
                    locale == Locale.JAPAN -> {
                        injectCookie(context, "")
                    }
                    else -> { // 默认
                        // Reached when the target locale matches none of the branches above; the
                        // cookie then carries the build's default code.
                        injectCookie(context, defaultLanguage)
                    }
                }
            }

            "zh-CN", "zh-HK", "zh-TW", "en-US", "ja-JP", "ko-KR",
            "de-DE", "fr-FR", "es-ES", "es-MX", "ru-RU", "pt-PT",
            "pt-BR", "ar-SA", "pl-PL", "vi-VN", "th-TH", "ms-MY", "id-ID" -> {
                // This list must stay in step with the literal codes in getLocal. Adding a
                // language means updating getLocal, this list, allSupportedLanguages and the
                // StringDef together.
                injectCookie(context, language)
            }

            else -> {
                // Unknown codes stored through init end up here and send defaultLanguage. getLocal
                // likewise gives them defaultLanguageLocale, so the cookie and the UI agree.
                injectCookie(context, defaultLanguage)
            }
        }
    }
}
