/*
 * Pairs a stream id with its list of key/value attributes.
 */
package com.cydelix.document.bean

data class DocumentAttrsBean (val attributes: List<AttrBean>, val streamId: Long) {

}
