/*
 * Callback contract reporting one success-or-failure outcome through result.
 */
package cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel

interface IThirdOpenSetting {
    fun result(success: Boolean)
}
