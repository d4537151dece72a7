/*
 * Creates a new InteractionViewModel each time it is invoked, and caches nothing.
 */
package com.sellelor.interaction

import com.sellelor.interaction.vm.InteractionViewModel

internal object InteractionViewModelProvider : () -> InteractionViewModel {
    override fun invoke(): InteractionViewModel {
        return InteractionViewModel()
    }
}
