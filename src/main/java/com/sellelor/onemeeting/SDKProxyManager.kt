/*
 * A process-wide singleton that holds the application context, a messenger and one slot per
 * feature proxy, and passes each proxy to the Modules registry or to the feature manager that uses
 * it. The host calls init first, then the bind methods (most return the manager so the calls can
 * chain), then login. login stores the login info and starts settings loading, whose callback
 * switches contact type 3 and the phone feature. It also hands fields of the login info to the
 * market, document and interaction proxies. logout and updateLoginInfo later clear or replace that
 * shared login state.
 */
package com.sellelor.onemeeting

import android.content.Context

import androidx.fragment.app.Fragment

import com.sellelor.common.baselib.util.LogUtil
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.contact.ContactManager
import com.sellelor.contact.utils.phonebook.PhoneBookService
import com.sellelor.document.DocManager
import com.sellelor.interaction.RealInteraction
import com.sellelor.invite.InviteManager
import com.sellelor.invite.modules.IInviteContactsProxy
import com.sellelor.onemeeting.ext.LoginInfo
import com.sellelor.onemeeting.proxy.ContactProxy
import com.sellelor.onemeeting.proxy.ContactsProxy
import com.sellelor.onemeeting.proxy.DocumentProxy
import com.sellelor.onemeeting.proxy.FeedbackProxy
import com.sellelor.onemeeting.proxy.IMeetingProxy
import com.sellelor.onemeeting.proxy.InteractionProxy
import com.sellelor.onemeeting.proxy.InviteProxy
import com.sellelor.onemeeting.proxy.KefuProxy
import com.sellelor.onemeeting.proxy.MarketProxy
import com.sellelor.onemeeting.proxy.MeetingInviteProxy
import com.sellelor.onemeeting.proxy.PhoneProxy
import com.sellelor.onemeeting.proxy.SettingsProxy
import com.sellelor.onemeeting.proxy.phone.IPhoneProxy
import com.sellelor.onemeeting.proxy.phone.LoginCallback
import com.sellelor.router.app.api.AppService
import com.sellelor.router.token.ITokenProvider
import com.sellelor.sdk.messenger.IMessenger
import com.sellelor.sdk.messenger.nim.CustomMessenger
import com.sellelor.settings.AppFeatureManager
import com.sellelor.settings.SettingsApi
import com.sellelor.skin.SkinManager
import com.cydelix.TangSdkApp
import com.cydelix.modules.Modules
import com.cydelix.modules.assist.IAssistProxy
import com.cydelix.net.http.HttpInterceptorHelper

import kotlinx.coroutines.MainScope

/**
 *@Description: 第三方 Proxy 管理
 */
object SDKProxyManager {

    const val TAG = "SDKProxyManager"

    /**
     * Set only by init. login and updateLoginInfo read it, so calling either before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context
        private set

    /**
     * Resolved on the first bind call that uses it, not when the object loads.
     */
    private val modules: Modules by lazy { TangSdkApp.getModules() }

    private lateinit var customMessenger: IMessenger
    /**
     * Reading this before init throws, because customMessenger is lateinit and only init assigns
     * it.
     */
    val messenger: IMessenger
        get() = customMessenger

    /**
     * Written by login and updateLoginInfo and cleared by logout. bindPhoneProxy reads it to
     * decide whether a newly enabled phone proxy should log in at once.
     */
    var loginInfo: LoginInfo? = null
        private set

    var contactsProxy: ContactsProxy? = null
    var phoneProxy: IPhoneProxy? = null
    var documentProxy: DocumentProxy? = null
    var marketProxy: MarketProxy? = null
    var meetingProxy: IMeetingProxy? = null
    var kefuProxy: KefuProxy? = null
    var assistProxy: IAssistProxy? = null
    var interactionProxy: InteractionProxy? = null
    var settingsProxy: SettingsProxy? = null
    var feedbackProxy: FeedbackProxy? = null
    var meetingInviteProxy: MeetingInviteProxy? = null


    fun init(context: Context, isTest: Boolean = false): SDKProxyManager {
        // Only the first call takes effect. Later calls with another context or isTest change
        // nothing and still return the same instance.
        if (!this::appContext.isInitialized) {
            appContext = context
            customMessenger = CustomMessenger(context, isTest)
            // Installed once, so every HTTP client builder created through SdkHttpClientCustomizer
            // is passed through HttpInterceptorHelper.
            SdkHttpClientCustomizer.customizer = { builder ->
                HttpInterceptorHelper.applyTo(builder)
            }
        }
        return this
    }

    fun bindContactsProxy(contactsProxy: ContactsProxy): SDKProxyManager {
        modules.initContacts(contactsProxy)
        this.contactsProxy = contactsProxy
        ContactManager.bindContactProxy(ContactProxy())
        // Precondition: the proxy passed in must also implement IInviteContactsProxy, otherwise
        // this unchecked cast throws ClassCastException after the earlier steps have already run.
        InviteManager.setContactsProxy(this.contactsProxy as IInviteContactsProxy)
        return this
    }

    val phoneFragment: Fragment
        get() = PhoneProxy.getPhoneFragment()
    /**
     * Returns false no matter which phone proxy is bound.
     */
    val isPhoneLoaded: Boolean
        get() = false

    fun initPhone() {}

    /**
     * 绑定拨号代理管理实现类
     * @param phoneProxy 拨号proxy
     * @param enable 是否启用拨号功能
     */
    fun bindPhoneProxy(phoneProxy: IPhoneProxy? = null, enable: Boolean = false, loginCallback: LoginCallback? = null): SDKProxyManager {
        // With enable false an already bound phone proxy stays bound, with the phone feature switched off.
        if (!enable) {
            this.phoneProxy?.setEnablePhone(false)
        }
        if (enable) {
            try {
                if (this.phoneProxy == null) {
                    // A supplied proxy is used only when none is bound yet. With no argument, the
                    // class is loaded by name. If the instance is not an IPhoneProxy, as? yields
                    // null, and the slot stays null.
                    this.phoneProxy = phoneProxy ?: Class.forName("com.sellelor.onemeeting.proxy.PhoneProxy").newInstance() as? IPhoneProxy
                }
                this.phoneProxy?.setEnablePhone(enable)
                //如果已经登录，则调用phone的登录逻辑
                loginInfo?.run {
                    // Before login, loginInfo is null and nothing happens. After login, the
                    // enabled proxy logs in right away with the stored info.
                    this@SDKProxyManager.phoneProxy?.login(this, loginCallback)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                LogUtil.e(TAG, t.stackTraceToString())
            }
        }
        return this
    }

    /**
     * 配置文档 SDK 到 Manager
     * @param documentProxy DocumentProxy
     */
    fun bindDocumentProxy(documentProxy: DocumentProxy): SDKProxyManager {
        modules.initDocument(documentProxy)
        this.documentProxy = documentProxy
        return this
    }


    /**
     * 配置应用市场 SDK 到 Manager
     * @param marketProxy MarketProxy
     */
    fun bindMarketProxy(marketProxy: MarketProxy): SDKProxyManager {
        modules.initMarket(marketProxy)
        this.marketProxy = marketProxy
        return this
    }

    /**
     * Only stores the proxy, with no module registration. It returns Unit, so it cannot be
     * chained.
     */
    fun bindMeetingProxy(meetingProxy: IMeetingProxy) {
        this.meetingProxy = meetingProxy
    }

    fun bindKefuProxy(kefuProxy: KefuProxy): SDKProxyManager {
        modules.initCustomerService(kefuProxy)
        this.kefuProxy = kefuProxy
        return this
    }

    fun bindAssistProxy(assistProxy: IAssistProxy): SDKProxyManager {
        modules.initAssist(assistProxy)
        this.assistProxy = assistProxy
        return this
    }

    fun bindInteractionProxy(interactionProxy: InteractionProxy): SDKProxyManager {
        TangSdkApp.initInteraction(interactionProxy)
        this.interactionProxy = interactionProxy
        //向交互模块提供 JS 环境参数
        RealInteraction.jsHttpEnvProvider = {
            TangSdkApp.getJsSecretInit()
        }
        return this
    }

    /**
     * 配置设置 SDK 到 Manager
     * @param settingsProxy 设置代理
     */
    fun bindSettingsProxy(settingsProxy: SettingsProxy): SDKProxyManager {
        modules.initSetting(settingsProxy)
        this.settingsProxy = settingsProxy
        return this
    }

    /**
     * 配置反馈 SDK 到 Manager
     * @param feedbackProxy 反馈代理
     */
    fun bindFeedbackProxy(feedbackProxy: FeedbackProxy): SDKProxyManager {
        modules.initFeedback(feedbackProxy)
        this.feedbackProxy = feedbackProxy
        return this
    }

    fun bindInviteProxy(inviteProxy: InviteProxy): SDKProxyManager {
        // Passed straight to InviteManager and not kept in any field here.
        InviteManager.setInviteProxy(inviteProxy)
        return this
    }

    fun bindMeetingInviteProxy(meetingInviteProxy: MeetingInviteProxy): SDKProxyManager {
        modules.initMeetingInvite(meetingInviteProxy)
        this.meetingInviteProxy = meetingInviteProxy
        return this
    }

    fun login(loginInfo: LoginInfo, loginCallback: LoginCallback? = null, token: ITokenProvider) {
        LogUtil.i(TAG, "SDKProxyManager login")
        this.loginInfo = loginInfo
        contactsProxy?.initAfterLogin(appContext)
        // The whole settings step, including the remote template request, is skipped when no
        // settings proxy is bound.
        settingsProxy?.let {
            SettingsApi.init(appContext,AppService.getAppSettings()?.config?.isVideoAspectRatioSetToOriginalRatioByDefault?.enable ?: false,  it, action = { success, configData, _, _ ->
                LogUtil.i(TAG, "SettingsApi init complete, success: $success, configData: $configData")
                if (success) {
                    // The skin survives only when loading succeeds and theme v is exactly "1". For
                    // example, success with v "2", or any failure, resets it.
                    if (configData?.common?.theme?.v != "1") {
                        SkinManager.reset()
                    }
                } else {
                    SkinManager.reset()
                }
                //根据配置打开或关闭联系人类型 3
                if (configData?.conferenceset?.pContacts?.v != "0") {
                    this.loginInfo?.contactsType?.let {
                        if(!it.contains(3)){
                            it.add(3)
                        }
                    }
                } else {
                    this.loginInfo?.contactsType?.let {
                        if (it.contains(3)) {
                            it.remove(3)
                        }
                    }
                }
                //打开或关闭电话功能
                bindPhoneProxy(enable = configData?.phoneset?.phone?.v == "1",  loginCallback = loginCallback)
            })

            // The user id sent is 0 when loginInfo or userId is null.
            AppFeatureManager.getRemoteTemplate(MainScope(), this.loginInfo?.userId?.toInt() ?: 0) {
                LogUtil.i(TAG, "AppFeatureManager getRemoteTemplate result: " + "$it")
            }
        }
        //登陆成功后，根据登陆信息配置对应的SDK
        this.loginInfo?.run {
            marketProxy?.init(appContext,
                    isOnlineEnvir,
                    userId.toLong(),
                    roomBuyUrl,
                    collectionserver ?: "",
                    uniformServer ?: "",
                    umsAuthServer ?: "",
                    umsToken,
                token
                )
            documentProxy?.init(appContext,
                userId.toLong(),
                cloudSharingHealthcare,
                deployment ?: 5,
                meetingServer ?: "",
                urlServer ?: "",
                pc3uniformServer ?: "",
                token
            )
            interactionProxy?.setUmsAuthUrl(umsAuthServer ?: "")
            ContactManager.setEnableEnterpriseContacts(loginInfo.enableEnterpriseContacts)
            ContactManager.setContactsType(loginInfo.contactsType)
        }
    }

    fun logout() {
        // Cleared first, so a later bindPhoneProxy with enable true will not auto-login. Proxies
        // other than the phone proxy stay bound.
        loginInfo = null
        contactsProxy?.logout()
        phoneProxy?.logout()
        // Dropping the phone proxy means the next enabled bindPhoneProxy binds a proxy again
        // instead of reusing this one.
        phoneProxy = null
        DocManager.setEnableCloudDoc(false)
    }

    /**
     * 更新Proxy中保存的登录信息
     */
    fun updateLoginInfo(loginInfo: LoginInfo) {
        // Only exactly "0" removes type 3, and null adds it. This edits the list of the new info
        // before it replaces the one held now.
        if (loginInfo.pContacts == "0") {
            loginInfo.contactsType?.let {
                if (it.contains(3)) {
                    it.remove(3)
                }
            }
        } else {
            loginInfo.contactsType?.let {
                if (!it.contains(3)) {
                    it.add(3)
                }
            }
        }

        this.loginInfo = loginInfo
        // Of the methods here, only updateLoginInfo sets onlineEnvir. login does not.
        ContactManager.onlineEnvir = loginInfo.isOnlineEnvir
        ContactManager.setContactsType(loginInfo.contactsType)
        // Null flags are sent as "0" in the sync broadcast.
        val pContacts = loginInfo.pContacts ?: "0"
        val pContactsAU = loginInfo.pContactsAU ?: "0"
        val pContactsAUF = loginInfo.pContactsAUF ?: "0"

        PhoneBookService.sendSyncBrocast(appContext, pContacts, pContactsAU, pContactsAUF)
    }
}
