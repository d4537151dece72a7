/*
 * Three network states; the empty companion object lets extensions be declared on ImNetworkType
 * itself.
 */
package uniffi.im_entity

enum class ImNetworkType {
    
    UNAVAILABLE,
    WI_FI,
    CELLULAR;
    companion object
}
