package com.velberia.kim.core.service.model

/**
 * Where an applied upload goes: one store unit for each store the server offers. A unit names the
 * key the message refers to the file by, and the URL, method and headers the file is sent with.
 */
class StoreUnits(val storeUnitList: List<StoreUnit>?) {

    class StoreUnit(
        val storeKey: String,
        val url: String,
        val method: String?,
        val headers: Map<String, String>?
    )
}
