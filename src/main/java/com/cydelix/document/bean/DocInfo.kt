/*
 * Document metadata: id, name, file type, source and stream ids, plus attributes.
 */
package com.cydelix.document.bean

data class DocInfo(val attributes: List<Attribute>,
                   val docId: String, val fileType: String,
                   val name: String, val sourceId: Long, val streamId: Long)
