/*
 * Loads a string resource and passes it through replaceHostRoleNameIfNeeded. The expression text
 * only labels the NullPointerException thrown when getString yields null.
 */
package com.cydelix.degelate

import android.content.Context
import androidx.annotation.StringRes
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded

abstract class StringResUtils {
  companion object {
    @JvmStatic
    fun getStringWithHostRoleName(
      context: Context,
      @StringRes resId: Int,
      expression: String
    ): String {
      val string: String = context.getString(resId)
        ?: throw NullPointerException("$expression must not be null")
      return string.replaceHostRoleNameIfNeeded()
    }
  }
}
