/*
 * Holds optional text content for a view instance, shown by toString.
 */
package com.cydelix.meeting.pool

class ViewInstanceContent {

    /**
     * 占位文字
     */
    var placeholderText: String? = null


    override fun toString(): String {
        return "ViewInstanceContent{" +
                "placeholderText=" + placeholderText +
                "}"
    }


}
