package com.norvavio.woa.lib.jobmanager.impl

import com.norvavio.woa.lib.jobmanager.Data
import com.norvavio.woa.lib.jobmanager.DataSerializer
import org.json.JSONObject

/** Data as a JSON object; numbers come back as Int or Long by size. */
class JsonDataSerializer : DataSerializer {
    override fun serialize(data: Data): String = JSONObject(data.values).toString()

    override fun deserialize(serialized: String): Data {
        val json = JSONObject(serialized)
        return Data(json.keys().asSequence().associateWith { key -> json.get(key).takeIf { it != JSONObject.NULL } })
    }
}
