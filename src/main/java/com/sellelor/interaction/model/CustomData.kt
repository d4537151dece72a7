/*
 * Generic envelope that pairs a type tag with an InteractionModel of the same type parameter.
 */
package com.sellelor.interaction.model

data class CustomData<T>(
    val type: Int = 1,//默认是1
    val data: InteractionModel<T>

)
