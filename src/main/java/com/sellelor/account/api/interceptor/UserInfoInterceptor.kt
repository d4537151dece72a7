/*
 * Inspects responses on the way back: a successful reply from one of four account or auth
 * endpoints, matched by URL substring, has its data field saved through UserManager's account,
 * while code 14928 logs the user out and broadcasts the leave-office command. The body can be read
 * only once, so a rebuilt response carrying the same text is returned.
 */
package com.sellelor.account.api.interceptor

import com.sellelor.account.UserManager
import com.sellelor.account.constants.LoginCommand
import com.sellelor.account.wrapper.logD
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject

class UserInfoInterceptor : Interceptor {
    private val TAG: String = "UserInfoInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var result: Response
        val url  = request.url.toString()
        // If several substrings match, the earlier branch below wins, in the order account info,
        // short URL, login, lookup, so at most one save happens per response.
        var hasInfo = false
        var isShortUrl = false
        var isLogin = false
        var isLookUp = false
        if (url.contains("/accountserver/account/get") || url.contains("/accountserver/account/patch")) {
            hasInfo = true
        }
        if (url.contains("/accountserver/shorturl/create")){
            isShortUrl = true
        }
        if (url.contains("/authserver/auth/login")){
            isLogin = true
        }
        if (url.contains("/cas/casapi/auth/lookupbyuserid")){
            isLookUp = true
        }
        val response = chain.proceed(request)
        val responseBody = response.body
        val responseBodyStr = responseBody?.string()
        // Non-200 responses and missing bodies skip parsing, but still get their body rebuilt
        // below.
        if (response.code == 200 && responseBodyStr != null) {
            try {
                val jsonObject = JSONObject(responseBodyStr)
                // optInt yields 0 when "code" is absent or not a number, so such a body takes the
                // success branch.
                val code = jsonObject.optInt("code")
                if (code == 0){
                    var data : Any?
                    if (jsonObject.opt("data") is JSONObject) {
                        data = jsonObject.optJSONObject("data")
                    } else if (jsonObject.opt("data") is JSONArray) {
                        data = jsonObject.optJSONArray("data")
                    } else {
                        data = jsonObject.opt("data")
                    }
                    if (data != null) {
                        if (hasInfo) {
                            logD(TAG,"saveUserInfoJson: $data")
                            UserManager.getAccount().saveUserInfoJson(data.toString())
                        } else if (isShortUrl) {
                            logD(TAG,"saveShortUrlJson: $data")
                            UserManager.getAccount().saveShortUrlJson(data.toString())
                        } else if (isLogin) {
                            logD(TAG,"saveLoginInfoJson: $data")
                            UserManager.getAccount().saveLoginInfoJson(data.toString())
                        }else if (isLookUp) {
                            logD(TAG,"saveLookUpInfoJson: $data")
                            // Lookup data that arrives as an array is reduced to its first object
                            // before saving.
                            if (data is JSONArray){
                                UserManager.getAccount().saveLookUpInfoJson((data as JSONArray).optJSONObject(0).toString())
                            }else{
                                UserManager.getAccount().saveLookUpInfoJson(data.toString())
                            }
                        }
                    }
                }else if (code == 14928) {
                    // account disabled or deleted by the administrator
                    logD(TAG,"此账号已被管理员禁用或注销")
                    UserManager.logout()
                    UserManager.sendLogoutBroadcast(LoginCommand.LEAVE_OFFICE)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // string() consumed the original body, so a fresh one is built from the saved text with
        // the same content type; when there was no body, an empty one without a content type is
        // used.
        val respBody: ResponseBody? = if (responseBody != null) ResponseBody.create(
            responseBody.contentType(),
            responseBodyStr ?: ""
        ) else ResponseBody.create(null, "")
        result = response.newBuilder().body(respBody).build()
        return result
    }

}
