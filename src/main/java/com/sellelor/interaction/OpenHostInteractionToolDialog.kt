/*
 * Opens the host interaction tool dialog, passing whether red packets are enabled and the lottery
 * setting as RealInteraction reports them at the moment of the call.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.host.HostInteractionDialogFragment

internal object OpenHostInteractionToolDialog : (AppCompatActivity) -> Unit {
    override fun invoke(activity: AppCompatActivity) {
        HostInteractionDialogFragment.newInstance(RealInteraction.isRedPacketEnabled(), RealInteraction.interactionConfig.lottery).show(activity.supportFragmentManager, HostInteractionDialogFragment::class.java.simpleName)
    }
}
