/*
 * Holds one process-wide login manager, built by init and fetched by getInstance. getInstance may
 * block while another thread finishes init. On construction it attaches the context to TaskBase,
 * picks a preferences file by isWps365, and registers five listeners on UserServiceRegistry. Four
 * of them pass login, logout, check-logout and account-change events to every added
 * AccountStateListener. The sid-update listener resyncs login cookies and resets sessions.
 * onNotifyKsoSidRefresh sends that same sid event and then runs the optional refresh callback.
 */
package cn.norvavio.moffice.main

import android.annotation.SuppressLint
import android.content.Context
import app.login.LoginAbility
import app.login.LoginFacade
import app.logging.LogSink
import app.logging.Logger2
import cloud.melberio.AccountManager
import cloud.melberio.ServerAddress
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskBase
import cn.norvavio.moffice.common.cloudcpevent.CloudCPEventName
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler
import cn.norvavio.moffice.main.bridge.bridgecore.AccountJsSdkLoader
import cn.norvavio.moffice.main.cookie.LoginCookieManager
import cn.norvavio.moffice.main.core.AccountStateListener
import cn.norvavio.moffice.main.core.Callback2
import cn.norvavio.moffice.main.core.LoginStatusApi
import cn.norvavio.moffice.main.core.IScenario
import cn.norvavio.moffice.persistence.KSharedPreferences
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import cn.norvavio.moffice.common.cloudcpevent.StreamServiceRegistry
import cn.norvavio.moffice.common.cloudcpevent.UserServiceRegistry

class LoginSdkManager(context: Context, alias: String, isWps365: Boolean) {


    private val tag = "LoginCore.LoginSdkManager"
    var context: Context = context
    var preferences: KSharedPreferences

    var alias: String = alias

    private var version = ""
    /**
     * Set only through setRefreshKsoSidCallback. onNotifyKsoSidRefresh checks isInitialized, so
     * nothing runs if it was never set.
     */
    private lateinit var mRefreshKsoSidCallback: Callback2
    /**
     * Listeners are notified in the order they were added, and one added twice is called twice per
     * event.
     */
    private val listeners = ArrayList<AccountStateListener>()
    /**
     * Starts false and is overwritten from the constructor argument in init. It picks both the
     * preferences file and the domain used by resetAccountDomain.
     */
    private var isWps365 = false

    //----------------------------------- WPS事件 -----------------------------------

    private val kSoSidUpdateListener =
        StreamServiceRegistry {
            Logger2.info("mKsoSidUpdateEvent")
            notifyKsoSidRefresh()
        }

    private val loginSuccessListener =
        StreamServiceRegistry {
            Logger2.info("mLoginSuccessEvent")
            for (listener in listeners) {
                listener.loginSuccess()
            }
        }

    private val needCheckLogoutListener =
        StreamServiceRegistry {
            Logger2.info("mNeedCheckLogoutEvent")
            for (listener in listeners) {
                listener.needCheckLogout()
            }
        }

    private val logoutListener =
        StreamServiceRegistry {
            // The domain is reset before listeners hear of the logout.
            resetAccountDomain()
            Logger2.info("mLogoutEvent")
            for (listener in listeners) {
                listener.logout()
            }
        }

    private val changeAccountListener =
        StreamServiceRegistry {
            Logger2.info("mChangeEvent")
            for (listener in listeners) {
                listener.changeAccount()
            }
        }

    /**
     * Runs after the property initializers above, so all five listeners exist before
     * registerEvents hands them to the registry. preferences gets its only value here.
     */
    init {
        TaskBase.getInstance().attachContext(context)
        this.isWps365 = isWps365
        // The two values of isWps365 use separate preference files, so a version saved under one
        // is not read under the other.
        preferences = if (isWps365) {
            KSharedPreferences.getInstance(
                context,
                "sp_login_365_core_name"
            ) as KSharedPreferences
        } else {
            KSharedPreferences.getInstance(
                context,
                "sp_login_core_name"
            ) as KSharedPreferences
        }

        registerEvents()
    }

    fun setRefreshKsoSidCallback(callback: Callback2) {
        mRefreshKsoSidCallback = callback
    }

    fun addListener(callback: AccountStateListener) {
        listeners.add(callback)
    }

    fun notifyAccountChanged() {
        ManagerSessionAndUserHandler.sInstance.resetSessions()
    }

    fun setAppVersion(version: String) {
        this.version = version
        // The version is kept in memory and also written with apply, which does not wait for the
        // disk write.
        preferences.edit().putString("key_app_version", version).apply()
    }

    fun setLogImp(logImp: LogSink) {
        Logger2.setLogImp(logImp)
    }

    fun setLoginCoreConfig(loginCoreConfig: LoginAbility) {
        LoginFacade.registerLoginAbility(loginCoreConfig)
    }

    fun updateAccountDomain(accountAddress: ServerAddress) {
        Logger2.info("updateAccountDomain")
        // Any exception from AccountManager is logged and swallowed, so callers cannot tell
        // whether the domain changed.
        try {
            AccountManager.getInstance().init(true, accountAddress)
            val accountSession = AccountManager.getInstance().accountSession
            // Logs the authority stored under DEFAULT, or null when that key has no address.
            Logger2.info("accountService: " + (accountSession.addresses["DEFAULT"] as ServerAddress?)?.authority)
        } catch (e: Exception) {
            Logger2.info("updateAccountDomain exception:" + e.message)
        }
    }

    fun getCookieCallback(): IScenario? {
        return null
    }

    fun resetAccountDomain() {
        if (isWps365)
            // The address depends only on isWps365, fixed at construction. init always passes
            // false.
            updateAccountDomain(ServerAddress("/account", "www.wps365.com", "https", true, 443, false))
        else
            updateAccountDomain(ServerAddress("/", "account.norvavio.cn", "https", true, 443, false))
    }

    fun syncCookies(urls: List<String>, context: Context?) {
        LoginCookieManager.getInstance().addUrls(urls)
        LoginCookieManager.getInstance().setAppVersionCookie()

        // A null context only skips loading the JS SDK. The cookie steps before and after still
        // run.
        context?.let {
            AccountJsSdkLoader.obtain().loadJsSdk(it, null)
        }
        // Logged-in users get a cookie refresh. Otherwise only the KwtId is set for WebView.
        if (LoginStatusApi.getInstance().isLoggedIn()) {
            LoginCookieManager.getInstance().refreshCookies()
        } else {
            LoginCookieManager.getInstance().setKwtIdForWebView()
        }
    }

    /**
     * 是否是wps365用户
     */
    fun isWps365(): Boolean {
        return isWps365
    }

    private fun notifyKsoSidRefresh() {
        Logger2.infoWithTag(tag, "notifyKsoSidRefresh()")
        // The sync runs in a new IO scope and is not awaited, so sessions are reset right away and
        // may be reset before the sync ends.
        CoroutineScope(Dispatchers.IO).launch {
            LoginCookieManager.getInstance().syncLoginCookies()
        }
        notifyAccountChanged()
    }

    fun onNotifyKsoSidRefresh() {
        Logger2.infoWithTag(tag, "onNotifyKsoSisRefresh()")
        // The event is posted to the main dispatcher, while the callback below runs on the calling
        // thread. So the callback can run before the event is sent.
        CoroutineScope(Dispatchers.Main).launch {
            UserServiceRegistry.getInstance().sendEvent(context, CloudCPEventName.on_kso_sid_update, null)
        }

        if (::mRefreshKsoSidCallback.isInitialized) {
            mRefreshKsoSidCallback.run()
        }
    }

    private fun registerEvents() {
        // Each listener goes under its own event name. The constructor runs this, and init builds
        // only one instance, so through init each listener is registered once.
        UserServiceRegistry.getInstance().registerListener(
            CloudCPEventName.on_kso_sid_update,
            kSoSidUpdateListener
        )
        UserServiceRegistry.getInstance().registerListener(
            CloudCPEventName.login_success_event,
            loginSuccessListener
        )
        UserServiceRegistry.getInstance().registerListener(
            CloudCPEventName.on_need_check_logout,
            needCheckLogoutListener
        )
        UserServiceRegistry.getInstance().registerListener(
            CloudCPEventName.logout_event,
            logoutListener
        )

        UserServiceRegistry.getInstance().registerListener(
            CloudCPEventName.change_account_event,
            changeAccountListener
        )

    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: LoginSdkManager? = null
        /** Whether init has run: before it (a first start before the protocol is agreed) nobody is logged in. */
        @JvmStatic
        var initFinished = false
            private set

        /**
         * Polls 21 times (i from 20 down to 0) every 500 ms, about 10.5 s, and counts down the
         * latch once instance is set or when polling ends.
         */
        private fun waitForInit(latch: CountDownLatch) {
            var i = 20
            while (i >= 0) {
                Logger2.info("wait num $i")
                Thread.sleep(500L)
                if (instance != null) {
                    latch.countDown()
                    break
                }
                i--
            }
            // Also reached after the break, so the latch may be counted down twice. Once the count
            // is zero, the second call has no effect.
            latch.countDown()
        }

        @JvmStatic
        fun getInstance(): LoginSdkManager {
            // If init has already run, the instance returns at once. Otherwise this thread waits
            // until the poller sees the instance or gives up. The empty catch swallows
            // interruption. If init has not run by then, instance!! throws NullPointerException.
            if (instance == null) {
                try {
                    Logger2.info("LoginSdkManager getInstance() is null need wait initFinish()")

                    val latch = CountDownLatch(1);
                    // A new single-thread executor is made for each waiting call and shut down
                    // once the latch opens.
                    val exec = Executors.newSingleThreadExecutor()
                    exec.submit(Runnable {
                        waitForInit(latch)
                    })
                    latch.await();
                    exec.shutdown()
                } catch (e: Exception) {
                }

            }
            return instance!!
        }

        @JvmStatic
        @Synchronized
        fun init(context: Context, alias: String): LoginSdkManager {
            // With @Synchronized and the null check, only the first call builds the instance.
            // Later calls ignore their context and alias and return the same object.
            if (instance == null) {
                // Storing applicationContext means the static field holds no Activity.
                instance = LoginSdkManager(context.applicationContext, alias, false)
                Logger2.info("init LoginSdkManager Success")
                // Set only after instance is assigned, so a true value means getInstance will not
                // wait.
                initFinished = true
            }
            return instance!!
        }
    }

}
