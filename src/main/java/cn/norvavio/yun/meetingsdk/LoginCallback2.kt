/*
 * Turns the HTTP answer to kMeetingLogin into one ILogin result: code 0 with the decrypted wpsSid,
 * or code -1006 with the login-info message and an empty sid.
 */
package cn.norvavio.yun.meetingsdk

import android.text.TextUtils
import android.util.Log

import cn.norvavio.yun.meeting.common.constant.KMeetingConstant
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback
import cn.norvavio.yun.meeting.common.util.EncryptDecryptUtil
import cn.norvavio.yun.meetingsdk.bean.KMeetingLoginBean
import cn.norvavio.yun.meetingsdk.kit.ILogin

class LoginCallback2(private val login: ILogin?) : HttpCallback<KMeetingLoginBean>() {
    /**
     * The server's errorCode and message are only logged, and the caller receives the generic
     * -1006.
     */
    override fun onFailed(statusCode: Int, errorCode: Int, errorMsg: String?) {
        Log.d(TAG, "KMeeting Login Fail errorCode = $errorCode   errorMsg = $errorMsg")
        login?.result(
            -1006,
            KMeetingConstant.CodeMsg.ERROR_MSG_LOGIN_INFO(),
            ""
        )
    }

    /**
     * A null bean, an empty wps_sid and any exception, including one thrown during decryption, all
     * give the same -1006. The sid is decrypted with the sk from KMeetingConstant, and the result
     * is still 0 when decryption yields an empty value.
     */
    override fun onSucceed(statusCode: Int, data: KMeetingLoginBean?) {
        val mLoginBean = data as KMeetingLoginBean?
        Log.d(TAG, "KMeeting Login Success")
        try {
            if (mLoginBean != null) {
                val eWpsSid = mLoginBean.wps_sid
                if (TextUtils.isEmpty(eWpsSid)) {
                    Log.d(TAG, "eWpsSid is null")
                    login?.result(
                        -1006,
                        KMeetingConstant.CodeMsg.ERROR_MSG_LOGIN_INFO(),
                        ""
                    )
                } else {
                    val wpsSid: String? = EncryptDecryptUtil.decrypt(
                        KMeetingConstant.Authentication.getsSk(),
                        eWpsSid
                    )
                    Log.d(TAG, "KMeeting Login wpsSid is empty = ${TextUtils.isEmpty(wpsSid)}")
                    login?.result(0, "", wpsSid)
                }
            } else {
                login?.result(
                    -1006,
                    KMeetingConstant.CodeMsg.ERROR_MSG_LOGIN_INFO(),
                    ""
                )
            }
        } catch (e: Exception) {
            Log.d(TAG, "KMeeting Login Have Exception is " + e.message)
            login?.result(
                -1006,
                KMeetingConstant.CodeMsg.ERROR_MSG_LOGIN_INFO(),
                ""
            )
        }
    }

    companion object {
        private const val TAG: String = "KMeeting"
    }
}
