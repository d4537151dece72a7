/*
 * Supplies a new SignViewModel on every call; no instance is cached.
 */
package com.sellelor.interaction

import com.sellelor.interaction.vm.SignViewModel

object SignViewModelProvider : () -> SignViewModel {
  override fun invoke(): SignViewModel = SignViewModel()
}
