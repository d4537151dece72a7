/*
 * Declares an empty public singleton object.
 */
package uniffi.transmitter

public object UniffiWithHandle
