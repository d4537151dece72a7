/*
 * Debug preference screen for switching the app language through MultiLanguage.
 * onCreatePreferences loads the XML, fills the language list from
 * MultiLanguage.allSupportedLanguages and shows current, system and overseas status. Picking a
 * language never changes the list directly: onPreferenceChange opens a confirm dialog, and only
 * its positive button calls applyLanguage. applyLanguage saves through MultiLanguage, notifies the
 * optional OnLanguageSavedListener, shows a restart hint and refreshes the status rows. The
 * restart preference only explains that the process must be killed for the change to take effect.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import java.util.Locale

/**
 * 多语言切换调试页面
 *
 * 功能：
 * 1. 显示当前 MultiLanguage 维护的语言名
 * 2. 显示系统当前语言
 * 3. 显示 isOverseas 状态
 * 4. 选择语言后弹出确认弹窗，确认后执行设置
 * 5. 设置保存后提示开发者重启应用
 */
class LanguageDebugFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceClickListener,
    Preference.OnPreferenceChangeListener {

    /**
     * 语言保存成功的回调接口。
     */
    fun interface OnLanguageSavedListener {
        /**
         * Receives the language key given to applyLanguage, after MultiLanguage.init and before
         * initLangCookie run.
         */
        fun onLanguageSaved(language: String)
    }

    /**
     * Optional; when null, applyLanguage skips the notification. Setting a new listener replaces
     * the previous one.
     */
    private var onLanguageSavedListener: OnLanguageSavedListener? = null

    /**
     * 设置语言保存成功的回调。
     *
     * @param listener 回调接口
     */
    fun setOnLanguageSavedListener(listener: OnLanguageSavedListener?) {
        this.onLanguageSavedListener = listener
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(
            R.xml.meetingcommon_dev_language_preferences,
            rootKey
        )
        // The list is set up first so its value reflects curLanguage, then the status summaries
        // are filled.
        initLanguageList()
        refreshStatus()
    }

    private fun initLanguageList() {
        // If the list preference is absent the method returns here, so the restart preference gets
        // no click listener either.
        val languageList = findPreference<ListPreference>(KEY_SELECT) ?: return
        val languageMap = MultiLanguage.allSupportedLanguages

        // Display names and keys both come from the same map, so names and keys line up by
        // position.
        languageList.entries = languageMap.values.toTypedArray()
        languageList.entryValues = languageMap.keys.toTypedArray()
        // Preselects the language MultiLanguage currently uses; a key missing from the map leaves
        // no entry checked.
        languageList.value = MultiLanguage.curLanguage
        languageList.onPreferenceChangeListener = this

        val btnRestartHint = findPreference<Preference>(KEY_RESTART)
        btnRestartHint?.onPreferenceClickListener = this
    }

    /**
     * 刷新调试面板上所有语言相关状态展示。
     * 显示内容包括：MultiLanguage 维护语言、系统当前语言、海外模式状态。
     */
    private fun refreshStatus() {
        val curLang = MultiLanguage.curLanguage
        val overseaKey = MultiLanguage.setLang
        // The summary shows the name looked up for curLanguage beside the setLang key in brackets;
        // a key with no map entry is shown as its own name.
        val langName = MultiLanguage.allSupportedLanguages[curLang] ?: curLang
        val overseaName = langName

        // MultiLanguage 维护的语言
        findPreference<Preference>(KEY_CURRENT)?.summary = "$overseaName ($overseaKey)"

        // 系统当前语言
        val systemLocale = getSystemLocale()
        // Shown as display name plus language-country; for a Locale with language zh and country
        // CN the brackets read "zh-CN", and an empty country leaves a trailing dash.
        findPreference<Preference>(KEY_SYSTEM)?.summary =
            "${systemLocale.displayName} (${systemLocale.language}-${systemLocale.country})"

        // 是否是境外模式
        val isOverseasText = if (CommonApp.isOverseas) "是（默认英文兜底）" else "否（默认中文兜底）"
        // CommonApp.isOverseas only chooses which fallback text is shown here.
        findPreference<Preference>(KEY_OVERSEAS)?.summary = isOverseasText
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        if (preference.key == KEY_SELECT) {
            // A value that is not a String is rejected without showing a dialog.
            val selectLang = newValue as? String ?: return false
            // 弹出确认弹窗
            showConfirmDialog(selectLang)
        }
        // Always false, so the ListPreference never stores the pick itself; the choice takes
        // effect only through the confirm dialog.
        return false
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        if (preference.key == KEY_RESTART) {
            // Without an attached activity no dialog can be built, so the click is reported as
            // unhandled.
            val activity = activity ?: return false
            AlertDialog.Builder(activity)
                .setTitle("如何生效？")
                .setMessage(
                    "在「选择语言」下拉框中切换语言并确认后，设置会保存到本地。\n\n" +
                            "然后手动从后台杀掉应用进程，重新启动即可生效。"
                )
                .setPositiveButton("知道了", null)
                .show()
            return true
        }
        return false
    }

    /**
     * 获取系统当前语言，用于展示"系统当前语言"信息。
     *
     * @return 系统 [Locale] 对象
     */
    @Suppress("DEPRECATION")
    private fun getSystemLocale(): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Resources.getSystem reflects the device configuration, not the app's own resources,
            // so this shows the system setting even after the app changes its language; index 0 is
            // the top-priority locale.
            Resources.getSystem().configuration.locales[0]
        } else {
            // Before API 24 only the JVM default locale is available.
            Locale.getDefault()
        }
    }

    /**
     * 显示确认弹窗，用户确认后执行语言切换设置。
     * 设置成功后通过 [OnLanguageSavedListener] 通知外部。
     *
     * @param selectLang 用户选择的语言 key
     */
    private fun showConfirmDialog(selectLang: String) {
        val activity = activity ?: return
        // Captured now so the positive button passes the application context, not the activity, to
        // applyLanguage.
        val app = activity.applicationContext ?: return
        val languageMap = MultiLanguage.allSupportedLanguages
        val selectLangName = languageMap[selectLang] ?: selectLang
        // Both names fall back to the raw key when the map has no entry for it.
        val curLangName = languageMap[MultiLanguage.curLanguage] ?: MultiLanguage.curLanguage
        AlertDialog.Builder(activity)
            .setTitle("切换语言")
            .setMessage(
                "确认将语言从「$curLangName」切换到「$selectLangName」？\n\n" +
                        "设置保存后，请手动杀进程重启应用生效。"
            )
            .setPositiveButton("确认") { _, _ ->
                // 确认后应用语言变更
                applyLanguage(app, selectLang)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * 应用语言设置并通知回调，弹出提示重启。
     *
     * @param app      Application Context
     * @param lang		选中语言
     */
    private fun applyLanguage(app: Context, lang: String) {
        // Order matters: MultiLanguage.init receives the new key first, then the listener is told,
        // then initLangCookie runs, and the hint comes last.
        MultiLanguage.init(app, lang)
        onLanguageSavedListener?.onLanguageSaved(lang)
        MultiLanguage.initLangCookie(app)
        showRestartHint(lang)
    }

    /**
     * 显示"设置已保存，请杀进程重启应用"提示，并刷新面板状态。
     */
    private fun showRestartHint(selectLang: String) {
        val languageMap = MultiLanguage.allSupportedLanguages
        val selectLangName = languageMap[selectLang] ?: selectLang
        // If the activity is gone the method returns here, so refreshStatus below is skipped as
        // well.
        AlertDialog.Builder(activity ?: return)
            .setTitle("设置已保存")
            .setMessage("语言已切换为「$selectLangName」。\n\n请手动杀掉应用进程后重新启动，语言即可生效。")
            .setPositiveButton("知道了", null)
            .show()
        // Summaries are rebuilt after the dialog is shown, picking up whatever MultiLanguage now
        // reports.
        refreshStatus()
    }

    /**
     * Each KEY_ value must match a key in meetingcommon_dev_language_preferences; every lookup
     * goes through findPreference, and a mismatch just leaves that row untouched.
     */
    companion object {
        /** 语言切换后，杀进程重启应用生效的提示 */
        private const val KEY_RESTART = "meetingcommon_debug_language_restart"
        /** 当前 MultiLanguage 维护的语言显示 */
        private const val KEY_CURRENT = "meetingcommon_debug_language_current"
        /** 系统当前语言显示 */
        private const val KEY_SYSTEM = "meetingcommon_debug_language_system"
        /** 是否是境外模式的显示 */
        private const val KEY_OVERSEAS = "meetingcommon_debug_language_overseas"
        /** 选择语言下拉列表 */
        private const val KEY_SELECT = "meetingcommon_debug_language_select"

        /** 语言切换重启相关的 extra key */
        const val EXTRA_LANGUAGE_RESTART = "extra_language_restart"
    }
}
