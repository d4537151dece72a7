/*
 * Acts as a single registry holding one optional proxy per feature module, by implementing each
 * module interface and backing its proxy property with a nullable field. Proxies are installed
 * through the interfaces' init methods, as AssistModule.initAssist shows, and read back through
 * the accessor functions below. Each accessor returns the stored proxy, or null plus a logged
 * warning pointing at the setup step still needed, so every caller has to null-check. The fields
 * are plain vars with no synchronization, and logout reaches only the contacts proxy.
 */
package com.cydelix.modules

import com.sellelor.common.utils.LogUtil
import com.cydelix.modules.assist.AssistModule
import com.cydelix.modules.assist.IAssistProxy
import com.cydelix.modules.clouddoc.DocumentModule
import com.cydelix.modules.clouddoc.IDocumentProxy
import com.cydelix.modules.contacts.ContactsModule
import com.cydelix.modules.contacts.IContactsProxy
import com.cydelix.modules.customerservice.CustomerServiceModule
import com.cydelix.modules.customerservice.ICustomerServiceProxy
import com.cydelix.modules.feedback.FeedbackModule
import com.cydelix.modules.feedback.IFeedbackProxy
import com.cydelix.modules.invite.IMeetingInviteProxy
import com.cydelix.modules.invite.MeetingInviteModule
import com.cydelix.modules.market.IMarketProxy
import com.cydelix.modules.market.MarketModule
import com.cydelix.modules.setting.ISettingProxy
import com.cydelix.modules.setting.SettingModule

object Modules : ContactsModule, FeedbackModule, CustomerServiceModule, MarketModule, SettingModule, AssistModule, DocumentModule, MeetingInviteModule {
    private const val TAG = "ModulesManager"
    /**
     * Star-projected because the registry does not fix the contacts proxy's type argument; callers
     * that need it must cast.
     */
    override var contactsProxy: IContactsProxy<*>? = null

    override var feedbackProxy: IFeedbackProxy? = null

    override var customerServiceProxy: ICustomerServiceProxy? = null

    override var marketProxy: IMarketProxy? = null

    override var settingProxy: ISettingProxy? = null

    override var assistProxy: IAssistProxy? = null

    override var documentProxy: IDocumentProxy? = null

    override var meetingInviteProxy: IMeetingInviteProxy? = null

    /**
     * Copies the field into a local once so the null check and the returned value refer to the
     * same read, even if the field is reassigned in between.
     */
    fun contacts(): IContactsProxy<*>? {
        val proxy = contactsProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先登录成功后初始化：TangSdkApp.getModules().initContacts()")
        }
        return proxy
    }

    fun feedback(): IFeedbackProxy? {
        val proxy = feedbackProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先初始化：TangSdkApp.getModules().initFeedback()")
        }
        return proxy
    }

    fun customerService(): ICustomerServiceProxy? {
        val proxy = customerServiceProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先初始化：TangSdkApp.getModules().initCustomerService()")
        }
        return proxy
    }

    fun marketing(): IMarketProxy? {
        val proxy = marketProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先登录成功后初始化：TangSdkApp.getModules().initMarket()")
        }
        return proxy
    }

    fun setting(): ISettingProxy? {
        val proxy = settingProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先初始化：TangSdkApp.getModules().initSetting()")
        }
        return proxy
    }

    /**
     * Delegates to the contacts proxy only; if it is not set this does nothing beyond the warning
     * logged by contacts(), and every stored proxy, contacts included, stays in place afterwards.
     */
    fun logout(){
        contacts()?.logout()
    }

    fun assist(): IAssistProxy? {
        val proxy = assistProxy
        // Unlike the other accessors, this warning names no init call to make.
        if (proxy == null) {
            LogUtil.w(TAG, "请先入会成功后初始化---------------------------------------------")
        }
        return proxy
    }

    fun document(): IDocumentProxy? {
        val proxy = documentProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先初始化：TangSdkApp.getModules().initDocument()")
        }
        return proxy
    }

    fun meetingInvite(): IMeetingInviteProxy? {
        val proxy = meetingInviteProxy
        if (proxy == null) {
            LogUtil.w(TAG, "请先初始化：TangSdkApp.getModules().initMeetingInvite()")
        }
        return proxy
    }
}
