package com.sellelor.sdk.messenger.nim

/**
 * Each call builds a fresh ReconnectHelper, so retry counts are never shared.
 */
internal object ReconnectHelperFactory : () -> ReconnectHelper {
  override fun invoke(): ReconnectHelper = ReconnectHelper()
}
