/*
 * Holds, for the whole process, the current meeting template, the user's role id and the standard
 * and template layouts, and answers role, configuration and layout questions from them. initData
 * must run before any lazily built configuration is read, because it creates the ConfigCreator
 * those getters use. Each configuration area is built by the ConfigCreator on first read and
 * cached; initData, changeRole and changeMyTemplateRole replace the creator and clear the caches,
 * so the next read rebuilds for the new role. Layout queries take template layouts over standard
 * ones, filter them by the layout management type, and choose a default from the live id, then the
 * pushed id, then the default flag.
 */
package com.cydelix.meeting.bizeditor

import com.sellelor.common.utils.LogUtil
import com.cydelix.meeting.bizeditor.data.AbilitiesConfig
import com.cydelix.meeting.bizeditor.data.AttendeeListConfig
import com.cydelix.meeting.bizeditor.data.AudioVideoConfig
import com.cydelix.meeting.bizeditor.data.ConfLayouts
import com.cydelix.meeting.bizeditor.data.ConfRulesConfig
import com.cydelix.meeting.bizeditor.data.ExtraConfig
import com.cydelix.meeting.bizeditor.data.HandsUpConfig
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.data.MiscConfig
import com.cydelix.meeting.bizeditor.data.RoleInfoConfig
import com.cydelix.meeting.bizeditor.data.ShareConfig
import com.cydelix.meeting.bizeditor.data.Template
import com.cydelix.service.ConfigService

private const val TAG = "BizService"


/**
 * @Description 商业化管理类
 */
object BizService : IBizService {
    /**
     * Shadows the file-level TAG; code inside the object logs with this one.
     */
    private const val TAG = "BizService"

    private var mRoleId: Long? = null // 自己的角色id

    private var mTemplate: Template? = null // 模板数据
    private var mStandardLayouts: ConfLayouts? = null // 标准布局
    private var mTemplateLayouts: ConfLayouts? = null // 模板布局

    /**
     * Reading any cached configuration getter before initData throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mConfigCreator: ConfigCreator

    private var mRoleInfoConfigs: List<RoleInfoConfig>? = null // 角色管理
    private var mAttendeeListConfig: AttendeeListConfig? = null // 与会者
    private var mAudioVideoConfig: AudioVideoConfig? = null // 音视频控制
    private var mHandsUpConfig: HandsUpConfig? = null // 举手规则
    private var mShareConfig: ShareConfig? = null // 共享控制
    private var mExtraConfig: ExtraConfig? = null // extra
    private var mMiscConfig: MiscConfig? = null // 其他

    // 角色名
    private var mHostRoleName: String? = null
    private var mJointHostRoleName: String? = null

    // 推送的自定义宫格id
    var pushedCustomLayoutId: Long? = null

    /**
     * Takes precedence over pushedCustomLayoutId in defaultLayout; neither id is reset by clear,
     * initData or closeTemplate.
     */
    var liveCustomLayoutId: Long? = null

    fun initData(template: Template?, roleId: Long?, standardLayouts: ConfLayouts?) {
        mTemplate = template
        mRoleId = roleId
        mStandardLayouts = standardLayouts
        mTemplateLayouts = template?.data?.confLayouts

        // When custom layouts are disabled, each template custom layout of type 0 is rewritten: a
        // non-custom category passes on its own type (8 if that is null), anything else becomes 8,
        // and the category is dropped. Example: a type-0 layout with a non-custom category of type
        // 4 ends as type 4 with no category.
        if (ConfigService.needDisableCustomLayout()) {
            mTemplateLayouts?.custom?.forEach {
                if (it.type == 0) {
                    var type: Int? = 8
                    if (it.layoutCategory != null && !it.layoutCategory!!.isCustom) {
                        type = it.layoutCategory!!.type ?: 8
                    }
                    it.type = type
                    it.layoutCategory = null
                }
            }
        }

        val enabled = isEnabled()
        LogUtil.i(TAG, "initData -> isEnabled: $enabled, roleId: $mRoleId, standardLayouts: $mStandardLayouts, template: $mTemplate")

        mConfigCreator = ConfigCreator(mRoleId, mTemplate)

        // Runs after the new creator is set so no configuration cached for the previous template
        // or role survives.
        clear()
    }

    private fun clear() {
        mRoleInfoConfigs = null
        mAttendeeListConfig = null
        mAudioVideoConfig = null
        mHandsUpConfig = null
        mShareConfig = null
        mExtraConfig = null
        mMiscConfig = null
        mHostRoleName = null
        mJointHostRoleName = null
    }

    override fun isEnabled(): Boolean {
        return mTemplate != null
    }

    override fun changeRole(destRoleType: ConfRoleType): Long {
        // Starting from 0 makes 0 the result when no role of destRoleType exists; the lookup below
        // still reads the role list cached from the previous creator.
        mRoleId = 0L

        val roleInfo = roleInfoConfigs?.firstOrNull { it.roleType == destRoleType }
        if (roleInfo != null) {
            mRoleId = roleInfo.roleId
        }

        mConfigCreator = ConfigCreator(mRoleId, mTemplate)
        clear()

        LogUtil.i(TAG, "changeRole -> new roleId = $mRoleId, destRoleType: $destRoleType")

        // A 0 id means no matching role was found, so the template is dropped and isEnabled turns
        // false.
        if (mRoleId == 0L) {
            LogUtil.w(TAG, "changeRole -> failed, close template now!")
            closeTemplate()
        }

        return mRoleId ?: 0L
    }

    /**
     * Clears both layout sources as well, so templateLayout, customLayouts and defaultLayout
     * return null afterwards.
     */
    private fun closeTemplate() {
        mTemplate = null
        mTemplateLayouts = null
        mStandardLayouts = null
        clear()
    }

    override fun changeMyTemplateRole(roleId: Long): Long {
        // Zero or negative ids are ignored; the current role is kept and its id returned.
        if (roleId > 0L) {
            mRoleId = roleId
            mConfigCreator = ConfigCreator(mRoleId, mTemplate)
            clear()

            LogUtil.i(TAG, "changeMyTemplateRole -> new roleId = $mRoleId")
        }

        return mRoleId ?: 0L
    }

    override val normalRoleId: Long?
        get() = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.NORMAL }?.roleId

    override val myRoleId: Long?
        get() = mRoleId

    override val jointHostRoleId: Long?
        get() = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.JOINT_HOST }?.roleId

    override val jointHostRoleList: List<RoleInfoConfig>
        get() {
            // 联席主持人且未被隐藏
            return roleInfoConfigs?.filter { it.roleType == ConfRoleType.JOINT_HOST && !it.joinHidden } ?: emptyList()
        }

    override fun getRoleNameByRoleId(roleId: Long): String? {
        return roleInfoConfigs?.firstOrNull { it.roleId == roleId }?.roleName
    }

    /**
     * Builds the list once per creator; a null result is not cached and is requested again on
     * every read.
     */
    override val roleInfoConfigs: List<RoleInfoConfig>?
        get() {
            if (mRoleInfoConfigs == null) {
                mRoleInfoConfigs = mConfigCreator.createRoleInfoConfigs()
            }
            return mRoleInfoConfigs
        }

    override val myRoleName: String?
        get() = myRoleInfoConfigs?.roleName

    /**
     * Cached apart from the role list and reset by clear, so it follows role changes.
     */
    override val hostRoleName: String?
        get() {
            if (mHostRoleName == null) {
                mHostRoleName = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.HOST }?.roleName
            }
            return mHostRoleName
        }

    override val jointHostRoleName: String?
        get() {
            if (mJointHostRoleName == null) {
                mJointHostRoleName = roleInfoConfigs?.firstOrNull { it.roleType == ConfRoleType.JOINT_HOST }?.roleName
            }
            return mJointHostRoleName
        }


    override fun getRoleTypeByRoleId(roleId: Long): ConfRoleType? {
        return roleInfoConfigs?.firstOrNull { it.roleId == roleId }?.roleType
    }

    override val abilitiesConfig: AbilitiesConfig?
        get() = mTemplate?.data?.abilities

    override val myRoleType: ConfRoleType?
        get() = myRoleInfoConfigs?.roleType

    /**
     * Matches on the current role id; after a failed changeRole this is null unless a role has id
     * 0.
     */
    override val myRoleInfoConfigs: RoleInfoConfig?
        get() = roleInfoConfigs?.firstOrNull { it.roleId == mRoleId }

    override fun hasRoleInTemplate(roleType: ConfRoleType): Boolean {
        return roleInfoConfigs?.any { it.roleType == roleType } ?: false
    }

    override val attendeeListConfig: AttendeeListConfig?
        get() {
            if (mAttendeeListConfig == null) {
                mAttendeeListConfig = mConfigCreator.createAttendeeListConfig()
            }
            return mAttendeeListConfig
        }

    override val audioVideoConfig: AudioVideoConfig?
        get() {
            if (mAudioVideoConfig == null) {
                mAudioVideoConfig = mConfigCreator.createAudioVideoConfig()
            }
            return mAudioVideoConfig
        }

    /**
     * Uses a throwaway creator for the given role, so it neither reads nor replaces the current
     * role's cached configuration.
     */
    override fun getAudioVideoConfigByRoleId(roleId: Long): AudioVideoConfig? {
        val configCreator = ConfigCreator(roleId, mTemplate)
        return configCreator.createAudioVideoConfig()
    }

    override val handsUpConfig: HandsUpConfig?
        get() {
            if (mHandsUpConfig == null) {
                mHandsUpConfig = mConfigCreator.createHandsUpConfig()
            }
            return mHandsUpConfig
        }

    override val shareConfig: ShareConfig?
        get() {
            if (mShareConfig == null) {
                mShareConfig = mConfigCreator.createShareConfig()
            }
            return mShareConfig
        }

    override val extraConfig: ExtraConfig?
        get() {
            if (mExtraConfig == null) {
                mExtraConfig = mConfigCreator.createExtraConfig()
            }
            return mExtraConfig
        }

    override fun getExtraConfigByRoleId(roleId: Long): ExtraConfig? {
        val configCreator = ConfigCreator(roleId, mTemplate)
        return configCreator.createExtraConfig()
    }

    /**
     * Non-null by contract: the !! throws if the creator returns null.
     */
    override val miscConfig: MiscConfig
        get() {
            if (mMiscConfig == null) {
                mMiscConfig = mConfigCreator.createMiscConfig()
            }
            return mMiscConfig!!
        }

    override val confRulesConfig: ConfRulesConfig?
        get() = mTemplate?.data?.confRules

    /* ---------------------------------------------------布局------------------------------------------------------- */

    /**
     * 优先级：1.liveCustomLayoutId 对应的宫格；2.pushedCustomLayoutId 对应的宫格；3.默认标记的宫格
     */
    override val defaultLayout: LayoutInfo?
        get() {
            // customLayouts is recomputed, filtered and sorted on each read. Example: live id 5 is
            // absent from the list and pushed id 7 is present, so layout 7 is returned.
            var layouts: List<LayoutInfo>? = customLayouts ?: return null

            if (liveCustomLayoutId != null) {
                layouts!!.firstOrNull { it.id == liveCustomLayoutId }?.let { return it }
            }

            if (pushedCustomLayoutId != null) {
                layouts!!.firstOrNull { it.id == pushedCustomLayoutId }?.let { return it }
            }

            return layouts!!.firstOrNull { it.default == 1 }
        }

    val customLayouts: List<LayoutInfo>?
        get() {
            var layouts: List<LayoutInfo>? = null
            val templateLayouts = templateLayout

            // Product layouts win only if one of them is flagged default; otherwise custom layouts
            // are used only if one is flagged; with no flag in either, the result is null even
            // when the lists are not empty.
            if (templateLayouts?.product?.any { it.default == 1 } == true) {
                layouts = templateLayouts.product
            } else if (templateLayouts?.custom?.any { it.default == 1 } == true) {
                layouts = templateLayouts.custom
            }

            // With a template, its abilities' layoutManageType decides; without one,
            // ConfigService's global value does. Type 1 keeps only usage-3 layouts.
            if (isEnabled()) {
                val layoutManageType = abilitiesConfig?.layoutManageType
                if (layoutManageType == 1) {
                    layouts = layouts?.filter { it.usage == 3 }
                }
            } else {
                if (ConfigService.layoutManageType == 1) {
                    layouts = layouts?.filter { it.usage == 3 }
                }
            }

            // Sorting copies the list but not the LayoutInfo objects, so setting default on the
            // first entry changes the stored layout for later reads. Example: a default-flagged
            // usage-1 layout filtered out by manage type 1 leaves only usage-3 layouts, and the
            // lowest sortNum one becomes default.
            val newLayouts = layouts?.sortedBy { it.sortNum }
            if (newLayouts?.isNotEmpty() == true) {
                // 没有默认宫格时，将第一个设为默认
                if (!newLayouts.any { it.default == 1 }) {
                    newLayouts[0].default = 1
                }
            }

            return newLayouts
        }

    val startLayout: LayoutInfo?
        get() {
            // When the usage-3 filter applies, no usage-1 layout remains and this returns null;
            // the same holds for middleLayout and usage 2.
            return customLayouts?.firstOrNull { it.usage == 1 }
        }

    val middleLayout: LayoutInfo?
        get() {
            return customLayouts?.firstOrNull { it.usage == 2 }
        }

    /**
     * 默认宫格是否是指定类型的标准自定义宫格
     */
    fun checkStandardCustomLayout(layoutType: Int): Boolean {
        // True only when the default layout has a non-custom category whose type equals
        // layoutType.
        defaultLayout?.let {
            val layoutCategory = it.layoutCategory
            if (layoutCategory != null && !layoutCategory.isCustom) {
                return it.layoutCategory?.type == layoutType
            }
        }
        return false
    }

    /**
     * 是否是默认的标准自定义宫格，包含了标准的类型
     */
    fun isDefaultStandardCustomLayout(): Boolean {
        // True only for a non-custom category of type 4 or 1.
        defaultLayout?.let {
            if (it.layoutCategory != null) {
                val layoutCategory = it.layoutCategory!!
                if (!layoutCategory.isCustom) {
                    if (layoutCategory.type == 4) {
                        return true
                    } else if (layoutCategory.type == 1) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 是否有标准的自定义宫格，包含了标准的类型
     */
    fun hasStandardCustomLayout(): Boolean {
        // Checks the raw custom lists of both sources, not the filtered customLayouts; the return
        // true inside the inline any lambdas exits this function directly.
        return listOf(mTemplateLayouts?.custom, mStandardLayouts?.custom).any {
            it?.any {
                if (it.layoutCategory != null) {
                    val layoutCategory = it.layoutCategory!!
                    if (!layoutCategory.isCustom) {
                        if (layoutCategory.type == 4) {
                            return true
                        } else if (layoutCategory.type == 1) {
                            return true
                        }
                    }
                }
                false
            } ?: false
        }
    }

    /**
     * 是否是标准自定义宫格
     */
    fun isStandardCustomLayout(layoutId: Long): Boolean {
        // Searches only the template's custom list by id; the standard layouts are not consulted.
        return mTemplateLayouts?.custom?.any {
            if (it.id == layoutId) {
                if (it.layoutCategory != null) {
                    val layoutCategory = it.layoutCategory!!
                    if (!layoutCategory.isCustom) {
                        if (layoutCategory.type == 4) {
                            return true
                        } else if (layoutCategory.type == 1) {
                            return true
                        }
                    }
                }
            }
            false
        } ?: false
    }

    /**
     * 处理宫格属性错误的异常
     */
    fun handleLayoutException(layoutId: Long) {
        // Only layouts visible in the filtered customLayouts can be found; the change is made on
        // the shared object, so it lasts in the stored layouts. The type becomes 8 for a cloud
        // live event, otherwise 1.
        customLayouts?.firstOrNull { it.id == layoutId }?.let {
            it.layoutCategory = null
            it.type = if (ConfigService.isLiveFromCloudEvent()) {
                8
            } else {
                1
            }
            it.isHandleException = true
        }
    }

    val templateLayout: ConfLayouts?
        get() = mTemplateLayouts ?: mStandardLayouts

    /**
     * Replaces the template layouts without the type-0 rewrite that initData applies.
     */
    fun updateTemplateLayout(templateLayouts: ConfLayouts) {
        mTemplateLayouts = templateLayouts
    }

    // 是否仅支持电话方式入会
    fun hasOnlyPhoneJoinConfWay(): Boolean {
        // Both checks read bit flags of joinConfWay. Example: 0x0001 gives phone only; 0x0101
        // supports phone but is not phone-only because the 0x0100 bit is set.
        return hasPhoneJoinConfWay()
                && myRoleInfoConfigs?.joinConfWay?.and(0x0100) == 0
    }

    // 是否支持电话方式入会
    fun hasPhoneJoinConfWay(): Boolean {
        return (myRoleInfoConfigs?.joinConfWay?.and(0x0001) == 1)
    }
}
