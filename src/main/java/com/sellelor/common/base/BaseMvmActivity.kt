/*
 * Abstract activity base that applies a stored language choice to its resources, tracks itself in
 * two activity registries, and acts as a coroutine scope backed by a MainScope. The language is
 * read from default SharedPreferences under "language"; a missing value or "auto" leaves the
 * current locale alone. Registration is split up: AutoSizeActivityManager adds the activity in
 * onCreate, while ActivityManager adds it in onResume and in the persistable onCreate. Both
 * registries drop it in onDestroy, and finish also removes it from AutoSizeActivityManager.
 */
package com.sellelor.common.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.PersistableBundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity

import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.mvvm.common.AutoSizeActivityManager
import com.sellelor.common.mvvm.mvvm.IMvmActivity
import com.sellelor.common.utils.LogUtil

import java.util.Locale

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

abstract class BaseMvmActivity : AppCompatActivity(), IMvmActivity, CoroutineScope {
   private val mainScope = MainScope()
   // 预存：SharedPreferences key 与值
   val SP_LANG_KEY = "language"
   val SP_LANG_AUTO = "auto"

   /**
    * 配置 国际化生效
    */
   private fun setLocale(languageCode: String) {
      // The stored value is treated as a language tag such as "en" or "zh-CN". It is set both as
      // the process default and on this activity's resource configuration.
      val locale = Locale.forLanguageTag(languageCode)
      Locale.setDefault(locale)
      val config = resources.configuration
      config.setLocale(locale)
      // Pushes the changed configuration into the activity's resources, so later resource lookups
      // resolve against the chosen locale.
      resources.updateConfiguration(config, resources.displayMetrics)
   }

   override fun finish() {
      // Removal happens here and again in onDestroy, so the activity leaves
      // AutoSizeActivityManager as soon as finish is requested.
      AutoSizeActivityManager.removeActivity(this)
      super.finish()
   }

   override val coroutineContext: CoroutineContext
      get() = mainScope.coroutineContext

   override fun onConfigurationChanged(newConfig: Configuration) {
      super.onConfigurationChanged(newConfig)
      // Errors while reading preferences or updating the locale are printed and swallowed, so the
      // configuration change still completes.
      try {
         val prefs = PreferenceManager.getDefaultSharedPreferences(this)
         val configLang = prefs.getString(SP_LANG_KEY, SP_LANG_AUTO)
         // The default "auto" makes a missing key a no-op. For example, a stored "en" leads to
         // setLocale("en").
         if (configLang != null && configLang!=SP_LANG_AUTO) {
               setLocale(configLang)
         }
         LogUtil.i("BaseMvmActivity", "locales lang=$configLang , locales=${resources.configuration.locales}")
      }
      catch (ex: Exception){
         ex.printStackTrace()
      }

   }

   override fun onCreate(savedInstanceState: Bundle?) {
      AutoSizeActivityManager.addActivity(this)
      try {
         val prefs = PreferenceManager.getDefaultSharedPreferences(this)
         val configLang = prefs.getString(SP_LANG_KEY, SP_LANG_AUTO)
         if (configLang != null && configLang!=SP_LANG_AUTO) {
            setLocale(configLang)
         }
         LogUtil.i("BaseMvmActivity", "locales lang=$configLang , locales=${resources.configuration.locales}")
      }
      catch (ex: Exception){
         ex.printStackTrace()
      }
      // The locale is applied before super.onCreate, so it is in place before the rest of creation
      // runs.
      super.onCreate(savedInstanceState)
   }

   override fun onDestroy() {
      super.onDestroy()
      // cancel() acts on this scope, whose context is mainScope's, so it cancels mainScope's job.
      // The isActive check skips cancelling a job that is already finished.
      if(isActive){
         cancel()
      }
      ActivityManager.remove(this)
      AutoSizeActivityManager.removeActivity(this)
   }

   override fun onResume() {
      super.onResume()
      // ActivityManager registration happens on every resume, not in the one-argument onCreate.
      ActivityManager.add(this)
   }

   /**
    * Android calls this overload only for activities using persistable mode. It registers with
    * ActivityManager immediately, without applying the language.
    */
   override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
      super.onCreate(savedInstanceState, persistentState)
      ActivityManager.add(this)
   }

}
