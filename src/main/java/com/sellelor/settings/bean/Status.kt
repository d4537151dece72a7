/*
 * One serializable, mutable state record; l and h default to false, the rest to null.
 */
package com.sellelor.settings.bean

import java.io.Serializable

data class Status(var freetry: Freetry? = null, var v: String? = null, var l:Boolean? = false, var h: Boolean? = false) : Serializable
