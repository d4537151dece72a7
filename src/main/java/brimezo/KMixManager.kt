/*
 * Keeps one process-wide registry of IKMixEngine implementations keyed by engine code, together
 * with a shared view model. initEngines rebuilds the registry from the service loader, publishes
 * the loaded codes to CommonApp.supports, then initializes the view model.
 */
package brimezo

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.mix.IKMixEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotationmanager.service.MServiceLoader
import java.util.LinkedHashMap

object KMixManager {
    
    @JvmField
    val engines: LinkedHashMap<Int, IKMixEngine> = LinkedHashMap()

    /**
     * engines is declared first, so it already exists when this constructor receives the object.
     */
    @JvmField
    val viewModel = MixThirdViewModel(this)

    @JvmStatic
    fun getDelegate(): BrimeZoModel {
        return viewModel.notifier
    }

    @JvmStatic
    fun getEngines(): LinkedHashMap<Int, IKMixEngine> {
        return engines
    }

    @JvmStatic
    fun initEngines() {
        try {
            LogUtil.d("KMixManager", "init")
            // Clearing first means a repeated call replaces the registry instead of adding to it.
            engines.clear()

            val instances = MServiceLoader.load(IKMixEngine::class.java).getAllImpInstance()
            if (!instances.isNullOrEmpty()) {
                // Comma-separated list of the codes of all loaded engines
                var supportsStr = ""
                instances.forEach { engine ->
                    engines[engine.code] = engine
                    // For engines with codes 1 and 2, the string becomes "1" and then "1,2".
                    supportsStr = if (supportsStr.isEmpty()) {
                        engine.code.toString()
                    } else {
                        "$supportsStr,${engine.code}"
                    }
                }

                CommonApp.supports = supportsStr
                LogUtil.i("KMixManager", "init success, supports: $supportsStr")
            } else {
                // The map stays empty and CommonApp.supports keeps its previous value.
                LogUtil.e("KMixManager", "No IKMixEngine implementation found")
            }
            viewModel.initEngine()
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d("KMixManager", "init error: ${e.message}")
        }
    }
}
