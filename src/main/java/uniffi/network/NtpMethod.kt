/*
 * Enumerates seven HTTP methods, from GET through OPTIONS.
 */
package uniffi.network

enum class NtpMethod {
    GET,
    POST,
    PUT,
    DELETE,
    PATCH,
    HEAD,
    OPTIONS;
    companion object
}
