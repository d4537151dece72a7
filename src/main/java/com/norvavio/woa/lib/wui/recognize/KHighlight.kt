/*
 * Holds one server-recognized highlight decoded by Gson, with the data field kept as a raw JSON
 * string through its adapter. The span list is read only through spanStart and spanEnd, which
 * order its first two entries, and those two values drive both sorting and validity.
 */
package com.norvavio.woa.lib.wui.recognize

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.norvavio.woa.lib.wui.util.JsonObj2StringAdapter

@Keep
open class KHighlight: Comparable<KHighlight> {
	/**
	 * 范围
	 */
	@SerializedName("span")
	var spanIndexes:List<Int>? = null

	/**
	 * 类型
	 */
	@SerializedName("type")
	var type:Int = -1

	/**
	 * id
	 */
	@SerializedName("corpid")
	var corpid:Long?=null

	/**
	 * id
	 */
	@SerializedName("id")
	var id:String? = null

	/**
	 * data
	 */
	@JsonAdapter(JsonObj2StringAdapter::class)
	@SerializedName("data")
	var data:String? = null

	/**
	 * 索引
	 */
	@SerializedName("index")
	var index:Int = 0

	/**
	 * 名称
	 */
	@SerializedName("name")
	var text:String? = null

	/**
	 * Example: span [7, 3] gives start 3 and end 7, while a null list or fewer than two entries
	 * gives -1.
	 */
	val spanStart:Int
		get() = spanIndexes?.run {
			if(size>=2)
				Math.min(this[0],this[1])
			else
				-1
		}?: -1
	val spanEnd:Int
		get() = spanIndexes?.run {
			if(size>=2)
				Math.max(this[0],this[1])
			else
				-1
		}?: -1

	override fun toString(): String {
		return "KHighlight{id='$id', text='$text', type=$type, spanIndexes=$spanIndexes, data='$data', index=$index}"
	}

	/**
	 * Sorting looks at start only, so equal starts compare as 0.
	 */
	override fun compareTo(other: KHighlight): Int {
		return spanStart.compareTo(other.spanStart)
	}

	/**
	 * Span [4, 4] fails because end must be strictly greater than start.
	 */
	fun isValid():Boolean{
		spanStart.takeIf { it!=INVALID_INDEX }?.let { start->
			return spanEnd.takeIf { it!= INVALID_INDEX && it>start }!=null
		}
		return false
	}

	companion object{
		const val INVALID_INDEX = -1
		const val TYPE_AT_ALL = 0
		const val TYPE_AT_PERSON = 1
		const val TYPE_LINK = 5
	}
}
