package uniffi.im_foreign_trait

import uniffi.network.NtpMethod
import uniffi.network.FfiConverterTypeNtpMethod

/**
 * Gives the headers of an IM request, from the headers so far, its scene, URL and method.
 */
public interface ImRequestHeaderProvider {
    fun `headers`(`headers`: Map<String, String>, `scene`: ImHeaderScene, `url`: String, `method`: NtpMethod): Map<String, String>

    companion object
}
