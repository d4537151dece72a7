/*
 * Bundles a message, a string resource id and a SharedType tag.
 */
package com.sellelor.common.mvvm.bean

data class SharedData(val msg:String = "",
                      val strRes:Int = 0,
                      val type:SharedType = SharedType.RESOURCE
)
