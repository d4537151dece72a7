/*
 * Pairs a fallback tag with optional fallback text for a card.
 */
package uniffi.im_entity

/**
 * 回退显示数据
 */
data class ImCardFallback (
    var tag: kotlin.String
    , var text: ImCardFallbackText?
) {
    companion object
}
