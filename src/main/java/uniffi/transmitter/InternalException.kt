/*
 * Declares an exception that carries only a message string and extends kotlin.Exception.
 */
package uniffi.transmitter

@Suppress("UNUSED_ANONYMOUS_PARAMETER")
public class InternalException(message: String) : kotlin.Exception(message)
