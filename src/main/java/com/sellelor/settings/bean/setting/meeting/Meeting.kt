package com.sellelor.settings.bean.setting.meeting

import com.sellelor.settings.AppFeatureManager
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem

/**
 * The meeting section of settings. Its sub-groups are built on demand, and the section shows only
 * when the base check and the template setting both allow it.
 */
class Meeting : AbsSettingGroup(), ISettingItem {

    override val settingName: CharSequence
        get() = getString(R.string.gnet_setting_meeting)

    override val settingIcon: Int?
        get() = R.drawable.st_svg_setting_host

    override val itemType: ISettingItem.Type
        get() = ISettingItem.Type.GROUP

    /** Its rows are drawn from the sub-groups' own copies of the settings, so a change is redrawn from the updated cache. */
    override fun needLocalRefresh(): Boolean {
        return true
    }

    /**
     * A new list is built on every read. Sub-groups with no usable items are dropped, so an empty
     * group header is never shown.
     */
    override val settings: List<ISettingItem>
        get() = listOf(
            MeetingAudio(),
            MeetingVideo(),
            MeetingIn(),
            MeetingShare()
        ).filter { it.settings.isNotEmpty() }

    override fun isUsable(): Boolean {
            // The base check comes first. If it fails, the section stays hidden even when the
            // template enables it.
            if (!super.isUsable()) return false
            val config = AppFeatureManager
            // With a template active, the meeting section shows only when the template enables it
            return if (!config.isTemplateEnabled()) return true else config.getSettingConfig()?.meeting == 1
        }

    override fun showDivider() = true
}
