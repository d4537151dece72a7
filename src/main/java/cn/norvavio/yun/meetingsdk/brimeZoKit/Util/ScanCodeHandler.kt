/*
 * Turns a scanned QR string into a two-slot list holding a meeting number and a link id.
 * parseLinkId extracts the id from the string through CommonUtil and treats the id "meeting" as
 * absent. parseScanCode then fills slot 0 only when StringUtil.isNumeric accepts the id, and fills
 * slot 1 with the id itself.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.Util

import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.StringUtil

/**
 * Description: 扫码结果处理
 *
 */
class ScanCodeHandler {
    companion object {
        /**链接分享码 linkCode*/
        fun parseScanCode(record: String?): List<String?>? {
            // Null, empty or unparsable input ends here as null; an id of "meeting" becomes empty
            // and returns null at the final return.
            val code = parseLinkId(record) ?: return null
            LogUtil.d("ScanCodeHandler", "parseCode | qrCode = $record")
            if (code.isNotEmpty()) {
                val isAccessCode = StringUtil.isNumeric(code)
                val isLinkId = code.isNotEmpty()
                if (!isAccessCode && !isLinkId) {
                    return null
                }
                LogUtil.d("ScanCodeHandler", "parseCode | isAccessCode=$isAccessCode isLinkId=$isLinkId")
                // Slot order is fixed: index 0 holds the meeting number or null, and index 1 holds
                // the link id, so "abX" yields [null, "abX"].
                return arrayListOf<String?>().apply {
                    add(if (isAccessCode) code else null) //会议号
                    add(if (isLinkId) code else null) //linkId
                }
            }
            return null
        }

        private fun parseLinkId(record: String?): String? {
            if (record.isNullOrEmpty()) return null
            var linkId: String? = null
            try {
                linkId = CommonUtil.getUrlLinkId(record)
                // The id "meeting" becomes an empty string, which parseScanCode rejects.
                if ("meeting" == linkId) {
                    linkId = ""
                }
                LogUtil.i("ScanCodeHandler", "loadUrl  | link_code =$linkId")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return linkId
        }
    }
}
