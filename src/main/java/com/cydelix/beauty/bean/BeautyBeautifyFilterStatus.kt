/*
 * Holds a chosen filter id together with its Float value.
 */
package com.cydelix.beauty.bean

class BeautyBeautifyFilterStatus(var filterId: String?,//滤镜id
                                 var value: Float) {

}
