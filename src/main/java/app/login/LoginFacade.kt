/*
 * A static facade that routes login operations to a replaceable LoginAbility. It starts as
 * DefaultLoginAbility until registerLoginAbility swaps it, and login passes the context from
 * LoginSdkManager. The two forbid properties read a flag through ForbidSwitch, write that value
 * back under the same preferences key, log it and return it. Because of that write-back, every
 * property read also performs an edit and apply.
 */
package app.login

import app.logging.Logger2
import cn.norvavio.moffice.main.LoginSdkManager
import org.json.JSONObject

/** 登录相关操作入口，可注册具体的 [LoginAbility] 实现。 */
class LoginFacade {
    companion object {
        /**
         * This is fixed to ForbidSwitchStore; unlike loginAbility, it cannot be replaced.
         */
        private val forbidSwitch: ForbidSwitch = ForbidSwitchStore()
        private var loginAbility: LoginAbility = DefaultLoginAbility()

        fun updateUserId(userId: String) {
            loginAbility.configUpdateUserId(userId)
        }

        fun handleSession(jsonObject: JSONObject) {
            loginAbility.consumptionSession(jsonObject)
        }

        fun login() {
            loginAbility.invokeLogin(LoginSdkManager.getInstance().context)
        }

        /** 读取 ksoSid 禁用开关，并写入本地 preferences。 */
        val isKsoSidForbidden: Boolean
            get() {
                val forbidKsosid = forbidSwitch.isKsoSidForbidden()
                // The key matches the one ForbidSwitchStore reads, so the stored value is the
                // value just read.
                LoginSdkManager.getInstance().preferences
                    .edit()
                    .putBoolean("key_forbid_ksosid_switch", forbidKsosid)
                    .apply()
                Logger2.debug("isForbidKsosid :  $forbidKsosid")
                return forbidKsosid
            }

        /** 读取 wpsSid 禁用开关，并写入本地 preferences。 */
        val isWpsSidForbidden: Boolean
            get() {
                val isForbidWpssid = forbidSwitch.isWpsSidForbidden()
                LoginSdkManager.getInstance().preferences
                    .edit()
                    .putBoolean("key_forbid_wpssid_switch", isForbidWpssid)
                    .apply()
                Logger2.debug("isForbidWpssid :  $isForbidWpssid")
                return isForbidWpssid
            }


        /**
         * Every later updateUserId, handleSession and login call goes to the new implementation.
         */
        fun registerLoginAbility(loginAbilityImp: LoginAbility) {
            loginAbility = loginAbilityImp
        }
    }
}
