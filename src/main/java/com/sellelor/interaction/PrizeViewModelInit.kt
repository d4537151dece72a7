/*
 * Factory that returns a new PrizeViewModel on every call.
 */
package com.sellelor.interaction

import com.sellelor.interaction.vm.PrizeViewModel

internal object PrizeViewModelInit : () -> PrizeViewModel {
    override fun invoke(): PrizeViewModel {
        return PrizeViewModel()
    }
}
