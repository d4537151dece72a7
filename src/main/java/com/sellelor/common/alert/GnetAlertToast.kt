/*
 * Builds top-gravity FakeToast alerts through chained builder calls, shows them at once and
 * returns the shown toast to the caller. showLoading has its own chain that enables a loading
 * indicator, sets a max width and defaults duration to -1. The four status methods all go through
 * showAlert, differ only in the icon drawable, and default to a 1500 duration.
 */
package com.sellelor.common.alert

import android.content.Context
import android.view.Gravity

import com.sellelor.common.R

object GnetAlertToast {

    // --- 1. Loading 提示 ---
    fun showLoading(context: Context?, message: String, duration: Long = -1, offsetY: Int = 0, width: Int = 0): FakeToast {
        return FakeToast(context)
            .message(message)
            .gravity(Gravity.TOP)
            .enableLoading()
            .duration(duration)
            .offsetY(offsetY)
            .maxWidth(width)
            .also { it.show() }
    }




    // --- 公用方法：构造图标 Toast ---
    private fun showAlert(context: Context?, iconRes: Int, message: String, duration: Long, offsetY: Int): FakeToast {
        return FakeToast(context)
            .message(message)
            .icon(iconRes)
            .gravity(Gravity.TOP)
            .duration(duration)
            .offsetY(offsetY)
            .also { it.show() }
    }

    // --- 2. Success 成功提示 ---
    fun showSuccess(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_success, message, duration, offsetY)
    }

    // --- 3. Error 错误提示 ---
    fun showError(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_error, message, duration, offsetY)
    }

    // --- 4. Warning 警告提示 ---
    fun showWarning(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_warning, message, duration, offsetY)
    }

    // --- 5. Info 信息提示 ---
    fun showInfo(context: Context?, message: String, duration: Long = 1500, offsetY: Int = 0): FakeToast {
        return showAlert(context, R.drawable.gnet_ic_alert_info, message, duration, offsetY)
    }

}
