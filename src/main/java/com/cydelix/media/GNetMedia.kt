/*
 * Mutable holder for a media item's path and name, plus an optional compressed path and type and
 * an Int progress and index.
 */
package com.cydelix.media

class GNetMedia(path: String, name: String) {
    var path: String = path
        set
    var compressPath: String? = null
    var name: String = name
        set
    var type: String? = null
    var progress: Int = 0
    var index: Int = 0
}
