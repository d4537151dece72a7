/*
 * Shows a result dialog that says the sign-in is over. It uses the sign error image, and the title
 * passes through RealInteraction's host role name replacement first.
 */
package com.sellelor.interaction

import androidx.appcompat.app.AppCompatActivity
import com.sellelor.interaction.ui.dialog.ResultDialog

object ShowStopSignDialogAction : (AppCompatActivity) -> Unit {
  override fun invoke(it: AppCompatActivity) {
    ResultDialog.Builder()
      .setImageResource(R.drawable.gnet_img_sign_error)
      .setTitleMain(RealInteraction.replaceHostRoleNameIfNeeded(it.getString(R.string.it_sign_over)))
      .setActionText(it.getString(R.string.get_it))
      .build()
      .show(it.supportFragmentManager, ResultDialog::class.java.simpleName)
  }
}
