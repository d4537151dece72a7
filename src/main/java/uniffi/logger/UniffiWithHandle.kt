/*
 * Declares an empty singleton; it has no members or state.
 */
package uniffi.logger

object UniffiWithHandle
