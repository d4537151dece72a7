/*
 * A fallback LoginAbility that only logs each call under Logger2's default tag. It does not store
 * the user id, read the session JSON or start a login.
 */
package app.login

import android.content.Context
import app.logging.Logger2
import org.json.JSONObject

/**
 * 默认兜底实现：仅打印日志，不做任何真实业务。
 */
class DefaultLoginAbility : LoginAbility {
    override fun configUpdateUserId(userId: String) {
        Logger2.info("DefaultLoginAbilityConfig: configUpdateUserId() $userId")
    }

    override fun consumptionSession(jsonObject: JSONObject) {
        Logger2.info("DefaultLoginAbilityConfig: consumptionSession()")
    }

    override fun invokeLogin(context: Context) {
        Logger2.info("DefaultLoginAbilityConfig: invokeLogin()")
    }
}
