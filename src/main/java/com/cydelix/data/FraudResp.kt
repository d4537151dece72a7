/*
 * User anti-fraud status; the tip is shown only when antiFraudTips equals 1.
 */
package com.cydelix.data

data class FraudResp(val userId:Int,val userStatus: Int,val userCorpType:Int,val antiFraudTips:Int){
    /**
     *防诈骗
     */
    fun showFraudTip():Boolean{
        return antiFraudTips == 1
    }
}
