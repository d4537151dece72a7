/*
 * Fills a user info view for one GNetUser: avatar, name, then company, department, phone, mail and
 * title, each picked from the whitelist tag, live user data, contacts department detail or the
 * user itself. onBind registers for config sync, starts the async live-user and department loads,
 * renders at once, and renders again when a load returns, when the view model reports an update
 * for the same userId, or when the show rule changes. initUser reads the shared mutable state each
 * time, so calling it again is how every update reaches the view.
 */
package com.cydelix.user.view

import androidx.lifecycle.lifecycleScope
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.IUserInfoView
import com.cydelix.degelate.base.UserInfoData
import com.cydelix.messenger.LiveUserInfo
import com.cydelix.messenger.MessageService
import com.cydelix.modules.Modules
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.user.vm.UserViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject

class UserInfoViewDelegate(private val userInfoView: IUserInfoView, var user: GNetUser) :
    BaseViewDelegate(), ConfigService.ConfigSyncCallBack {

    /**
     * Set before the request starts, so the contacts lookup runs at most once per delegate.
     */
    private var departmentDetailLoaded = false
    private var departmentDetail: String? = null
    private val userViewModel by lazy { getViewModel(UserViewModel::class.java) }
    /**
     * Fallback for each field whose user info setting is null; refreshed in onShowRuleChanged.
     */
    private var showRule = ConfigService.showRule()

    private var liveUserInfo: LiveUserInfo? = null

    /**
     * Rebuilds the whole UserInfoData from current state; a hidden or missing field is sent as an
     * empty string.
     */
    private fun initUser() {
        userInfoView.onUserAvatarLoaded(user)

        val userListSetting = ConfigService.getUserListSetting()
        val userInfoSetting = userListSetting.getUserInfoSetting()
        // The name is shown when there is no setting at all or showName is true.
        if (userInfoSetting == null || userInfoSetting.showName) {
            userInfoView.onUserNameLoaded(user.userName ?: "")
        }

        val whitelistTag: GNetUser.CustomStr.WhitelistTag? = user.customStr?.whitelistTag
        LogUtil.i(
            "UserInfoDialog",
            "whitelistTag: $whitelistTag, 如果白名单不为null，显示白名单数据，否则显示ums值"
        )

        // A non-null setting value wins; otherwise showRule.grouping decides.
        val bShowDepartment =
            ConfigService.getUserListSetting().getUserInfoSetting()?.showDepartment ?: showRule.grouping
        val company = if (bShowDepartment) {
            if (whitelistTag != null) whitelistTag.company else liveUserInfo?.company
        } else {
            null
        }
        val department = if (bShowDepartment) {
            // The empty placeholder set by loadDepartment falls through to user.department until
            // real detail arrives.
            departmentDetail?.takeIf { it.isNotEmpty() } ?: this.user.department
        } else {
            null
        }

        val bShowPhone =
            ConfigService.getUserListSetting().getUserInfoSetting()?.showPhone ?: showRule.mobile
        var phoneNumber = if (bShowPhone) {
            liveUserInfo?.phone?.takeIf { it.isNotEmpty() } ?: this.user.userPhone
        } else {
            null
        }
        // Masking applies only to a non-empty number of a phone user while encryptPhone is on.
        if (bShowPhone && !phoneNumber.isNullOrEmpty() && this.user.isPhoneUser && ConfigService.encryptPhone) {
            phoneNumber = PhoneNumberUtils.encryptPhoneNumber(phoneNumber)
        }

        val bShowMail =
            ConfigService.getUserListSetting().getUserInfoSetting()?.showEmail ?: showRule.email
        var mail = if (bShowMail) {
            // Priority: whitelist email, then user.email when the live email is null or empty,
            // else the live email.
            when {
                whitelistTag != null                                ->  // 添加白名单的user
                    whitelistTag.email
                liveUserInfo?.email.isNullOrEmpty() ->  // 未添加白名单
                    user.email
                else                                ->  // 未添加白名单
                    liveUserInfo?.email
            }
        } else {
            null
        }

        var title =
            if (ConfigService.getUserListSetting().getUserInfoSetting()?.showPosition == false) {
                null as String?
            } else {
                val extraInfo = liveUserInfo?.extraInfo
                if (whitelistTag != null) {
                    whitelistTag.getPosition()
                } else if (extraInfo.isNullOrEmpty()) {
                    user.jobTitle
                } else {
                    // optString gives an empty string when "position" is absent.
                    JSONObject(extraInfo).optString("position")
                }
            }

        userInfoView.onUserInfoLoaded(UserInfoData(company ?: "", department ?: "", phoneNumber ?: "", mail ?: "", title ?: ""))
    }

    private fun loadDepartment() {
        if (departmentDetail == null) {
            departmentDetail = ""
        }
        if (!departmentDetailLoaded) {
            departmentDetailLoaded = true
            val knowledgeId = user.umsUserId
            //获取通讯录的部门信息
            Modules.contacts()?.getDepartmentDetail(knowledgeId) { detail ->
                if (!detail.isNullOrEmpty()) {
                    departmentDetail = detail
                    initUser()
                }
            }
        }
    }

    private fun loadLiveUser() {
        // An empty liveId skips the fetch and liveUserInfo stays null.
        if (user.liveId.length > 0) {
            lifecycleScope.launch {
                // A null result leaves state as is and triggers no re-render.
                MessageService.getLiveUser(user.liveId)?.let {
                    liveUserInfo = it
                    LogUtil.i("UserInfoDialog", "liveUserInfo = $liveUserInfo")
                    initUser()
                }
            }
        }
    }

    override fun onBind() {
        super.onBind()

        ConfigService.addSyncConfigCallback(this)

        loadLiveUser()
        loadDepartment()
        // Renders right away from user fields so the view is filled before either async load
        // finishes.
        initUser()

        userViewModel.userPropertyResult.observe(this) {
            // Updates for other users are ignored; a match replaces user and re-renders.
            if (it.user.userId == user.userId) {
                user = it.user

                initUser()
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()

        ConfigService.removeSyncConfigCallback(this)
    }

    override fun onShowRuleChanged() {
        super.onShowRuleChanged()

        // Re-read before initUser so fields without a setting follow the new rule.
        showRule = ConfigService.showRule()

        initUser()
    }
}
