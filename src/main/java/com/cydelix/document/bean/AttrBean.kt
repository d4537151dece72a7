/*
 * A single key/value string pair, as listed in DocumentAttrsBean's attributes.
 */
package com.cydelix.document.bean

data class AttrBean (val key: String, val value: String)
