/*
 * Gson adapter that reads any JSON value as its compact serialized text and writes such text back
 * unquoted, as raw JSON.
 */
package com.norvavio.woa.lib.wui.util

import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

import java.io.IOException

class JsonObj2StringAdapter : TypeAdapter<String>() {

    override fun read(`in`: JsonReader): String {
        return JsonParser.parseReader(`in`).toString()
    }

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: String?) {
        out.jsonValue(value)
    }

}
