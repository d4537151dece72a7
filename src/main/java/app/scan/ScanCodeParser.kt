/*
 * Turns a scanned code string into a link id and reports it in a two-slot list as an access code,
 * a link id, or both; parseScanCode builds on extractLinkId.
 */
package app.scan

import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.StringUtil

/**
 * 扫码结果解析器
 */
object ScanCodeParser {

    /**
     * Null or empty input, or an exception from getUrlLinkId, yields null; the id "meeting"
     * becomes "", which parseScanCode then rejects.
     */
    fun extractLinkId(qrCode: String?): String? {
        if (qrCode == null || qrCode.isEmpty()) return null
        var linkId: String? = null
        try {
            linkId = CommonUtil.getUrlLinkId(qrCode)
            linkId = if ("meeting" == linkId) "" else linkId
            LogUtil.i("ScanCodeHandler", "loadUrl  | link_code =$linkId")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return linkId
    }

    /**
     * 解析扫码结果，提取 accessCode 和 linkId
     * @return [accessCode, linkId]，解析失败返回 null
     */
    fun parseScanCode(qrCode: String?): ArrayList<String?>? {
        val linkId = extractLinkId(qrCode) ?: return null
        LogUtil.d("ScanCodeHandler", "parseCode | qrCode = $qrCode")
        if (linkId.isEmpty()) return null

        val checkAccess = StringUtil.isNumeric(linkId)
        val checkLink = linkId.isNotEmpty()

        if (!checkAccess && !checkLink) return null

        LogUtil.d("ScanCodeHandler", "parseCode | isAccessCode=$checkAccess isLinkId=$checkLink")
        val result = ArrayList<String?>()
        // Slot 0 is filled only for ids StringUtil.isNumeric accepts; checkLink is always true
        // past the empty check, so a numeric id gives [id, id] and any other gives [null, id].
        result.add(if (checkAccess) linkId else null)
        result.add(if (checkLink) linkId else null)
        return result
    }
}
