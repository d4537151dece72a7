/*
 * The contract that LoginFacade forwards user id updates, session JSON and login requests to.
 */
package app.login

import android.content.Context
import org.json.JSONObject

/** 登录能力接口（外部可注册具体实现）。 */
interface LoginAbility {
    fun configUpdateUserId(userId: String)
    fun consumptionSession(jsonObject: JSONObject)
    fun invokeLogin(context: Context)
}
