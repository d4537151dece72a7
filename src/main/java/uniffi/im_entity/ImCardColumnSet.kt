/*
 * Mutable holder for a list of card columns with spacing, margin, a flex mode and an optional
 * link.
 */
package uniffi.im_entity

/**
 * 分栏配置
 */
data class ImCardColumnSet(
    var columns: List<ImCardColumn>,
    var horizontalSpacing: String,
    var margin: String,
    var flexMode: Int,
    var link: ImHrefUrlContent?
) {
    companion object
}
