/*
 * Decrypts tokens into strings with AES/ECB/PKCS5PADDING and a null IV. Every method derives the
 * key the same way: a key string is UTF-8 encoded, Base64 encoded with the URL_SAFE and NO_WRAP
 * flags, and hashed with Md5Util, and the bytes of that hash text become the AES key. The token is
 * Base64 decoded with the same flags, decrypted and read back as a string. A null token, a
 * decoding failure or a decryption failure each return an empty string instead of throwing.
 */
package cn.norvavio.yun.meeting.common.util

import android.util.Base64
import android.util.Base64.NO_WRAP
import android.util.Base64.URL_SAFE
import cn.norvavio.yun.meetingbase.util.AESUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.Md5Util
import java.nio.charset.StandardCharsets
import kotlin.jvm.JvmStatic

object DecodeHelper {
    private const val TAG = "DecodeHelper"

    @JvmStatic
    fun decodeWpsSidFromToken(key: String?, token: String?): String {
        LogUtil.d(TAG, "decodeWpsSidFromToken---->")
        val keyBase64 = Base64.encodeToString(key?.toByteArray(StandardCharsets.UTF_8), URL_SAFE or NO_WRAP)
        val keyMd5 = Md5Util.getStringMD5(keyBase64)
        var wpssid = ""
        token?.let {
            try {
                val tokenBase64 = Base64.decode(it.toByteArray(), URL_SAFE or NO_WRAP)
                LogUtil.d(TAG, "tokenBase64:$tokenBase64")
                val  sidByte: ByteArray  = AESUtil.decryptCore(
                    tokenBase64,
                    keyMd5?.toByteArray() ,
                    null, "AES/ECB/PKCS5PADDING"
                )
                // Kotlin's String(ByteArray) decodes the bytes as UTF-8.
                wpssid = String(sidByte)
            } catch (e:Exception){
                e.printStackTrace()
                LogUtil.e(TAG, e.message)
            }
            LogUtil.d(TAG, "decodeWpsSidFromToken success:${wpssid.isNotEmpty()}")
        }
        return wpssid
    }

    @JvmStatic
    fun decodeWpsSidFromToken(userId: String?, accessCode: String?, token: String?): String {
        LogUtil.d(TAG, "decodeWpsSidFromToken----> userId:$userId")
        var wpssid = ""
        // The key is derived only when a token is present.
        token?.let {
            val key = getWpsIdKey(userId, accessCode)
            try {
                val tokenBase64 = Base64.decode(it.toByteArray(), URL_SAFE or NO_WRAP)
                LogUtil.d(TAG, "tokenBase64:$tokenBase64")
                val  sidByte: ByteArray  = AESUtil.decryptCore(
                    tokenBase64,
                    key?.toByteArray() ,
                    null, "AES/ECB/PKCS5PADDING"
                )
                wpssid = String(sidByte)
            } catch (e:Exception){
                e.printStackTrace()
                LogUtil.e(TAG, e.message)
            }
            LogUtil.d(TAG, "decodeWpsSidFromToken success:${wpssid.isNotEmpty()}")
        }
        return wpssid
    }

    @JvmStatic
    fun decodeShareLicense(deviceID: Int?, deviceUUID: String?, licenseToken: String?): String {
        LogUtil.d(TAG, "decodeShareLicense----> deviceID:$deviceID , deviceUUID:$deviceUUID")
        var info: String = ""
        licenseToken?.let {
            val key = getLicenseKey(deviceID, deviceUUID)
            try {
                val tokenBase64 = Base64.decode(it.toByteArray(), URL_SAFE or NO_WRAP)
                LogUtil.d(TAG, "tokenBase64:$tokenBase64")
                val  sidByte: ByteArray  = AESUtil.decryptCore(
                    tokenBase64,
                    key?.toByteArray() ,
                    null, "AES/ECB/PKCS5PADDING"
                )
                info = String(sidByte)
            } catch (e:Exception){
                e.printStackTrace()
                LogUtil.e(TAG, e.message)
            }
            LogUtil.d(TAG, "decodeShareLicense success:${info.isNotEmpty()}")
        }
        return info
    }

    private fun getLicenseKey(deviceID: Int?, deviceUUID: String?): String? {
        // Joined with a colon: 7 and abc give 7:abc, which is then encoded and hashed.
        val keyStr = String.format("%d:%s", deviceID, deviceUUID)
        val keyBase64 = Base64.encodeToString(keyStr.toByteArray(StandardCharsets.UTF_8), URL_SAFE or NO_WRAP)
        return Md5Util.getStringMD5(keyBase64)
    }

    private fun getWpsIdKey(userId: String?, accessCode: String?): String? {
        // Includes the value of AppUtil.getDeviceId(). A null userId or accessCode appears as the
        // text null, because String.format prints null for %s.
        val keyStr = String.format("%s:%s:%s", userId, AppUtil.getDeviceId(), accessCode)
        val keyBase64 = Base64.encodeToString(keyStr.toByteArray(StandardCharsets.UTF_8), URL_SAFE or NO_WRAP)
        return Md5Util.getStringMD5(keyBase64)
    }

}
