/*
 * A plain exception that carries only a message and adds no fields or behaviour.
 */
package uniffi.kimcore

class InternalException(message: String) : kotlin.Exception(message)
