/*
 * Connects the customer-service contract to CsManager. initMeeting prepares CsManager, copies the
 * debug flag and registers this object as its callback. In-meeting status updates then come back
 * through updateInMeeting and are sent to the listeners that register and unRegister keep in
 * ICustomerServiceProxy's list. The query methods pass straight through to CsManager, and openCSUI
 * first copies the caller's UrlParam into a CsParam.
 */
package com.sellelor.onemeeting.proxy

import android.app.Activity
import com.sellelor.customer.CsCallBack
import com.sellelor.customer.CsManager
import com.sellelor.customer.bean.CsParam
import com.cydelix.modules.customerservice.ICustomerServiceProxy
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.modules.customerservice.UrlParam

class KefuProxy : ICustomerServiceProxy, CsCallBack {
    override fun initMeeting() {
        // Inside apply the receiver is initMeeting's result, so the labelled this@KefuProxy is
        // needed to register this proxy rather than that object.
        CsManager.initMeeting().apply {
            CsManager.isDebug = ICustomerServiceProxy.isDebug
            CsManager.register(this@KefuProxy)
        }
    }

    override fun getSource(type: Int): Int {
        return CsManager.getSource(type)
    }

    override fun getSourceName(default: String): String {
        return CsManager.getSourceName(default)
    }

    override fun update(source: Int, status: Int, hasNew: Boolean) {
        // nothing
    }

    /**
     * Relays the update to every registered listener; a null list means nothing is delivered.
     */
    override fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {
        ICustomerServiceProxy.callBackList?.forEach {
            it.updateInMeeting(source, status, hasNew)
        }
    }

    override fun isActiveService(): Boolean {
        return CsManager.isActiveService()
    }

    override fun hasNewInMeeting(): Boolean {
        return CsManager.hasNewInMeeting()
    }

    override fun maxUnMuteCount(): Int {
        return CsManager.maxUnMuteCount()
    }

    override fun register(callBack: OnMessageListener) {
        ICustomerServiceProxy.addCallBack(callBack)
    }

    override fun unRegister(callBack: OnMessageListener) {
        ICustomerServiceProxy.removeCallBack(callBack)
    }

    override fun openCSUI(activity: Activity, param: UrlParam) {
        // Copies field by field, so a field added to UrlParam reaches CsManager only if it is also
        // copied here.
        val csParam = CsParam().apply {
            company = param.company
            confId = param.confId
            customerCode = param.customerCode
            email = param.email
            env = param.env
            phone = param.phone
            pType = param.pType
            source = param.source
            sourceName = param.sourceName
            subConfId = param.subConfId
            uid = param.uid
            userName = param.userName
        }
        CsManager.openCSUI(activity, csParam)
    }

    override fun updateMessage(source: Int, sourceName: String, status: Int) {
        CsManager.updateMessage(source, sourceName, status)
    }
}
