/*
 * Mutable record of a providers string, optional ImAiExtElement elements and a version number.
 */
package uniffi.im_entity

data class ImExtAttrs (
    var `providers`: kotlin.String, 
    var `elements`: ImAiExtElement?, 
    var `version`: kotlin.Long
) {
    
}
