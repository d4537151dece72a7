/*
 * Describes one card element as a tag string plus a nullable slot for each kind of content; the
 * class does not check that tag matches the slot that is set.
 */
package uniffi.im_entity

/**
 * 卡片元素
 */
data class ImCardElement (
    var tag: kotlin.String
    , var text: ImCardText?
    , var div: ImCardDiv?
    , var image: ImCardImage?
    , var carousel: ImCardCarousel?
    , var video: ImCardVideo?
    , var picText: ImCardPicTextTitle?
    , var note: ImCardNote?
    , var hr: ImCardElemHr?
    , var action: ImCardAction?
    , var extra: kotlin.String
    , var textAction: ImCardTextAction?
    , var columnSet: ImCardColumnSet?
    , var fallback: ImCardFallback?
) {
    companion object
}
