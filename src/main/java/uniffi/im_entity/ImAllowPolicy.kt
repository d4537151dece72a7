/*
 * Three-state permission: UNSPECIFIED stays distinct from explicit allow or deny.
 */
package uniffi.im_entity

enum class ImAllowPolicy {
    UNSPECIFIED,
    ALLOWED,
    NOT_ALLOWED;

    companion object
}
