/*
 * Shows the star tip as a toast for the first target user once a user-info map arrives.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.common.mvvm.ext.Toasts
import com.sellelor.interaction.model.UserInfo

class RewardStarToastCallback(private val toUserIds: List<Long>,
                              private val activity: AppCompatActivity) :
    (Map<String, UserInfo>) -> Unit {
    override fun invoke(data: Map<String, UserInfo>) {
        val resources = RealInteraction.mContext?.resources ?: return
        // Keys are ids as strings. toUserIds must be non-empty, and an unknown user gives an empty
        // name.
        val text = resources.getString(
            R.string.gnet_prize_star_tip2,
            data[toUserIds.first().toString()]?.name ?: ""
        )
            ?: return

        // A null result skips the toast.
        val content = RealInteraction.replaceHostRoleNameIfNeeded(text) ?: return
        with(Toasts) { activity.toast(content) }
    }
}
