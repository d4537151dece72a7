/*
 * Menu screen whose three buttons each open one speech-recognition screen: debug mode, click mode
 * or long-press mode.
 */
package cn.norvavio.yun.main

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import cn.norvavio.yun.R

class ASRTestActivity : AppCompatActivity() {

    private lateinit var btnDebugMode: Button
    private lateinit var btnClickMode: Button
    private lateinit var btnLongPressMode: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asr_test)

        initViews()
    }

    /**
     * Each button starts its screen with a plain explicit intent and no extras, leaving this menu
     * on the back stack beneath it.
     */
    private fun initViews() {
        btnDebugMode = findViewById(R.id.btn_debug_mode)
        btnClickMode = findViewById(R.id.btn_click_mode)
        btnLongPressMode = findViewById(R.id.btn_longpress_mode)

        // 调试模式按钮
        btnDebugMode.setOnClickListener {
            val intent = Intent(this, ASRDebugModeActivity::class.java)
            startActivity(intent)
        }

        // 点击模式按钮
        btnClickMode.setOnClickListener {
            val intent = Intent(this, ASRClickModeActivity::class.java)
            startActivity(intent)
        }

        // 长按模式按钮
        btnLongPressMode.setOnClickListener {
            val intent = Intent(this, ASRLongPressModeActivity::class.java)
            startActivity(intent)
        }
    }
}
