package com.dalralia.sdk.cydelix.feature

import com.dalralia.sdk.cydelix.feature.bean.QSInviteUserBeanWarp

/**
 * Told by QSFeatureManager (addLis / removeLis) whenever its invite list changes.
 */
interface IQSDataListener {
    fun notifyIvsListChange(data: List<QSInviteUserBeanWarp>?)
}
