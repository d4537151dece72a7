/*
 * Builds the meeting interaction group holding one switch row keyed redEnvelope, made with its
 * confSet entry.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem

class MeetingInteraction : AbsSettingGroup(), ISettingItem {
    override val itemType: ISettingItem.Type
        get() = ISettingItem.Type.GROUPList
    override val settingName: CharSequence
        get() = getString(R.string.gnet_setting_meeting_interaction)
    /**
     * Rebuilt on each read; if that row is not usable the filter leaves an empty list, and
     * settingItems then returns an empty copy too.
     */
    override val settings: List<ISettingItem>
        get() = listOf(
            createSettingItemBuilder("redEnvelope", confSet?.redEnvelope)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_interaction_red_pactet))
                .setShowDivider(true).build()
        ).filter { it.usable }

    override val settingItems: List<ISettingItem>?
        get() = settings.toMutableList()
}
