/*
 * Declares NoHandle, a stateless singleton object with no members.
 */
package uniffi.frame

internal object NoHandle
