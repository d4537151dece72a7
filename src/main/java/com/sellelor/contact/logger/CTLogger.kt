package com.sellelor.contact.logger

/** The host's log for the contacts module. */
interface CTLogger {
    fun i(tag: String, message: String?)
    fun e(tag: String, message: String?)
    fun d(tag: String, message: String?)
    fun w(tag: String, message: String?)

    /** The module's tags carry its name, so its lines can be told apart in the host's log. */
    fun convert(tag: String): String = "Contact-$tag"
}
