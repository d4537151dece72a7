/*
 * Serializable request holding a user id, key, optional value and default value.
 */
package com.sellelor.interaction.data.request

import java.io.Serializable

data class StorageRequest(
    var userId: Int? = -1,
    var key: String,
    var value: String? = null,
    var default: String? = ""
) : Serializable {
}
