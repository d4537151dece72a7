/*
 * Shows one button. Tapping it builds a result dialog with a fixed image, main and secondary
 * titles, action text and the contact-host flag turned on. The dialog is then shown through the
 * fragment manager, tagged with the dialog class's simple name.
 */
package com.sellelor.interaction.ui

import android.widget.Button
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.interaction.R_2
import com.sellelor.interaction.ui.dialog.ResultDialog

class MainActivity : BaseSkinCompactActivity() {


    override fun getLayoutId(): Int = R_2.layout.activity_main

    private lateinit var  textBtn: Button

    override fun initView() {
        super.initView()
        textBtn = findViewById(R_2.id.text_btn)
        textBtn.setOnClickListener {
            val dialog = ResultDialog
                .Builder()
                .setImageResource(R_2.drawable.gnet_img_answer_error)
                .setTitleMain("恭喜你中奖啦")
                .setTitleSecondary("你抽中了一等奖")
                .setActionText("联系主持人")
                .needContactHost(true)
                .build()

            dialog.show(supportFragmentManager, ResultDialog::class.java.simpleName)
        }
    }
}
