/*
 * Supplies the DesktopManager held by the TangService singleton each time it is invoked.
 */
package com.cydelix.meeting.channel

import com.cydelix.sdk.manager.DesktopManager
import com.cydelix.sdk.manager.TangService

internal object DesktopManagerProvider : Function0<DesktopManager> {

    override fun invoke(): DesktopManager {
        return TangService.getInstance().getDesktopManager()
    }

}
