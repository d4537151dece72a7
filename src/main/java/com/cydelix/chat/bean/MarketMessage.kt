/*
 * Mutable holder for a marketing message, with type, position, language, template fields, an
 * optional HTML size and nested text content. Every field defaults to null or 0, so an instance
 * can start empty and be filled in field by field.
 */
package com.cydelix.chat.bean

class MarketMessage {
    var type: String? = null
    var position: String? = null
    var html_size: HtmlSize? = null
    var lang: String? = null
    var content: Content? = null
    var template_name: String? = null
    var is_template = 0
    var template_code: String? = null
    var content_type: String? = null

    /**
     * As inner classes, HtmlSize and Content can only be created through an outer MarketMessage
     * instance.
     */
    inner class HtmlSize {
        var width = 0
        var height = 0
    }

    inner class Content {
        var content: String? = null
        var title: String? = null
        var sender: String? = null
        var url: String? = null
        var signName: String? = null
        var urlName: String? = null
        var imgUrl: String? = null
        var urlSuffix: String? = null
        var words: String? = null
    }
}
