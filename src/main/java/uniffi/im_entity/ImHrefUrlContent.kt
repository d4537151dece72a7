/*
 * Groups twelve mutable, non-null strings: url and shortUrl, plus a full and a short link for each
 * of Android, iOS, PC, web and Harmony.
 */
package uniffi.im_entity

data class ImHrefUrlContent (
    var url: kotlin.String, 
    var androidUrl: kotlin.String, 
    var iosUrl: kotlin.String, 
    var pcUrl: kotlin.String
, 
    var shortUrl: kotlin.String, 
    var shortAndroidUrl: kotlin.String, 
    var shortIosUrl: kotlin.String, 
    var shortPcUrl: kotlin.String, 
    var webUrl: kotlin.String, 
    var harmonyUrl: kotlin.String, 
    var shortWebUrl: kotlin.String, 
    var shortHarmonyUrl: kotlin.String
) {
    companion object
}
