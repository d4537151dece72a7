/*
 * Two-value ordering choice, ASC or DESC; the empty companion lets extension members attach.
 */
package uniffi.im_entity

enum class ImQueryOrder {
    ASC,
    DESC;

    companion object
}
