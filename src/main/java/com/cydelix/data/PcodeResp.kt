package com.cydelix.data

/**
 * The answer to a pcode lookup: the meeting's second pcode and its join string, which [toString]
 * gives so that the answer can be joined with as it is.
 */
data class PcodeResp(val pcode2: String?, val joinStr: String?) {
    override fun toString(): String = joinStr.orEmpty()
}
