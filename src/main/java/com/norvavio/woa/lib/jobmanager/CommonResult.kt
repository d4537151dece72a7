package com.norvavio.woa.lib.jobmanager

/** The error a job reports to its [JobCallback]: a result code and a message. */
open class CommonResult(var result: String?, var msg: String?) {

    override fun toString() = "CommonResult(result=$result, msg=$msg)"

    companion object {
        @JvmStatic
        fun unknownError() = CommonResult("unknownError", "unknown error")
    }
}
