/*
 * Lets the user type a six-character code and hands it to CastActivity to start projection. Any
 * edit hides the error text, and the text reaching six characters starts projection at once. The
 * commit card does the same with the text upper-cased, or shows the error if the length is not
 * six. The callback from CastActivity closes this screen on success and shows the error only for
 * the box-info failure.
 */
package com.sellelor.cast.ui

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.sellelor.cast.R
import com.sellelor.cast.core.callback.ProjectionState
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.ktx.LoadingDialog
import com.sellelor.cast.ktx.lightStatusBar
import com.sellelor.cast.ui.widget.input.SeparatedEditText
import com.sellelor.common.base.BaseMvmActivity
import java.util.Locale

internal class CastInputActivity: BaseMvmActivity() {

    companion object {
        private const val TAG = "CastInputActivity"
        fun launch(context: Context) {
            val intent = Intent(context, CastInputActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    /**
     * Set in initView; initListener reads these fields, so it must run after initView or the
     * lateinit access throws.
     */
    private lateinit var mTvBack: TextView
    private lateinit var mInputCode: SeparatedEditText
    private lateinit var mCvCommit: CardView
    private lateinit var mTvError: TextView

    override fun getLayoutId(): Int = R.layout.activity_cast_input

    override fun initBefore() {
        lightStatusBar()
    }

    override fun initListener() {
        mTvBack.setOnClickListener {
            finish()
        }
        mInputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Fires on every edit, so a new keystroke always clears a previous error before the
            // length check runs.
            override fun afterTextChanged(s: Editable?) {
                mTvError.visibility= View.INVISIBLE
                // Only a length of exactly six starts projection, so shorter or longer text just
                // waits; a null Editable is ignored.
                if (s != null && s.length == 6) {
                    startProjection(s.toString())
                }
            }
        })
        mCvCommit.setOnClickListener {
            // Upper-cased with Locale.ROOT so the result does not depend on the device language,
            // e.g. "ab12cd" becomes "AB12CD".
            val inputCode = mInputCode.text.toString().uppercase(Locale.ROOT)
            if (inputCode.length == 6) {
                startProjection(inputCode)
            } else {
                mTvError.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shared by the text watcher and the commit card; the error is hidden first, so it is visible
     * afterwards only if the callback shows it again.
     */
    private fun startProjection(boxCode: String) {
        mTvError.visibility = View.INVISIBLE
        CastActivity.launch(this, boxCode) {
            if (it is State.SUCCESS) {
                finish()
            } else if (it is State.FAILED && it.code == ProjectionState.ERROR_BOX_INFO.value) {
                mTvError.visibility = View.VISIBLE
            }
        }
    }

    override fun initView() {
        super.initView()
        mTvBack = findViewById(R.id.tv_back)
        mInputCode = findViewById(R.id.input)
        mCvCommit = findViewById(R.id.cv_commit)
        mTvError = findViewById(R.id.tv_error_msg)
    }
}
