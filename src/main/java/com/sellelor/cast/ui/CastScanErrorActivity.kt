/*
 * Error screen opened after a scanned QR code gives no projection code; its only action is the
 * back text, which finishes it and returns to the scanner, which is still open.
 */
package com.sellelor.cast.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.sellelor.cast.R
import com.sellelor.cast.ktx.lightStatusBar
import com.sellelor.common.base.BaseMvmActivity

internal class CastScanErrorActivity: BaseMvmActivity() {

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, CastScanErrorActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var mTvBack: TextView

    override fun getLayoutId(): Int = R.layout.activity_cast_scan_error

    override fun initBefore() {
        lightStatusBar()
    }

    override fun initListener() {
        mTvBack.setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        super.initView()
        mTvBack = findViewById(R.id.tv_back)
    }
}
