/*
 * Tracks the user's chosen language code and applies it to the app's resources. The code is stored
 * in DataStore under "language", and falls back to the system default locale's language when
 * nothing is saved. languageString turns the stored code into a language-region tag.
 * refreshLanguage pushes the code into the resource Configuration only when it differs from the
 * current one. isChinese checks the device locale, while isSimpleChinese and getAppLanguage read
 * the packaged gnet_setting_language string.
 */
package com.sellelor.settings.api

import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import com.sellelor.common.utils.store.DataStore
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import java.util.Locale

interface ILanguage {

    fun getLocale(paramString: String) : Locale {
        // Setting the JVM default here also changes what defaultLanguage() returns afterwards, so
        // the fallback follows the last applied language.
        val locale = Locale(paramString)
        Locale.setDefault(locale)
        return locale
    }
    /**
     * For client default language determination
     */
    fun isChinese(): Boolean {
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the first entry of the user's locale list is used.
            LocaleList.getDefault()[0]
        } else {
            Locale.getDefault()
        }
        // Both parts must match: for example, zh-TW or a bare "zh" locale gives false.
        return locale.language == "zh" && locale.country == "CN"
    }

    val language: String
        get() = DataStore.get("language", defaultLanguage()) as String

    val languageString: String
        get() : String{
            val lang = this.language
            // Any other value, including "en" or an unknown code, maps to "en-US".
            return when (lang) {
                ILanguage.CHINESE -> "zh-CN"
                ILanguage.JAPANESE -> "ja-JP"
                else -> "en-US"
            }
        }

    /**
     * For the APK default language determination
     */
    fun isSimpleChinese(): Boolean {
        return SettingsApi.appContext.resources.getString(R.string.gnet_setting_language) == "zh_CN"
    }

    fun saveLanguage(paramString: String?){
        DataStore.put("language", paramString)
    }


    /**
     * Default system language
     */
    private fun defaultLanguage(): String{
        return defaultLocale().language
    }

    /**
     * Get the default system language
     */
    private fun defaultLocale(): Locale{
        return Locale.getDefault()
    }

    /**
     * Build the new Configuration object
     */
    private fun getUpdatedLocaleConfig(lang: String): Configuration {
        val configuration = SettingsApi.appContext.resources.configuration
        configuration.locale = getLocale(lang)
        return configuration
    }

    /**
     * Apply the saved user language to the app resources
     */
    fun refreshLanguage(){
        val lang = language
        val res = SettingsApi.appContext.resources
        val configuration = res.configuration
        // Only the language part is compared. For example, a current locale of "en" and a saved
        // "ja" triggers an update, while a saved "en" does nothing.
        if (configuration.locale.language != lang)
            // getUpdatedLocaleConfig also sets the JVM default locale through getLocale.
            res.updateConfiguration(getUpdatedLocaleConfig(lang), res.displayMetrics)
    }

    fun getAppLanguage(): String = SettingsApi.appContext.resources.getString( R.string.gnet_setting_language)

    companion object{
        const val ENGLISH = "en"
        const val CHINESE = "zh"
        const val JAPANESE = "ja"

    }
}
