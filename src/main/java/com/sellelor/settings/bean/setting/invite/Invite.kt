/*
 * Builds the invitation and notification settings group as a list of SettingItem rows, most of
 * them keyed and bound to a field of confSet, one bound to a local attribute. Every read of
 * settings calls eleven private row builders in a fixed display order and keeps only rows whose
 * usable flag is true. In template mode, each row's usability comes from a flag in
 * AppFeatureManager's notification config; otherwise it comes from the row's hidden flag in
 * confSet. isUsable applies the same template check to the whole group. Three rows register
 * explicit listeners: two write into confSet fields and one forwards the change to
 * SettingsApi.settingsProxy.
 */
package com.sellelor.settings.bean.setting.invite

import com.sellelor.common.utils.LogUtil
import com.sellelor.settings.AppFeatureManager
import com.sellelor.settings.R
import com.sellelor.settings.SettingsApi
import com.sellelor.settings.api.ISettingsLocal
import com.sellelor.settings.bean.Status
import com.sellelor.settings.bean.base.AbsSettingGroup
import com.sellelor.settings.bean.base.ISettingItem
import com.sellelor.settings.bean.base.SettingItem
import com.sellelor.settings.bean.setting.general.General

/**
 * Description:邀请通知设置
 */
class Invite : AbsSettingGroup(), ISettingItem {

    /**
     * Shown as a group, so the items from settings are its children.
     */
    override val itemType: ISettingItem.Type get() {
        return ISettingItem.Type.GROUP
    }

    /**
     * Resolved from resources on each access, so the title follows the current locale.
     */
    override val settingName: CharSequence get() {
        return getString(R.string.gnet_setting_invite_notification)
    }

    /**
     * 邮件通知语言
     */
    private fun getEmailSetting(): SettingItem {
        // Read once, when the row is built. Both the displayed value, mapped by
        // General.languageValue, and the listener below use this same object.
        val emailLang = confSet?.emailLang
        // Each option's positive value comes from General, and a selected value is turned back
        // into a language with General.findLanguage. The row therefore round-trips through those
        // two mappings.
        return createSettingItemBuilder("emailLang")
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_notification_email_language))
                .setValue(General.languageValue(emailLang?.v))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_general_language_chinese)).setPositiveValue(General.chineseValue()).build(),
                        SettingItem.Builder().setName("English").setPositiveValue(General.englishValue()).build(),
                        SettingItem.Builder().setName("中文+English").setPositiveValue(General.zhEnValue()).build())
                )
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        // Writes into the emailLang object captured when the item was built. If
                        // confSet was null at that time, the change is lost.
                        emailLang?.v = General.findLanguage(value)
                    }
                })
                .setUsable(false)
                .setHint(getString(R.string.gnet_setting_notification_email_hint))
                .setShowDivider(true)
                .build()
    }

    /**
     * 客户端入会通知
     */
    private fun getCallClientRingSetting(): SettingItem {
        // Unlike the other rows, the current value comes from SettingsApi's local attributes, not
        // from confSet. The row is wrapped in a fresh Status with h and l set to false, so it is
        // built even when confSet is null. No setUsable call is made here, so the builder's
        // default decides whether the row is kept.
        return createSettingItemBuilder("callClientRing", Status(v = SettingsApi.get(ISettingsLocal.Attribute.callClientRing), h = false, l = false))
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_notification_call_client))
                .setShowDivider(true)
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    override fun onValueChanged(value: Int) {
                        LogUtil.d("VideoSetting", "setCallClientRing change:$value")
                        // The change goes only to the settings proxy; nothing here updates the
                        // Status built above. The row shows the new value the next time settings
                        // is read and SettingsApi.get is called again.
                        SettingsApi.settingsProxy.setCallClientRing(value)
                    }
                }).build()
    }

    /**
     * 邀请会议时的默认硬件终端
     */
    private fun getInviteeClient(): SettingItem {
        // The parent row is built without a key. Its multi-select options are keyed items bound to
        // confSet.isInviteHardVideo and confSet.isInviteBox. The hardware option is usable only
        // when SettingsApi.configuration.enableHardwareVideo is true.
        return SettingItem.Builder().setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_invite_client))
                .setMultiSelect(true)
                .setOptions(arrayListOf(
                        createSettingItemBuilder("isInviteHardVideo", confSet?.isInviteHardVideo)
                                .setName(getString(R.string.gnet_setting_invite_client_hardware))
                                .setUsable(SettingsApi.configuration.enableHardwareVideo)
                                .build(),
                        createSettingItemBuilder("isInviteBox", confSet?.isInviteBox)
                                .setName(getString(R.string.gnet_setting_invite_client_box))
                                .build())
                )
                .setUsable(false)
                .setShowDivider(true)
                .build()
    }

    /**
     * 会议时长
     */
    private fun getAppDurationSetting(): SettingItem {
        // Option values are minutes: 30, 60, 120 and 180. In template mode the row is usable only
        // when notification.duration == 1, and a missing config hides it. Otherwise it is hidden
        // only when confLength.h is true, so a null conf set keeps it visible. The same rule
        // applies to the template fields of the rows below. Enabled state is fixed at build time
        // from isInMeeting.
        return createSettingItemBuilder("confLength", confSet?.confLength)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_invite_duration))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_duration_30m)).setPositiveValue(30).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_duration_1h)).setPositiveValue(60).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_duration_2h)).setPositiveValue(120).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_duration_3h)).setPositiveValue(180).build())
                )
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.duration == 1
                        else confSet?.confLength?.h != true
                )
                .setShowDivider(true)
                .build()
    }

    /**
     * 日程有效范围，公共的/内部的
     */
    private fun getSchedulePowerSetting(): SettingItem {
        // Option values are 1 for the inner scope and 0 for the public scope. In template mode the
        // notification.privilege flag must be 1.
        return createSettingItemBuilder("scheduleVisible", confSet?.scheduleVisible)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_invite_schedule))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_schedule_inner)).setPositiveValue(1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_invite_schedule_public)).setPositiveValue(0).build())
                )
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.privilege == 1
                        else confSet?.scheduleVisible?.h != true
                )
                .setShowDivider(true)
                .build()
    }

    /**
     * 日程推送通知
     */
    private fun getSchedulePushSetting(): SettingItem {
        // A plain switch with no options. In template mode it depends on notification.push being
        // 1.
        return createSettingItemBuilder("schedulePush", confSet?.schedulePush)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_notification_schedule_push))
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.push == 1
                        else confSet?.schedulePush?.h != true
                )
                .build()
    }

    /**
     * 会议提醒邮件
     */
    private fun getMeetingNoteSetting(): SettingItem {
        // Option values are minutes before the meeting: -1 for no reminder, 0 at start, then 3 and
        // 15. These labels are literal strings rather than resources.
        return createSettingItemBuilder("confRemindAhead", confSet?.confRemindAhead)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_notification_meeting))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName("不提醒").setPositiveValue(-1).build(),
                        SettingItem.Builder().setName("会议开始时").setPositiveValue(0).build(),
                        SettingItem.Builder().setName("3分钟前").setPositiveValue(3).build(),
                        SettingItem.Builder().setName("15分钟前").setPositiveValue(15).build()))
                .setUsable(false)
                .build()
    }

    /**
     * 日程提醒邮件
     */
    private fun getScheduleNoteSetting(): SettingItem {
        // Option values are -1 (none), 0 (at start), and 3, 15 or 30 minutes. The last three get
        // their names in the map below.
        return createSettingItemBuilder("remindAhead", confSet?.remindAhead)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_notification_remind))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_notification_remind_none)).setPositiveValue(-1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_notification_remind_now)).setPositiveValue(0).build(),
                        SettingItem.Builder().setPositiveValue(3).build(),
                        SettingItem.Builder().setPositiveValue(15).build(),
                        SettingItem.Builder().setPositiveValue(30).build()
                ).map {
                    // Only positive minute values get a formatted label, so -1 and 0 keep their
                    // resource names.
                    if (it.positiveValue > 0) {
                        // The minute count fills the format argument of remind_before. For
                        // example, the option with value 15 gets that string formatted with 15.
                        it.name = getString(R.string.gnet_setting_notification_remind_before, it.positiveValue)
                    }
                    // The same item objects are returned after their name is set, so setOptions
                    // receives the built items with labels filled in.
                    it
                })
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.`when` == 1
                        else confSet?.remindAhead?.h != true
                )
                .setShowDivider(true)
                .build()
    }

    /**
     * 即时通讯通知设置
     */
    private fun getMsgNotifySettings(): SettingItem {
        // Option values are 0 for all messages, 1 for mentions only and 2 for none, following the
        // string resources. In template mode the flag is notification.scope.
        return createSettingItemBuilder("chatMsgNotify", confSet?.chatMsgNotify)
                .setType(ISettingItem.Type.OPTIONS)
                .setName(getString(R.string.gnet_setting_notification_chat))
                .setOptions(arrayListOf(
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_notification_chat_all)).setPositiveValue(0).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_notification_chat_at)).setPositiveValue(1).build(),
                        SettingItem.Builder().setName(getString(R.string.gnet_setting_notification_chat_none)).setPositiveValue(2).build()
                ))
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.scope == 1
                        else confSet?.chatMsgNotify?.h != true
                )
                .setShowDivider(true)
                .build()
    }

    /**
     * 即时通讯消息详情
     */
    private fun getShowMsgDetails(): SettingItem {
        // A switch whose template flag is notification.detail.
        return createSettingItemBuilder("showMsgDetails", confSet?.showMsgDetails)
                .setType(ISettingItem.Type.SWITCH)
                .setName(getString(R.string.gnet_setting_notification_chat_detail))
                .setEnabled(!isInMeeting)
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.detail == 1
                        else confSet?.showMsgDetails?.h != true
                )
                .setShowDivider(true)
                .build()
    }

    /**
     * 会议信息显示
     */
    private fun getMeetingInfoSetting(): SettingItem {
        // Worked cases: an option value of "1" shows the row, while "2", an empty string, or a
        // null value or confSet all hide it. The hide result applies in both branches below, so in
        // template mode the row needs meetingInfo == 1 as well.
        val hide = confSet?.meetingInfoShowOption?.v.isNullOrEmpty() || confSet?.meetingInfoShowOption?.v == "2"
        // The MEETING_INFO type carries a string value through setValue2 and onValue2Changed,
        // unlike the int-valued onValueChanged rows.
        return createSettingItemBuilder("meetingInfoShowScope", confSet?.meetingInfoShowScope)
                .setType(ISettingItem.Type.MEETING_INFO)
                .setName(getString(R.string.gnet_setting_invite_info))
                .setValue2(confSet?.meetingInfoShowScope?.v)
                .setShowDivider(true)
                .setOnValueChangedListener(object : SettingItem.OnValueChangedListener {
                    // Looks up confSet again at change time rather than capturing it. If it
                    // is null then, the new value is silently dropped.
                    override fun onValue2Changed(value: String) {
                        // This writes into whatever Status confSet holds at call time, which may
                        // be a different object from the one the row was built with.
                        confSet?.meetingInfoShowScope?.v = value
                    }
                })
                .setUsable(
                        if (AppFeatureManager.isTemplateEnabled()) AppFeatureManager.getSettingConfig()?.notification?.meetingInfo == 1 && !hide
                        else !hide
                )
                .build()
    }

    override fun isUsable(): Boolean {
        // The group is usable only if the base class agrees. In template mode, notification.show
        // must also be exactly 1, so a null config or a missing notification hides the group.
        return super.isUsable() && if (AppFeatureManager.isTemplateEnabled()) {
            AppFeatureManager.getSettingConfig()?.notification?.show == 1
        } else {
            // Outside template mode the group follows the base class alone; the per-row hidden
            // flags do not hide the group.
            true
        }
    }

    /**
     * Every access rebuilds all rows, re-reading confSet, isInMeeting and the template config.
     * Callers therefore get new item objects each time rather than cached ones.
     */
    override val settings: List<ISettingItem> get() {
        val data: MutableList<ISettingItem> = arrayListOf()
        // The order of this list is the display order, which differs from the order the builders
        // are declared in. Reordering it moves rows on screen.
        data.addAll(arrayListOf(getCallClientRingSetting(),
                getMeetingInfoSetting(), getAppDurationSetting(), getSchedulePowerSetting(), getSchedulePushSetting(), getMeetingNoteSetting(),
                getEmailSetting(), getInviteeClient(), getScheduleNoteSetting(), getMsgNotifySettings(), getShowMsgDetails()).filter {
            // A row is kept only when its usable flag is true, whether that flag was fixed at
            // build time or computed from the template or hidden checks. An unusable row is
            // dropped rather than shown disabled; setEnabled(!isInMeeting) is what greys out a row
            // that is kept.
            it.usable
        })
        // Returns a new mutable list on each call, so changes a caller makes to it do not affect
        // later reads.
        return data
    }
}
