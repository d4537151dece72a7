package uniffi.network


/**
 * Gives the headers of a request, from the headers so far, its URL and method.
 */
public interface HttpRequestAdapter {
    fun `prepare`(`headers`: Map<String, String>, `url`: String, `method`: NtpMethod): Map<String, String>

    companion object
}
