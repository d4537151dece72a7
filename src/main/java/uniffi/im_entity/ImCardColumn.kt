/*
 * Groups ImCardColumnElement values with integer and string settings, plus an optional
 * ImHrefUrlContent link that may be null.
 */
package uniffi.im_entity

data class ImCardColumn (
    var `tag`: kotlin.String, 
    var `elements`: List<ImCardColumnElement>, 
    var `widthMode`: kotlin.Int, 
    var `verticalSpacing`: kotlin.String, 
    var `width`: kotlin.Int, 
    var `link`: ImHrefUrlContent?, 
    var `direction`: kotlin.Int
) {
    
    companion object
}
