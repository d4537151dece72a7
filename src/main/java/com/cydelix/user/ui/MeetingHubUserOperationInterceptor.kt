/*
 * Turns ability checks into intercept decisions: each speaker operation is intercepted exactly
 * when the provider reports it not enabled, and the provider's message is passed through
 * unchanged.
 */
package com.cydelix.user.ui

class MeetingHubUserOperationInterceptor(
    private val userOperationAbilityProvider: UserOperationAbilityProvider
) : UserOperationInterceptor {

    override fun onInterceptCancelSpeaker(): UserOperationInterceptor.InterceptResult {
        // With the provider's default implementation the ability is enabled, so intercept is false
        // and the message null.
        userOperationAbilityProvider.canCancelSpeaker().apply {
            return UserOperationInterceptor.InterceptResult(
                intercept = !enable,
                message = message
            )
        }
    }

    override fun onInterceptMakeSpeaker(): UserOperationInterceptor.InterceptResult {
        userOperationAbilityProvider.canMakeSpeaker().apply {
            return UserOperationInterceptor.InterceptResult(
                intercept = !enable,
                message = message
            )
        }
    }
}
