/*
 * Retrieves the users available for switching through a lazily built account client, picking
 * credentials by the current login state. One AccountApi instance, created on first use, backs
 * every call. When logged in, the query forwards LoginStatusApi's session ID and a refreshed
 * token; otherwise it sends empty strings.
 */
package cn.norvavio.moffice.main.api

import app.cloud.AccountApi
import cn.norvavio.moffice.main.core.LoginStatusApi
import cn.norvavio.obderio.api.account.AccountQueryApi
import cn.norvavio.obderio.api.account.OAuthApi
import cn.norvavio.obderio.api.account.AccountApi as SecurityApi
import cn.norvavio.obderio.exception.YunException
import cn.norvavio.obderio.model.account.SwitchUsers
import app.logging.Logger2
import kotlin.jvm.JvmStatic

class LoginSdkApi {

    companion object {
        private const val TAG: String = "LoginCore." + "LoginSdkApi"
        /**
         * Default lazy is synchronized, so concurrent first calls still create only one
         * AccountApi.
         */
        private val yunAccount: Lazy<AccountApi> = lazy { AccountApi() }
        private fun getYunAccount() = yunAccount.value

        private val securityApi: Lazy<SecurityApi> = lazy { getYunAccount().getGroupApi()  }

        private val accountQueryApi: Lazy<AccountQueryApi> = lazy { getYunAccount().getAccountQueryApi()  }

        private val managerSessionHandler: Lazy<ManagerSessionAndUserHandler> = lazy { ManagerSessionAndUserHandler.sInstance  }
        private val accountThirdApi: Lazy<OAuthApi> = lazy { getYunAccount().getFileApi()  }

        /**
         * Static for Java callers; nothing here catches exceptions, so failures from token refresh
         * or the query reach the caller.
         */
        @JvmStatic
        @Throws(YunException::class)
        fun getLoginUsers2(ssid: String?, filterRule: String?): SwitchUsers {
            Logger2.log(TAG, "getLoginUsers() ssid:$ssid")
            return if (LoginStatusApi.getInstance().isLoggedIn()) {
                // Tokens are refreshed for this exact path and HTTP method, and only popToken is
                // passed on.
                val certInfo = LoginStatusApi.getInstance().getRefreshedTokens("/api/v3/login/users", "GET")
                getYunAccount().getGroupApi().getPreLoginUsers(
                    ssid,
                    filterRule,
                    LoginStatusApi.getInstance().getSessionId(),
                    certInfo.popToken
                )
            } else {
                // Without a login session, query with empty session and token
                getYunAccount().getGroupApi().getPreLoginUsers(ssid, filterRule, "", "")
            }
        }

    }

}
