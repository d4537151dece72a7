/*
 * Adapts ContactManager to the meeting-side contact and invite interfaces, converting ContactInfo
 * records to MeetingInvitee objects and back. initAfterLogin should run first, so that
 * ContactManager is configured with the login's account server, ids and environment before any
 * search, lookup or picker call reaches it. Results from the search widget, the recommendations
 * and the picker pass through convertToMeetingInvitee before the caller sees them. Invitees
 * supplied by the caller go through convertToContact before they are pushed into the selection
 * that ContactManager holds. Lookups answer through callbacks, while getSelectedData returns its
 * list directly.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.widget.view.CircleImageView
import com.sellelor.contact.ContactManager
import com.sellelor.contact.bean.db.ContactInfo
import com.sellelor.contact.logger.CTLogger
import com.sellelor.contact.view.search.ISearchProxy
import com.sellelor.contact.view.search.Permissions
import com.sellelor.invite.constant.Type
import com.sellelor.invite.model.Member
import com.sellelor.invite.modules.IInviteContactsProxy
import com.sellelor.onemeeting.SDKProxyManager
import com.cydelix.meeting.bizeditor.setting.UserInfoSetting
import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp.MeetingInvitee

class ContactsProxy : IContactsProxy<ContactInfo>, IInviteContactsProxy {

    // 联系人Item头像显示
    fun display(circleImageView: CircleImageView, url: String?, name: String?, isSmall: Boolean) =
        com.sellelor.contact.utils.display(circleImageView, url, name, isSmall)


    // 初始化联系人
    override fun initAfterLogin(context: Context) {
        // When there is no login info, ContactManager.init is skipped, but the logger below is
        // still installed.
        val loginInfo = SDKProxyManager.loginInfo
        loginInfo?.apply {
            // A null account server is passed as an empty string, and the user, site and session
            // ids go in as a map keyed User-Id, Site-Id and Session-Id.
            ContactManager.init(
                context, accountserver ?: "", mapOf(
                    "User-Id" to userId,
                    "Site-Id" to siteId,
                    "Session-Id" to sessionId
                )
            )
            ContactManager.onlineEnvir = isOnlineEnvir
        }
        // Each logging level is forwarded to the matching LogUtil method, with the tag first
        // passed through convert.
        ContactManager.logger = object : CTLogger {
            override fun i(tag: String, message: String?) {
                LogUtil.i(convert(tag), message)
            }

            override fun e(tag: String, message: String?) {
                LogUtil.e(convert(tag), message)
            }

            override fun d(tag: String, message: String?) {
                LogUtil.d(convert(tag), message)
            }

            override fun w(tag: String, message: String?) {
                LogUtil.w(convert(tag), message)
            }

        }
    }

    override fun bindSearchView(
        activity: Activity,
        container: FrameLayout,
        resultView: RecyclerView,
        userInfoSetting: UserInfoSetting?,
        onAdded: (List<MeetingInvitee>, MeetingInvitee) -> Unit,
        onRemoved: (List<MeetingInvitee>, MeetingInvitee) -> Unit,
        isDisableKeyProxy: (String) -> Boolean,
        searchProxy: (String?) -> List<MeetingInvitee>
    ) {
        // Every display permission falls back to true when userInfoSetting is null, so all contact
        // fields are shown without a setting. Add and remove events are converted to invitee lists
        // before they reach onAdded or onRemoved.
        ContactManager.bindSearchWidget(activity, container, resultView, Permissions(
            userInfoSetting?.showName ?: true,
            userInfoSetting?.showPhone ?: true,
            userInfoSetting?.showEmail ?: true,
            userInfoSetting?.showCorpName ?: true,
            userInfoSetting?.showDepartment ?: true,
            userInfoSetting?.showPosition ?: true
        ), { dataList, addItem -> convertToMeetingInvitee(dataList, addItem, onAdded) },
            { dataList, removeItem ->
                convertToMeetingInvitee(
                    dataList,
                    removeItem,
                    onRemoved
                )
            }, object : ISearchProxy {
                // The disabled-mobile check goes straight to the caller's predicate.
                override fun isDisableMobile(mobile: String): Boolean {
                    return isDisableKeyProxy(mobile)
                }

                // A null keyword reaches searchProxy as an empty string. Each returned invitee
                // becomes a ContactInfo through convertToContact, so a search result carries only
                // the user id, mobile and display name.
                override fun search(keyword: String?): List<ContactInfo> {
                    return ArrayList<ContactInfo>().apply {
                        searchProxy(keyword.orEmpty()).forEach { add(convertToContact(it)) }
                    }
                }
            }
        )
    }

    /**
     * 获取主列表推荐数据(异步回调)
     */
    override fun getRecommendList(result: (list: List<MeetingInvitee>) -> Unit) {
        // A new list is built inside ContactManager's callback, so result runs whenever that
        // callback fires.
        ContactManager.getRecommendData { list ->
            ArrayList<MeetingInvitee>().apply {
                list.forEach { add(convertToMeetingInvitee(it)) }
            }.also(result)
        }
    }

    /**
     * 获取搜索框中的数据(同步调用)
     */
    override fun getSelectedData(): List<MeetingInvitee> {
        // A new list is built on each call, and addInvitee calls this only to count the current
        // selection against the limit.
        return ArrayList<MeetingInvitee>().apply {
            ContactManager.getSelectedData().forEach { add(convertToMeetingInvitee(it)) }
        }
    }

    override fun matchUserByMobile(
        countryCode: String,
        mobile: String,
        complete: (MeetingInvitee) -> Unit
    ) {
        // When no contact matches, the result is null, run is skipped, and complete is not
        // invoked.
        ContactManager.getContactByMobile(countryCode, mobile) { result ->
            result?.run { convertToMeetingInvitee(this).also(complete) }
        }
    }

    override fun getAvatarPath(userId: Long, complete: (String?) -> Unit) {
        ContactManager.getContactById(userId) {
            // A missing contact or avatar is reported as an empty string, even though complete
            // accepts null.
            complete(it?.avatarPath.orEmpty())
        }
    }

    override fun getAvatarPath(mobile: String, complete: (String?) -> Unit) {
        // The mobile is looked up with an empty country code.
        ContactManager.getContactByMobile("", mobile) {
            complete(it?.avatarPath.orEmpty())
        }
    }

    override fun getDepartmentDetail(userId: Long, result: (departmentDetail: String?) -> Unit) {
        ContactManager.getContactById(userId) {
            // A missing contact or department is reported as an empty string.
            result(it?.departmentDetail.orEmpty())
        }
    }

    override fun updateMaxLimit(maxLimit: Int) {
        ContactManager.setMaxLimit(maxLimit)
    }

    override fun logout() {
        ContactManager.logout()
    }

    /**
     * 添加参会人
     */
    override fun addInvitee(invitee: MeetingInvitee, complete: () -> Unit) {
        // An invitee with a positive userIdPar is looked up first so the stored ContactInfo is
        // used. If that lookup yields null, a record built from the invitee is used instead.
        if (invitee.userIdPar > 0) {
            ContactManager.getContactById(invitee.userIdPar) {
                (it ?: convertToContact(invitee)).also {
                    // The limit is checked inside the callback against the selection at that
                    // moment. For example, with a max limit of 5 and 5 already selected, nothing
                    // is added, but complete still runs.
                    if (getSelectedData().size < ContactManager.getMaxLimit()) {
                        ContactManager.updateSearchViewData(it, true)
                    }
                }
                complete()
            }
        } else {
            // This path adds the converted contact only while the selected list is below the limit.
            if (getSelectedData().size < ContactManager.getMaxLimit()) {
                ContactManager.updateSearchViewData(convertToContact(invitee), true)
            }
            complete()
        }
    }

    /**
     * 删除参会人
     */
    override fun removeInvite(invitee: MeetingInvitee, complete: () -> Unit) {
        // Removal does the same lookup as addInvitee but has no limit check, and it calls
        // updateSearchViewData with false.
        if (invitee.userIdPar > 0) {
            ContactManager.getContactById(invitee.userIdPar) {
                (it ?: convertToContact(invitee)).also {
                    ContactManager.updateSearchViewData(it, false)
                }
                complete()
            }
        } else {
            ContactManager.updateSearchViewData(convertToContact(invitee), false)
            complete()
        }
    }

    /**
     * 拉起通讯录
     */
    override fun openContacts(
        context: Context,
        selectedIds: LongArray,
        disableMobiles: Array<String>,
        pickComplete: (List<MeetingInvitee>) -> Unit
    ) {

        // selectedIds and disableMobiles are passed through as they are, and each picked contact
        // is converted before pickComplete receives the list.
        ContactManager.openContacts(context, selectedIds, disableMobiles) { contacts ->
            ArrayList<MeetingInvitee>().apply {
                contacts.forEach {
                    add(convertToMeetingInvitee(it))
                }
            }.also { pickComplete(it) }
        }
    }

    override fun unBindSearchView() {
        ContactManager.unBindSearchView()
    }

    // 由ContactInfo转换成联系人的参会人信息
    override fun convertToMeetingInvitee(item: ContactInfo): MeetingInvitee {
        // Copies the display name, mobile, org name, email, avatar and user id; every other
        // invitee field keeps its MeetingInvitee default.
        return MeetingInvitee().also { invitee ->
            invitee.name = item.display_name
            invitee.mobile = item.mobile
            invitee.department = item.org_name
            invitee.email = item.email
            invitee.imagePath = item.avatar
            invitee.userIdPar = item.user_id
        }
    }

    // 将MeetingInvitee转成ContactInfo
    override fun convertToContact(item: MeetingInvitee): ContactInfo {
        // Only the id, mobile and display name are set. The display name falls back to the mobile
        // and then to an empty string, so an invitee with no name and mobile "100" becomes a
        // contact named "100".
        return ContactInfo(item.userIdPar).also { contact ->
            contact.mobile = item.mobile ?: ""
            contact.display_name = item.name ?: item.mobile ?: ""
        }
    }

    /**
     * Converts the whole current list as well as the changed item, then passes both to the add or
     * remove callback from bindSearchView.
     */
    private fun convertToMeetingInvitee(
        dataList: List<ContactInfo>,
        item: ContactInfo,
        callback: (MutableList<MeetingInvitee>, MeetingInvitee) -> Unit
    ) {
        val result = ArrayList<MeetingInvitee>().apply {
            dataList.forEach { add(convertToMeetingInvitee(it)) }
        }
        callback.invoke(result, convertToMeetingInvitee(item))
    }

    fun queryEnterpriseById(id: String, result: (Member?) -> Unit) {
        // id must parse as a Long, or toLong throws NumberFormatException. A result that is null
        // or not a ContactInfo makes the cast fail, so result receives null.
        ContactManager.queryEnterpriseById(id.toLong()) { contact ->
            (contact as? ContactInfo)?.let { info ->
                Member(
                    info.id.toLong(),
                    info.displayName
                ).apply {
                    mobile = info.mobile
                    // Every Member built here is tagged as Type.BUSINESS, with the mobile and
                    // avatar path taken from the contact.
                    inviteType = Type.BUSINESS
                    imagePath = info.avatarPath
                }.also(result)
            } ?: result(null)
        }
    }
}
