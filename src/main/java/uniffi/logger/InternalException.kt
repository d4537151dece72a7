package uniffi.logger

/**
 * Carries only a message; no error buffer or code is attached.
 */
public class InternalException(message: String) : Exception(message)
