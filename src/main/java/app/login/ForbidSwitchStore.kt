/*
 * Reads each forbid flag from LoginSdkManager preferences on every call, falling back to false
 * when the key is absent.
 */
package app.login

import cn.norvavio.moffice.main.LoginSdkManager

/**
 * 基于本地持久化 preferences 的默认实现。
 */
class ForbidSwitchStore : ForbidSwitch {
    override fun isWpsSidForbidden(): Boolean =
        LoginSdkManager.getInstance().preferences
                .getBoolean("key_forbid_wpssid_switch", false)

    override fun isKsoSidForbidden(): Boolean =
        LoginSdkManager.getInstance().preferences
                .getBoolean("key_forbid_ksosid_switch", false)
}
