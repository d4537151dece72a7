package com.sellelor.settings.bean.base

import com.sellelor.settings.SettingsApi
import com.sellelor.settings.bean.Common
import com.sellelor.settings.bean.ConfigData
import com.sellelor.settings.bean.Conferenceset
import com.sellelor.settings.bean.PhoneSet
import com.sellelor.settings.bean.Status

/**
 * A group of the settings screen. It reads the user's cached configuration when it is made and
 * builds its items from it: a hidden status (h) makes an item unusable, a locked one (l) unclickable.
 */
abstract class AbsSettingGroup : ISettingItem {
    var configData: ConfigData? = SettingsApi.getConfig(
        arrayOf(SetType.common.type, SetType.conferenceset.type, SetType.liveset.type, SetType.phoneset.type)
    )
    val confSet: Conferenceset? get() = configData?.conferenceset
    val phoneSet: PhoneSet? get() = configData?.phoneset
    val common: Common? get() = configData?.common

    /** Whether a meeting is going on, in which some items may not change. */
    val isInMeeting: Boolean get() = SettingsApi.settingsProxy.isConferenceCreated()

    abstract val settings: List<ISettingItem>

    override val settingItems: List<ISettingItem>? get() = settings

    /** Whether the group shows at all: by default when it has items. */
    open fun isUsable(): Boolean = settings.isNotEmpty()

    /** Whether the group can be opened: while any of its items can change. */
    val isEnabled: Boolean get() = settings.any { (it as? SettingItem)?.enabled ?: true }

    open fun showDivider(): Boolean = false

    /** Whether a change in this group is shown by rebuilding it locally rather than reloading. */
    open fun needLocalRefresh(): Boolean = false

    fun getString(resId: Int, vararg args: Any?): String =
        SettingsApi.appContext.getString(resId, *args)

    fun createSettingItemBuilder(key: String, status: Status? = null): SettingItem.Builder =
        SettingItem.Builder()
            .setKey(key)
            .setValue(status?.v?.toIntOrNull())
            .setValue2(status?.v)
            .setUsable(status?.h != true)
            .setDisableClick(status?.l == true)
}
