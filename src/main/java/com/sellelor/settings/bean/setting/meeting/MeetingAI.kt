/*
 * Builds the meeting AI settings group as two switch rows, subtitles and recording, each made from
 * a key and the matching confSet entry.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem

class MeetingAI : AbsSettingGroup(), ISettingItem {
    override val itemType: ISettingItem.Type
        get() = ISettingItem.Type.GROUPList
    override val settingName: CharSequence
        get() = getString(R.string.gnet_setting_meeting_ai)
    /**
     * Rebuilt on each read; rows whose usable flag is false are dropped, so the list may hold
     * zero, one or both switches, and settingItems copies whatever remains.
     */
    override val settings: List<ISettingItem>
        get() = listOf(
            createSettingItemBuilder("subtitles", confSet?.subtitles)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_ai_subtitles))
                .setShowDivider(true).build(),
            createSettingItemBuilder("rstt", confSet?.rstt)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_meeting_ai_record))
                .setShowDivider(true).build()
        ).filter { it.usable }
    override val settingItems: List<ISettingItem>?
        get() = settings.toMutableList()
}
