/*
 * Function object that fetches the UserManager from the TangService singleton on every call.
 */
package com.cydelix.service.user

import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.UserManager

object UserManagerGetter: ()->UserManager  {
    override fun invoke(): UserManager {
        return TangService.getInstance().userManager
    }
}
