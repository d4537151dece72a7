/*
 * Declares the metrics operations that NtpNetworkBootstrap implements: a suspending flush,
 * registering a metrics event listener with an optional dispose bag, and unregistering all
 * listeners.
 */
package uniffi.network

import uniffi.ffi.NtpDisposeBag

interface NtpNetworkBootstrapInterface {
    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    suspend fun `flushNetworkMetrics`()
    
    fun `registerNetworkMetricsEventListener`(`handler`: NetworkMetricsEventListener, bag: NtpDisposeBag?): NtpDisposeBag
    
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun `unregisterAllNetworkMetricsEventListener`()
    
    
    companion object
}
