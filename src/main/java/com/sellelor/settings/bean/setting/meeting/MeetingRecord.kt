/*
 * Builds the recording settings group from the stored conference values and one account property.
 * Each read of settings creates four items: an auto-record switch, an AI-summary switch, an
 * AI-summary option and a hot-words entry. Items whose usable flag is false are then dropped. The
 * AI-summary items form a chain of conditions. The AI-summary switch needs account support and
 * showRecord at "1". The option and hot words also need aiSummary at "1". Because items read saved
 * values, a new toggle shows or hides dependent items only when settings is read again.
 */
package com.sellelor.settings.bean.setting.meeting

import com.sellelor.account.UserManager
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem

/**
 * @desc 录制
 *
 */
class MeetingRecord : AbsSettingGroup(), ISettingItem {
    /**
     * Fixed once per instance, so a later change to the account's aiSummary property shows only in
     * a newly created group.
     */
    private val isSupportAISummary: Boolean
    init {
        // If config or userproperty is null, the comparison is null == 1, which is false, so
        // AI-summary items are hidden.
        isSupportAISummary = (UserManager.getAccount().config?.userproperty?.aiSummary == 1)
    }

    override val settingName: CharSequence get() {
        return getString(R.string.gnet_setting_meeting_record)
    }

    override val itemType: ISettingItem.Type get() {
        return ISettingItem.Type.GROUP
    }

    override val settingIcon: Int? get() {
        return R.drawable.st_svg_setting_record
    }

    override fun needLocalRefresh(): Boolean {
        return true
    }

    /**
     * Order here is display order. The auto-record switch has no usable condition of its own.
     * Example: support true, showRecord "1" and aiSummary "0"; the AI-summary option and hot words
     * are filtered out.
     */
    override val settings: List<ISettingItem> get() {
        val settings = arrayListOf(
            getShowAutoRecordSetting(),
            getShowRecordAISummarySetting(),
            getRecordAISummarySetting(),//AI摘要
            getHotWordsSetting()
        )
        return settings.filter { it.usable }
    }

    /**
     * Shares the autoRecord key with the switch below but offers it as options: 1 for automatic
     * and 0 for manual. It is usable only when showRecord is "1" and is locked during a meeting.
     */
    private fun getRecordOpenSetting(): SettingItem {
        return createSettingItemBuilder("autoRecord", confSet?.autoRecord)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_record_mode))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_record_mode_auto)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_record_mode_manual)).setPositiveValue(0).build()
                )
            )
            .setUsable(confSet?.showRecord?.v == "1")
            .setEnabled(!isInMeeting)
            .setShowDivider(false)
            .build()
    }

    /**
     * AI摘要
     */
    private fun getRecordAISummarySetting(): SettingItem {
        // Option values are 1 for yes and 0 for no. It needs all three conditions: account
        // support, showRecord "1" and aiSummary "1".
        return createSettingItemBuilder("aiSummaryQA", confSet?.aiSummaryQA)
            .setType(ISettingItem.Type.OPTIONS)
            .setName(getString(R.string.gnet_setting_meeting_record_aisummary_setting))
            .setOptions(
                arrayListOf(
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_record_aisummary_setting_yes)).setPositiveValue(1).build(),
                    SettingItem.Builder().setName(getString(R.string.gnet_setting_meeting_record_aisummary_setting_no)).setPositiveValue(0).build()
                )
            )
            .setUsable(isSupportAISummary && confSet?.showRecord?.v == "1" && confSet?.aiSummary?.v == "1")
            .setEnabled(!isInMeeting)
            .setShowDivider(false)
            .build()

    }

    /**
     * 录制
     */
    private fun getShowAutoRecordSetting(): SettingItem {
        // Writes 1 when switched on and 0 when off to the stored autoRecord value, and is locked
        // while in a meeting.
        return createSettingItemBuilder("autoRecord", confSet?.autoRecord)
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_seeting_meeting_record_show))
            .setPositiveValue(1)
            .setNegativeValue(0)
            .setEnabled(!isInMeeting)
            .setShowDivider(true)
            .build()

    }

    /**
     * Switch for the stored showRecord value, which every AI-summary condition in this group
     * checks for "1".
     */
    private fun getShowRecordSetting(): SettingItem {
        return createSettingItemBuilder("showRecord", confSet?.showRecord)
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_seeting_meeting_record_show))
            .setPositiveValue(1)
            .setNegativeValue(0)
            .setEnabled(!isInMeeting)
            .setShowDivider(true)
            .build()
    }

    /**
     * AI摘要
     */
    private fun getShowRecordAISummarySetting(): SettingItem {
        // Switching this to 1 is what makes the AI-summary option and hot words usable, once
        // settings is rebuilt.
        return createSettingItemBuilder("aiSummary", confSet?.aiSummary)
            .setType(ISettingItem.Type.SWITCH)
            .setName(getString(R.string.gnet_seeting_meeting_record_aisummary_show))
            .setPositiveValue(1)
            .setNegativeValue(0)
            .setUsable(isSupportAISummary && confSet?.showRecord?.v == "1")
            .setEnabled(!isInMeeting)
            .setShowDivider(true)
            .build()
    }

    /**
     * Its usable condition matches the AI-summary option, but unlike the other items it does not
     * call setEnabled(!isInMeeting).
     */
    private fun getHotWordsSetting(): SettingItem {
        // Keyed hotWords with no status of its own: the words and their group come from the
        // hot-word service (SettingHotWordsVH), not from the conference settings.
        return createSettingItemBuilder("hotWords")
            .setType(ISettingItem.Type.HOTWORDS)
            .setName(getString(R.string.gnet_setting_meeting_record_hotwords_setting))
            .setHint(getString(R.string.gnet_setting_meeting_record_hotwords_setting_hint))
            .setUsable(isSupportAISummary && confSet?.showRecord?.v == "1" && confSet?.aiSummary?.v == "1")
            .setShowDivider(true)
            .build()
    }
}
