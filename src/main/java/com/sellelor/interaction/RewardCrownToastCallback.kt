/*
 * Shows the crown tip as a toast, naming the first target user, once a user-info map arrives.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.model.UserInfo

class RewardCrownToastCallback(private val toUserIds: List<Long>,
                               private val activity: AppCompatActivity) :
    (Map<String, UserInfo>) -> Unit {
    override fun invoke(data: Map<String, UserInfo>) {
        val resources = RealInteraction.mContext?.resources ?: return
        // Map keys are ids as strings. first() needs a non-empty toUserIds, and an unknown user
        // gives an empty name.
        val content = resources.getString(
            R.string.gnet_prize_crown_tip2,
            data[toUserIds.first().toString()]?.name ?: ""
        )
            ?: return
        with(Toasts) { activity.toast(content) }
    }
}
