/*
 * Reads the bcode query parameter from a Uri or a URL string, and returns an empty string when the
 * parameter is absent or cannot be read.
 */
package cn.norvavio.yun.meeting.common.util

import android.net.Uri
import android.text.TextUtils
import androidx.annotation.Keep
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
object MeetingUrlUtil {
    const val TAG = "MeetingUrlUtil"

    /**
     * A null uri, a missing parameter or an exception, such as getQueryParameter rejecting a
     * non-hierarchical uri, all give an empty string.
     */
    fun getBCode(uri: Uri?):String{
        var bCode = ""
        try {
            bCode =  uri?.getQueryParameter("bcode") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
        }
        LogUtil.d(TAG, "getBridgeCode | bCode is $bCode")
        return bCode
    }

    fun getBCode(url: String?):String{
        var bCode = ""
        try {
            LogUtil.d(TAG, "getBridgeCode | url is $url")
            // A null or empty url returns before parsing. For a/b?bcode=x1 the result is x1.
            if (TextUtils.isEmpty(url)) return ""
            bCode = Uri.parse(url).getQueryParameter("bcode") ?: ""
        }catch (e:Exception){
            e.printStackTrace()
        }
        LogUtil.d(TAG, "getBridgeCode | bCode is $bCode")
        return bCode
    }
}
