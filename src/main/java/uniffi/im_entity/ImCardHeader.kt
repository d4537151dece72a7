/*
 * Groups an optional title, subtitle, icon and link with a required template string.
 */
package uniffi.im_entity

data class ImCardHeader (
    var `title`: ImCardText?, 
    var `subTitle`: ImCardText?, 
    var `icon`: ImCardHeaderIcon?, 
    var `link`: ImHrefUrlContent?, 
    var `template`: kotlin.String
) {
    companion object
}
