/*
 * Builds a feature bitmask by OR-ing the power-of-two flags held in a mutable list, and appends it
 * to URLs as a supports query parameter. The list belongs to the shared instance, so a code added
 * or removed by one caller changes the value every later caller sends.
 */
package cn.norvavio.yun.meeting.common.util

import cn.norvavio.yun.meetingbase.util.LogUtil

open class ApiSupportUtil {
    companion object {
        // 支持多设备接口
        private const val SUPPORT_FUNCTION_MULTI_DEVICE = 1
        private const val SUPPORT_FUNCTION_JOIN_PERMISSION = 2
        // 支持 RTC 后台保活
        const val SUPPORT_RTC_BACKGROUND = 16
        // 支持发送端投屏
        const val SUPPORT_FUNCTION_PROJECTION_SEND = 4
        // 支持接收端投屏
        const val SUPPORT_FUNCTION_PROJECTION_RECEIVE = 8
        //支持云录制v2接口
        const val SUPPORT_V2_YUN_RECORD = 64
        // 云投屏
        const val SUPPORT_CLOUD_CAST = 32
        // 加入会议接口传入qsId
        const val SUPPORT_JOIN_QS_UUID = 128
        const val SUPPORT_MULTI_APP_ID = 256

        const val TAG = "ApiSupportUtil"
        val instance =  ApiSupportUtil()
    }

    /**
     * Starts as 1, 2, 128 and 256, which OR to 387.
     */
    private val supportCodeList = arrayListOf(SUPPORT_FUNCTION_MULTI_DEVICE, SUPPORT_FUNCTION_JOIN_PERMISSION, SUPPORT_JOIN_QS_UUID, SUPPORT_MULTI_APP_ID)

    private fun supportFunction() : Int {
        LogUtil.d(TAG, "supportFunction: $supportCodeList")
        var tempCode = 0
        supportCodeList.forEach {
            tempCode = tempCode or it
        }
        return tempCode
    }

    /**
     * Duplicates stay in the list, but OR counts each bit once, so adding a code twice leaves the
     * mask unchanged.
     */
    fun addSupportCode(supportCode:Int){
        LogUtil.d(TAG, "addSupportCode:$supportCode $supportCodeList")
        supportCodeList.add(supportCode)
    }

    /**
     * Removes one occurrence only, so a code added twice still sets its bit after one removal.
     */
    fun removeSupportCode(supportCode:Int){
        LogUtil.d(TAG, "removeSupportCode:$supportCode $supportCodeList")
        supportCodeList.remove(supportCode)
    }

    /**
     * Returns the mask as if supportCode were present, without changing the list: with the
     * starting list, 16 gives 387 or 16 = 403.
     */
    fun addSupportCodeTemp(supportCode: Int) : Int {
        val temp = arrayListOf<Int>()
        temp.add(supportCode)
        supportCodeList.forEach {
            temp.add(it)
        }

        var tempCode = 0
        temp.forEach {
            tempCode = tempCode or it
        }
        return tempCode
    }

    /**
     * Null or blank input returns an empty string. A URL that already has a query gets &: /a
     * becomes /a?supports=387, and /a?x=1 becomes /a?x=1&supports=387.
     */
    open fun addSupportParameter(url:String?):String{
        if (url.isNullOrBlank()){
            return ""
        }
        if (url.contains("?")){
            return "$url&supports=${getSupportCode()}"
        }else{
            return "$url?supports=${getSupportCode()}"
        }
    }

    open fun getSupportCode(): Int? {
        return supportFunction()
    }
}
