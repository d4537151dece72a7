/*
 * Declares a singleton object that has no members.
 */
package uniffi.transmitter

object NoHandle
