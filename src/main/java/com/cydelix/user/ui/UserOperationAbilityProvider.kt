/*
 * Reports whether speaker operations are allowed; by default each operation is enabled with no
 * message.
 */
package com.cydelix.user.ui

import androidx.annotation.StringRes

interface UserOperationAbilityProvider {

    fun canCancelSpeaker(): AbilityInfo = AbilityInfo()

    fun canMakeSpeaker(): AbilityInfo = AbilityInfo()

    data class AbilityInfo(val enable: Boolean = true, @StringRes val message: Int? = null)
}
