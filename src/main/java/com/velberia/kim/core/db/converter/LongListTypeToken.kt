/*
 * Gson type token for a nullable ArrayList of nullable Long values.
 */
package com.velberia.kim.core.db.converter

import com.google.gson.reflect.TypeToken

internal class LongListTypeToken : TypeToken<ArrayList<Long?>?>()
