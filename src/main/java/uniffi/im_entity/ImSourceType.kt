/*
 * Source kinds; UNSPECIFIED is declared first, so its ordinal is 0.
 */
package uniffi.im_entity

enum class ImSourceType {
    
    UNSPECIFIED,
    TEAMSPACE;

    companion object
}
