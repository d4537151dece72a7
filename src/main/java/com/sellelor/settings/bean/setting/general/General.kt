/*
 * Builds the general settings group, which lists only the barrage position option and is itself
 * hidden depending on template configuration. Items come from createSettingItemBuilder keyed by a
 * config name and seeded from confSet, and only usable items are returned. A language option item
 * is also defined; it maps language codes to option indexes through the companion's languages
 * array and writes the chosen code back to common.clientLanguage.
 */
package com.sellelor.settings.bean.setting.general

import com.sellelor.settings.AppFeatureManager
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class General : AbsSettingGroup(), ISettingItem {

    override val itemType: ISettingItem.Type get() = ISettingItem.Type.GROUP
    override val settingIcon: Int? get() = R.drawable.st_svg_setting_convention
    override val settingName: CharSequence get() = getString(R.string.gnet_setting_general)

    override val settings: List<ISettingItem> get() {
        return arrayListOf(getDanmuSetting())
            .filterTo(ArrayList()) { (it as? SettingItem)?.usable == true }
    }

    private fun getDanmuSetting(): SettingItem {
        return createSettingItemBuilder("barrageShowLocation", confSet?.barrageShowLocation)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_in_barrage_position))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_meeting_in_barrage_position_top))
                        .setPositiveValue(0)
                        .build(),
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_meeting_in_barrage_position_left_bottom))
                        .setPositiveValue(1)
                        .build()
                )
            )
            .build()
    }

    /**
     * The current value is the index of SettingsApi.language in languages; for example, "en" gives
     * 1 and an unknown code gives -1. The item is marked unusable, as is its Japanese option.
     * Clicking is disabled when clientLanguage.l is true, and the item is enabled only outside a
     * meeting.
     */
    private fun getLanguageSetting(): SettingItem {
        return SettingItem.Builder(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_general_language))
            .setValue(languageValue(SettingsApi.language))
            .setShowDivider(true)
            .setOptions(
                arrayListOf(
                    SettingItem.Builder()
                        .setName(getString(R.string.gnet_setting_general_language_chinese))
                        .setPositiveValue(chineseValue())
                        .build(),
                    SettingItem.Builder()
                        .setName("English")
                        .setPositiveValue(englishValue())
                        .build(),
                    SettingItem.Builder()
                        .setName("日文")
                        .setUsable(false)
                        .setPositiveValue(japanValue())
                        .build()
                )
            )
            .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                override fun onValueChanged(value: Int) {
                    // findLanguage returns null for an index outside 0..2, which sets
                    // clientLanguage.v to null.
                    common?.clientLanguage?.v = findLanguage(value)
                }
            })
            .setUsable(false)
            .setDisableClick(common?.clientLanguage?.l == true)
            .setEnabled(!isInMeeting)
            .build()
    }

    /**
     * Usable only when the base check passes and either templates are disabled or the template
     * setting config has general == 1; a null config counts as not usable.
     */
    override fun isUsable(): Boolean {
        return if (super.isUsable()) {
            if (AppFeatureManager.isTemplateEnabled().not()) {
                true
            } else {
                AppFeatureManager.getSettingConfig()?.general == 1
            }
        } else {
            false
        }
    }

    companion object {
        private const val Chinese = "Zh-cn"
        private const val English = "En-us"
        private val languages = arrayOf("zh", "en", "ja")

        fun languageValue(language: String?) = languages.indexOf(language)
        fun chineseValue() = languageValue("zh")
        fun englishValue() = languageValue("en")
        fun japanValue() = languageValue("ja")
        /**
         * The concatenated code "Zh-cnEn-us" is not in languages, so this returns -1.
         */
        fun zhEnValue() = languageValue(Chinese + English)

        /**
         * Inverse of languageValue: maps 0, 1 and 2 to "zh", "en" and "ja", and any other index to
         * null.
         */
        fun findLanguage(value: Int): String? {
            if (value < 0 || value > languages.size - 1) {
                return null
            }
            return languages[value]
        }
    }
}
