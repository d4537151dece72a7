/*
 * Shares one Gson instance across this package, created on first use.
 */
package com.cydelix.ready.vm

import com.google.gson.Gson

internal val gson by lazy { Gson() }
