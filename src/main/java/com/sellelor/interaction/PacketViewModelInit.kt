/*
 * Factory function object that builds a new RedPacketViewModel each time it is invoked.
 */
package com.sellelor.interaction

import com.sellelor.interaction.vm.RedPacketViewModel

internal object PacketViewModelInit : () -> RedPacketViewModel {
    override fun invoke(): RedPacketViewModel {
        return RedPacketViewModel()
    }
}
