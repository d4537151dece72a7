/*
 * Exception that carries a result code string alongside its optional message.
 */
package com.velberia.kim.core.service.http

class CommonErrorException(val result: String, msg: String?) : Exception(msg)
