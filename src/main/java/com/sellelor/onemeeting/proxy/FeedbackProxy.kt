/*
 * Configures LogManager for logs, problem diagnosis and customer service, and forwards feedback,
 * report and user-profile calls to it. Constructing the proxy runs init, which sets the SDK
 * version, log path and an area-code listener backed by AreaChoiceActivity before LogManager.init.
 * openFeedback also installs a customer listener that turns a JSON string into a CsParam and opens
 * the online service screen.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.sellelor.customer.bean.CsParam
import com.sellelor.customer.ui.CustomerServiceActivity
import com.sellelor.log.LogManager
import com.sellelor.log.UserConfig
import com.cydelix.TangSdkApp
import com.sellelor.component.area.AreaChoiceActivity
import com.cydelix.modules.feedback.IFeedbackProxy
import com.cydelix.sdk.TangInterface
import org.json.JSONObject

/**
 * @Description: 日志、问题诊断、以及客服操作
 */
class FeedbackProxy : IFeedbackProxy {

    /**
     * Setup runs at construction, so a later init call through the interface repeats it.
     */
    init {
        init()
    }

    override fun init() {
        // Version, log path and the area listener are set before LogManager.init runs further
        // below.
        LogManager.setGNetTangVersion(TangInterface.getTangSdkVersion())
            .setLogPath(TangSdkApp.logPath)
            .setOnAreaChoiceListener(object : LogManager.OnAreaChoiceListener {
                override fun chooseAreaCode(activity: Activity) {
                    AreaChoiceActivity.chooseAreaCode(activity)
                }

                // The area picker's result is handed back through AreaChoiceActivity, which
                // delivers the chosen number to success.
                override fun onActivityResult(
                    requestCode: Int,
                    resultCode: Int,
                    data: Intent?,
                    success: ((number: String) -> Unit)?
                ) {
                    AreaChoiceActivity.onActivityResult(requestCode, resultCode, data, success)
                }
            })
        LogManager.init(Utils.getApp(), true)
    }

    override fun openFeedback(activity: Activity, hasRedDot: Boolean, customerParam: String) {
        LogManager.openFeedback(activity, hasRedDot, customerParam)
        // The customer listener is replaced on every openFeedback call and set only after the
        // feedback screen is requested.
        LogManager.setOnCustomerListener(object : LogManager.OnCustomerListener {
            override fun openCSUI(activity: Activity, customerParam: String) {
                // org.json throws a JSONException if customerParam is not a JSON object or any key
                // read below is missing, and getInt also fails on a non-numeric source.
                val json = JSONObject(customerParam)
                val param = CsParam()
                param.uid = json.getString("uid")
                param.userName = json.getString("userName")
                param.email = json.getString("email")
                param.phone = json.getString("phone")
                param.customerCode = json.getString("customerCode")
                // company is always left empty and never read from the JSON.
                param.company = ""
                param.env = json.getString("env")
                param.source = json.getInt("source")
                param.sourceName = json.getString("sourceName")
                param.subConfId = json.getString("subConfId")
                CustomerServiceActivity.openOnlineServiceUI(activity, param)
            }
        })
    }

    override fun openReport(activity: Activity) {
        LogManager.openReport(activity)
    }

    override fun setUserConfig(userId: Int?, name: String?, mobile: String?, email: String?) {
        // Null arguments are copied into UserConfig unchanged.
        LogManager.setConfig(UserConfig().apply {
            this.userId = userId
            this.name = name
            this.mobile = mobile
            this.email = email
        })
    }

}
