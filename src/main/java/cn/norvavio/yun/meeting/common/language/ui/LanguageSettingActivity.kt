/*
 * Shows the language settings screen by hosting a LanguageDebugFragment in the layout's fragment
 * container, after the base context has been passed through MultiLanguage.attachBaseContext. A
 * listener kept statically in the companion object is handed to the fragment, so
 * setGlobalLanguageSavedListener must be called before actionStart for the first fragment to get
 * it. After the activity is recreated, the restored fragment is looked up and given the listener
 * again.
 */
package cn.norvavio.yun.meeting.common.language.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meeting.common.debug.ui.fragment.LanguageDebugFragment
import cn.norvavio.yun.meeting.common.language.MultiLanguage

/**
 * 语言设置页
 *
 */
class LanguageSettingActivity : AppCompatActivity() {
    @Keep
    companion object {
        /**
         * This is held statically across activity instances until it is replaced or cleared with
         * null. It is not kept in saved state, which is why onCreate binds it on both paths.
         */
        private var globalLanguageSavedListener: LanguageDebugFragment.OnLanguageSavedListener? = null

        /**
         * 启动语言设置页面
         *
         * 使用方式：
         * ```kotlin
         * LanguageSettingActivity.actionStart(context)
         * ```
         *
         * @param context 上下文
         */
        @JvmStatic
        @Keep
        fun actionStart(context: Context?) {
            // A null context starts nothing.
            context?.let {
                val startIntent = Intent(it, LanguageSettingActivity::class.java)
                it.startActivity(startIntent)
            }
        }

        /**
         * 设置语言保存监听器（在启动页面前设置）
         *
         * @param listener 监听器，如果为null则清除监听器
         */
        @JvmStatic
        @Keep
        fun setGlobalLanguageSavedListener(listener: LanguageDebugFragment.OnLanguageSavedListener?) {
            globalLanguageSavedListener = listener
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguage.attachBaseContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.meetingcommon_activity_language_setting)

        // 设置标题栏
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.language_setting)
        }

        // 添加Fragment
        if (savedInstanceState == null) {
            val fragment = LanguageDebugFragment()

            // 如果设置了全局监听器，绑定到fragment
            globalLanguageSavedListener?.let {
                fragment.setOnLanguageSavedListener(it)
            }

            supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit()
        } else {
            // 重建后恢复的fragment重新绑定全局监听器
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as? LanguageDebugFragment)?.let { fragment ->
                globalLanguageSavedListener?.let {
                    fragment.setOnLanguageSavedListener(it)
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation just closes this screen and reports the event as handled.
        finish()
        return true
    }

}
