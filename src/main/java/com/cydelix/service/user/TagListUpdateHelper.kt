/*
 * Lets subclasses update a tag order list from users grouped by name.
 */
package com.cydelix.service.user

import com.cydelix.service.bean.GNetUser

abstract class TagListUpdateHelper {

    abstract fun updateTagList(groupMap: Map<String, MutableList<GNetUser>>, tagOrderList: MutableList<String>)
}
