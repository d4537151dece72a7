/*
 * Pairs a preview URL with its title, and both can be reassigned.
 */
package com.cydelix.document.bean

data class DocumentPreviewBean(
    var previewUrl: String,
    var previewTitle: String
)
