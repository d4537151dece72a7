/*
 * Room type converters that store upload part lists and Storage objects as JSON through JsonUtil,
 * and string lists as JSON through KIMJsonUtil. Each writer maps null to null, and each reader
 * maps null or empty text to null, so an empty column never reaches the JSON parser.
 */
package com.velberia.kim.core.db.converter

import androidx.room.TypeConverter
import com.google.gson.reflect.TypeToken
import com.velberia.kim.core.db.entity.UploadPart
import com.velberia.kim.core.upload.ks3.Storage
import com.velberia.kim.core.utils.KIMJsonUtil
import com.norvavio.woa.lib.utils.JsonUtil

class DataConverter {
    @TypeConverter
    fun fromUploadPartList(uploadParts: List<UploadPart>?): String? {
        if (uploadParts == null) {
            return null
        }
        return JsonUtil.toJson(uploadParts)
    }

    @TypeConverter
    fun json2ListUploadPart(uploadPartsString: String?): List<UploadPart>? {
        if (uploadPartsString.isNullOrEmpty()) {
            return null
        }
        // The anonymous TypeToken keeps the generic element type at runtime, so Gson builds
        // UploadPart objects rather than generic maps.
        return JsonUtil.fromJsonWithType(uploadPartsString, object : TypeToken<ArrayList<UploadPart?>?>() {}.type)
    }

    @TypeConverter
    fun fromStorage(storage: Storage?): String? {
        if (storage == null) {
            return null
        }
        return JsonUtil.toJson(storage)
    }

    @TypeConverter
    fun toStorage(storageString: String?): Storage? {
        if (storageString.isNullOrEmpty()) {
            return null
        }
        return JsonUtil.fromJson(storageString, Storage::class.java)
    }

    @TypeConverter
    fun fromStringList(values: List<String>?): String? {
        if (values == null) {
            return null
        }
        return KIMJsonUtil.toJson(values)
    }

    @TypeConverter
    fun json2StringList(valuesString: String?): List<String>? {
        if (valuesString.isNullOrEmpty()) {
            return null
        }
        // String lists use KIMJsonUtil in both directions, matching the writer above.
        return KIMJsonUtil.fromJson(valuesString, object : TypeToken<ArrayList<String?>?>() {}.type)
    }

}
