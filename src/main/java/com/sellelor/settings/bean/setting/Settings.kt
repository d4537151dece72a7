/*
 * Assembles the top-level settings group from six sub-groups (meeting, phone, general, audio,
 * video, meeting record) and keeps only those whose isUsable() returns true.
 */
package com.sellelor.settings.bean.setting

import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.setting.audio.Audio
import com.sellelor.settings.bean.setting.general.General
import com.sellelor.settings.bean.setting.meeting.Meeting
import com.sellelor.settings.bean.setting.meeting.MeetingRecord
import com.sellelor.settings.bean.setting.phone.Phone
import com.sellelor.settings.bean.setting.video.Video

class Settings : AbsSettingGroup(), ISettingItem {

    override val itemType: ISettingItem.Type get() = ISettingItem.Type.GROUP
    override val settingName: CharSequence get() = getString(R.string.gnet_setting_title)

    override val settings: List<ISettingItem>
        get() {
            // A fresh set of group objects is created on every read of settings, so each read
            // reflects current usability; filterTo keeps this insertion order.
            val result = arrayListOf<ISettingItem>(Meeting(), Phone(), General())
            result.add(Audio())
            result.add(Video())
            result.add(MeetingRecord())
            return result.filterTo(ArrayList()) { (it as AbsSettingGroup).isUsable() }
        }
}
