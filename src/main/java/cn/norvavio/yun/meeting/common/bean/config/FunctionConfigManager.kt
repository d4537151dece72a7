/*
 * Holds one app-wide set of disabled feature IDs. initConfig empties the set and fills it with a
 * preset picked by the AppUtil build checks. Callers can then block more IDs with
 * addFuncToBlackList, and isFuncAvailable treats any ID not in the set as enabled. Because
 * initConfig and onClear both empty the set, IDs added before either call are lost, so extra
 * blocks must be added after initConfig.
 */
package cn.norvavio.yun.meeting.common.bean.config

import android.util.Log

import androidx.annotation.Keep

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

@Keep
class FunctionConfigManager {

    companion object {
        private const val TAG = "FunctionConfigManager"

        // function
        const val FUNCTION_RILI = 1
        const val FUNCTION_RILI_FILTER = 2
        const val FUNCTION_SHARE_FILE = 3
        const val FUNCTION_ADD_ATTACHMENT = 4
        const val FUNCTION_DW = 5
        const val FUNCTION_RECHARGE = 6
        const val FUNCTION_BUGLY = 7
        const val FUNCTION_LOG = 8
        const val FUNCTION_APP_UPDATE = 9
        /**
         * Values jump from 9 to 16 here and from 25 to 32 at FUNCTION_SHARE_SCREEN; this class
         * only tests IDs for equality, so the gaps have no effect on it.
         */
        const val FUNCTION_PRIVACY = 16
        const val FUNCTION_SCAN = 17
        const val FUNCTION_THIRD_LOGIN_WECHAT = 18
        const val FUNCTION_THIRD_LOGIN_QQ = 19
        const val FUNCTION_CHAT = 20
        const val FUNCTION_PERSONAL_CHANGE = 21
        const val FUNCTION_TIME_REMAINING = 22
        const val FUNCTION_HELP = 23
        const val FUNCTION_CLIPBOARD = 24
        const val FUNCTION_TV = 25
        const val FUNCTION_SHARE_SCREEN = 32
        const val FUNCTION_REPORT = 33
        const val FUNCTION_FLOAT = 34
        const val FUNCTION_SCORE = 35
        const val FUNCTION_RILI_URL = 36
        const val FUNCTION_CONTACTS = 37
        const val FUNCTION_WHITEBOARD = 38

        @JvmStatic
        val instance: FunctionConfigManager
            get() = Holder.instance
    }

    /**
     * Source-only marker on Int parameters that does no checking at runtime, so any Int is
     * accepted, including values with no matching constant.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.TYPE)
    annotation class FunctionType

    object Holder {
        val instance = FunctionConfigManager()
    }

    /**
     * IDs of disabled features; an empty set means every feature is reported available.
     */
    private val mFunctionBlackSet: MutableSet<Int> = mutableSetOf()

    /**
     * 默认配置
     */
    private fun initDefaultConfig() {
        LogUtil.d(TAG, "initDefaultConfig")
    }

    private fun initWoaConfig() {
        LogUtil.d(TAG, "initWoaConfig")
        mFunctionBlackSet.add(FUNCTION_RILI)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_WECHAT)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_QQ)
    }

    /**
     * Same as the WOA preset plus FUNCTION_SHARE_SCREEN.
     */
    private fun initWpsConfig() {
        LogUtil.d(TAG, "initWpsConfig")
        mFunctionBlackSet.add(FUNCTION_RILI)
        mFunctionBlackSet.add(FUNCTION_SHARE_SCREEN)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_WECHAT)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_QQ)
    }

    private fun initYgSoftConfig() {
        LogUtil.d(TAG, "initYgSoftConfig")
        mFunctionBlackSet.add(FUNCTION_RILI)
        mFunctionBlackSet.add(FUNCTION_ADD_ATTACHMENT)
        mFunctionBlackSet.add(FUNCTION_DW)
        mFunctionBlackSet.add(FUNCTION_RECHARGE)
        mFunctionBlackSet.add(FUNCTION_PERSONAL_CHANGE)
        mFunctionBlackSet.add(FUNCTION_TIME_REMAINING)
        mFunctionBlackSet.add(FUNCTION_CLIPBOARD)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_WECHAT)
        mFunctionBlackSet.add(FUNCTION_THIRD_LOGIN_QQ)
        mFunctionBlackSet.add(FUNCTION_SCAN)
        mFunctionBlackSet.add(FUNCTION_SHARE_SCREEN)
        mFunctionBlackSet.add(FUNCTION_HELP)
        mFunctionBlackSet.add(FUNCTION_REPORT)
        mFunctionBlackSet.add(FUNCTION_TV)
        mFunctionBlackSet.add(FUNCTION_SCORE)
    }

    fun addFuncToBlackList(type: @FunctionType Int) {
        mFunctionBlackSet.add(type)
    }

    /**
     * The set ignores duplicates and IDs it already holds; an empty list changes nothing.
     */
    fun addFuncToBlackList(funcList: List<Int>) {
        for (i in funcList) {
            mFunctionBlackSet.add(i)
        }
    }

    fun initConfig() {
        LogUtil.d(TAG, "initConfig")
        mFunctionBlackSet.clear()
        // The first true check wins, so a build for which both isWOA and isWPS hold gets only the
        // WOA preset; when nothing matches, the set stays empty.
        when {
            AppUtil.isWOA() -> {
                initWoaConfig()
            }
            AppUtil.isYgSoft() -> {
                initYgSoftConfig()
            }
            AppUtil.isWPS() -> {
                initWpsConfig()
            }
            else -> {
                initDefaultConfig()
            }
        }
    }

    // function config
    fun isFuncAvailable(type: @FunctionType Int): Boolean {
        // For example, after the WPS preset, FUNCTION_SHARE_SCREEN (32) gives false and
        // FUNCTION_CHAT (20) gives true.
        return !mFunctionBlackSet.contains(type)
    }

    fun onClear() {
        mFunctionBlackSet.clear()
    }

    fun printFunctionBlacks() {
        LogUtil.d(TAG, "printFunctionBlacks | mFunctionBlackSet  = $mFunctionBlackSet")
        Log.d(TAG, "printFunctionBlacks | mFunctionBlackSet  = $mFunctionBlackSet")
    }
}
