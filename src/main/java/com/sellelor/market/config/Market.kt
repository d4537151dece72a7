package com.sellelor.market.config

/** Pages of the room shop. */
object Market {
    /** A shop page to open at the given address. */
    data class Config(val url: String)
}
