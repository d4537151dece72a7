/*
 * Enumerates seven box kinds, and UNSPECIFIED holds ordinal zero.
 */
package uniffi.im_entity

enum class ImBoxType {
    UNSPECIFIED,
    SUBSCRIPTION,
    ASSISTANT,
    ROBOT,
    NEW_SUBSCRIPTION,
    CUSTOM,
    TEAMSPACE;
    companion object
}
