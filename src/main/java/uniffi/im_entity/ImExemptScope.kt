/*
 * Four exempt scopes; the empty companion object lets companion extension functions attach.
 */
package uniffi.im_entity

enum class ImExemptScope {
    UNSPECIFIED,
    NOT_ANYONE,
    ONLY_OWNER,
    MODERATOR_LIST;
    companion object
}
