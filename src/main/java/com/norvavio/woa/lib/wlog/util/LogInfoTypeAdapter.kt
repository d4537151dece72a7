/*
 * Converts LogInfo to and from a JSON object with the string fields "affix", "tag" and "msg" for
 * Gson. When writing, it leaves out null or empty fields. When reading, it fills missing fields
 * with "" and skips unknown names.
 */
package com.norvavio.woa.lib.wlog.util

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.norvavio.woa.lib.wlog.bean.LogInfo

class LogInfoTypeAdapter : TypeAdapter<LogInfo>() {

    override fun write(out: JsonWriter?, value: LogInfo?) {
        if (out == null) {
            return
        }
        // A null value still writes an empty object "{}".
        out.beginObject()?.apply {
            value?.affix?.takeIf {
                it.isNotEmpty()
            }?.let {
                name("affix").value(value.affix)
            }
            value?.tag?.takeIf {
                it.isNotEmpty()
            }?.let {
                name("tag").value(value.tag)
            }
            value?.msg?.takeIf {
                it.isNotEmpty()
            }?.let {
                name("msg").value(value.msg)
            }
        }?.endObject()
    }

    override fun read(`in`: JsonReader?): LogInfo {
        var tag = ""
        var msg = ""
        var affix = ""

        `in`?.beginObject()

        // Names are matched exactly. Any other name has its value skipped, so extra fields do not
        // break parsing.
        while ((`in`?.hasNext()) == true) {
            when (`in`.nextName()) {
                "tag" -> tag = `in`.nextString()
                "msg" -> msg = `in`.nextString()
                "affix" -> affix = `in`.nextString()
                else -> `in`.skipValue()
            }
        }

        `in`?.endObject()

        return LogInfo(tag, msg, affix)
    }

}
