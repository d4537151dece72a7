/*
 * Pairs the previous and new master users, and either side may be null.
 */
package com.cydelix.user.bean

import com.cydelix.service.bean.GNetUser

data class MasterChangeEvent(val oldUser: GNetUser?, val newUser: GNetUser?)
