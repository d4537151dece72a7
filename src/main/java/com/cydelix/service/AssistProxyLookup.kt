/*
 * Function object that returns the assist proxy from Modules, possibly null.
 */
package com.cydelix.service

import com.cydelix.modules.Modules
import com.cydelix.modules.assist.IAssistProxy

internal object AssistProxyLookup : () -> IAssistProxy? {
    override fun invoke(): IAssistProxy? {
        return Modules.assist()
    }
}
