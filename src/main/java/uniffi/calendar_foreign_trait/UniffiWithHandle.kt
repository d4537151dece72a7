/*
 * Declares an empty internal object with no members or behavior.
 */
package uniffi.calendar_foreign_trait

internal object UniffiWithHandle {
}
