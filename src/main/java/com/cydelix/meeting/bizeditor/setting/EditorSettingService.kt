/*
 * Decides which settings implementation the rest of the app consults. Audio/video, share and other
 * settings are re-chosen on every read: training wins first, then template meetings when
 * BizService is enabled, otherwise the defaults. The user-list setting is a stored var instead. It
 * is picked when the object initialises and replaced through setUserListSetting, which notifies
 * ConfigService only when the chosen instance differs from the previous one.
 */
package com.cydelix.meeting.bizeditor.setting

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.service.ConfigService
import com.cydelix.service.UserListGroupEnum

object EditorSettingService {
    const val TAG = "EditorSettingService"

    /**
     * 这些配置是否可用(null字段：使用接口原有的逻辑)
     */
    private val userListSettingDefaultImpl = UserListSettingDefaultImpl()
    /**
     * Anonymous subclass returning an empty group list so users are not split into groups; it is
     * used for IN_TEAM outside template meetings.
     */
    private val userListSettingDefaultInTeam = object : UserListSettingDefaultImpl() {
        override fun getGroupList(): MutableList<UserListGroupEnum> {
            return mutableListOf() //不展示分组
        }
    }
    private val userListSettingEduImpl = UserListSettingEduImpl()
    private val userListSettingTemplateImpl = UserListSettingTemplateImpl()

    /**
     * Evaluated once, on the object's first access. Later changes to training or BizService state
     * keep the old choice until setUserListSetting runs.
     */
    var userListSetting: UserListSettingInterface =

        if (ConfigService.isTraining()) {
            userListSettingEduImpl //云教学
        } else {
            if (BizService.isEnabled()) {
                userListSettingTemplateImpl //模板会议
            } else {
                userListSettingDefaultImpl
            }
        }

    fun setUserListSetting(setting: UserListSetting) {
        LogUtil.i(
            TAG,
            "setUserListSetting, $setting"
        )
        val old = userListSetting
        // EDU wins even in template meetings. Any other value gives the template implementation
        // whenever BizService is enabled, and only otherwise maps DEFAULT or IN_TEAM. Example:
        // IN_TEAM with BizService enabled picks the template implementation, not the no-group one.
        userListSetting = if (setting == UserListSetting.EDU) {
            userListSettingEduImpl
        } else {
            if (BizService.isEnabled()) {
                userListSettingTemplateImpl //模板会议
            } else {
                when (setting) {
                    UserListSetting.DEFAULT -> userListSettingDefaultImpl
                    UserListSetting.IN_TEAM -> userListSettingDefaultInTeam
                    else -> userListSettingDefaultImpl
                }
            }
        }
        // Requesting the same setting twice, e.g. DEFAULT then DEFAULT, picks the same instance
        // and sends no notification.
        if (old != userListSetting) {
            ConfigService.notifyUserListSettingChanged()
        }
    }

    /**
     * 这些配置是否可用(null字段：使用接口原有的逻辑)
     */
    private val audioVideoSettingDefaultImpl = AudioVideoSettingDefaultImpl()

    private val audioVideoSettingEduImpl = AudioVideoSettingEduImpl()

    private val audioVideoSettingTemplateImpl = AudioVideoSettingTemplateImpl()

    /**
     * A getter rather than a stored value, so switching into training or a template meeting takes
     * effect on the next read.
     */
    val audioVideoSetting: AudioVideoSettingInterface get() =

        if (ConfigService.isTraining()) {
            audioVideoSettingEduImpl //云教学
        } else {
            if (BizService.isEnabled()) {
                audioVideoSettingTemplateImpl //模板会议
            } else {
                audioVideoSettingDefaultImpl
            }
        }

    /**
     * 这些配置是否可用(null字段：使用接口原有的逻辑)
     */
    private val shareSettingDefaultImpl = ShareSettingDefaultImpl()

    private val shareSettingEduImpl = ShareSettingEduImpl()

    private val shareSettingTemplateImpl = ShareSettingTemplateImpl()

    val shareSetting: ShareSettingInterface get() =

        if (ConfigService.isTraining()) {
            shareSettingEduImpl //云教学
        } else {
            if (BizService.isEnabled()) {
                shareSettingTemplateImpl //模板会议
            } else {
                shareSettingDefaultImpl
            }
        }

    /**
     * 这些配置是否可用(null字段：使用接口原有的逻辑)
     */
    private val otherSettingDefaultImpl = OtherSettingDefaultImpl()

    private val otherSettingEduImpl = OtherSettingEduImpl()

    private val otherSettingTemplateImpl = OtherSettingTemplateImpl()
    val otherSetting: OtherSettingInterface get() =

        if (ConfigService.isTraining()) {
            otherSettingEduImpl //云教学
        } else {
            if (BizService.isEnabled()) {
                otherSettingTemplateImpl //模板会议
            } else {
                otherSettingDefaultImpl
            }
        }

    fun isTemplateMeeting()=BizService.isEnabled()

}
