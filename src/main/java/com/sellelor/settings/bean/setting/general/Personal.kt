/*
 * Builds the personal-contacts settings group: an auto-update switch and an update-frequency
 * option, both seeded from confSet through createSettingItemBuilder and filtered by usability. The
 * group itself is usable only when the base check passes and, with templates enabled, contacts are
 * enabled. The frequency option depends on the switch, so it appears only while auto-update is on.
 */
package com.sellelor.settings.bean.setting.general

import com.sellelor.settings.AppFeatureManager
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

class Personal: AbsSettingGroup(), ISettingItem {

    override fun isUsable(): Boolean {
        return if (super.isUsable()) {
            if (AppFeatureManager.isTemplateEnabled().not()) {
                true
            } else {
                AppFeatureManager.isContactsEnabled()
            }
        } else {
            false
        }
    }

    override fun showDivider(): Boolean = true
    override val settingName: CharSequence get() = getString(R.string.gnet_setting_general_personal)

    override val settings: List<ISettingItem>
        get() {
            // A missing pContacts or pContactsAU value counts as "0". The switch needs pContacts
            // "1", and the frequency option needs both values "1". For example, pContacts "1" with
            // pContactsAU "0" leaves only the switch in the returned list, and pContacts "0"
            // yields an empty list.
            return arrayListOf(
                createSettingItemBuilder("pContactsAU", confSet?.pContactsAU)
                    .setType(ISettingItem.Type.SWITCH)
                    .setName(getString(R.string.gnet_setting_general_personal_update))
                    .setShowDivider(true)
                    .setUsable(confSet?.pContacts?.v ?: "0" == "1")
                    .build(),
                createSettingItemBuilder("pContactsAUF", confSet?.pContactsAUF)
                    .setType(ISettingItem.Type.OPTIONS)
                    .setName(getString(R.string.gnet_setting_general_personal_frequency))
                    .setOptions(
                        arrayListOf(
                            SettingItem.Builder()
                                .setName(getString(R.string.gnet_setting_general_personal_day))
                                .setPositiveValue(0)
                                .build(),
                            SettingItem.Builder()
                                .setName(getString(R.string.gnet_setting_general_personal_week))
                                .setPositiveValue(1)
                                .build(),
                            SettingItem.Builder()
                                .setName(getString(R.string.gnet_setting_general_personal_month))
                                .setPositiveValue(2)
                                .build()
                        )
                    )
                    .setUsable(confSet?.pContacts?.v ?: "0" == "1" && confSet?.pContactsAU?.v ?: "0" == "1")
                    .setShowDivider(true)
                    .build()
            ).filterTo(ArrayList()) { it.usable }
        }
}
