/*
 * Declares what a contacts implementation must provide: login and logout lifecycle, a contact
 * picker, avatar and department lookups, a bindable search view, and selection editing. Most
 * results come back through callbacks instead of return values; only the conversions and
 * getSelectedData return directly. T is the implementation's own contact type, and the two convert
 * methods map between it and MeetingInvitee.
 */
package com.cydelix.modules.contacts

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.meeting.bizeditor.setting.UserInfoSetting
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp

interface IContactsProxy<T> {
    /**
     * 通讯录初始化，应该在登录成功之后调用
     */
    fun initAfterLogin(context: Context)

    fun logout()

    /**
     * The picked invitees are delivered through pickComplete instead of being returned.
     */
    fun openContacts(
        context: Context,
        selectedIds: LongArray, // 已经选中的用户名单ID
        disableMobiles: Array<String>, // 一些标识为不可选中，但需要在多人会议列表中显示的手机号名单
        pickComplete: (List<MeetingInviteeInfoResp.MeetingInvitee>) -> Unit)

    fun getRecommendList(result: (List<MeetingInviteeInfoResp.MeetingInvitee>) -> Unit)

    /**
     * The callback receives a nullable name, so callers must handle a missing department.
     */
    fun getDepartmentDetail(userId: Long, result: (name: String?) -> Unit)

    /**
     * This overload and the next differ only by key type, a Long account ID versus a String
     * mobile, and both may report a null path.
     */
    fun getAvatarPath(userId: Long, complete: (String?) -> Unit) // 通过账号获取头像

    fun getAvatarPath(mobile: String, complete: (String?) -> Unit) // 通过手机号获取头像

    /**
     * onAdded and onRemoved each receive a list plus the single invitee that changed.
     * isDisableKeyProxy lets the caller mark a key as not selectable, and searchProxy supplies
     * results for a query that may be null.
     */
    fun bindSearchView(activity: Activity,
                       container: FrameLayout, // 通讯录搜索界面的根布局
                       resultView: RecyclerView,
                       userInfoSetting: UserInfoSetting?,
                       onAdded: (List<MeetingInviteeInfoResp.MeetingInvitee>,
                                 MeetingInviteeInfoResp.MeetingInvitee) -> Unit,
                       onRemoved: (List<MeetingInviteeInfoResp.MeetingInvitee>,
                                   MeetingInviteeInfoResp.MeetingInvitee) -> Unit,
                       isDisableKeyProxy: (String) -> Boolean,
                       searchProxy: (String?) -> List<MeetingInviteeInfoResp.MeetingInvitee>)

    fun matchUserByMobile(countryCode: String, mobile: String, complete: (MeetingInviteeInfoResp.MeetingInvitee) -> Unit)

    fun convertToContact(item: MeetingInviteeInfoResp.MeetingInvitee): T

    fun convertToMeetingInvitee(item: T): MeetingInviteeInfoResp.MeetingInvitee

    fun unBindSearchView()

    /**
     * 选中的参会人名单
     */
    fun getSelectedData(): List<MeetingInviteeInfoResp.MeetingInvitee>

    /**
     * complete defaults to an empty lambda, so callers may omit it; removeInvite uses the same
     * default.
     */
    fun addInvitee(invitee: MeetingInviteeInfoResp.MeetingInvitee, complete: () -> Unit = {})

    fun removeInvite(invitee: MeetingInviteeInfoResp.MeetingInvitee, complete: () -> Unit = {})

    fun updateMaxLimit(maxLimit: Int)
}
