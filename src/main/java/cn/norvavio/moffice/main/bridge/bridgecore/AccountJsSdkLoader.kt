/*
 * Injects a bundled JavaScript SDK into a WebView page and into those of its iframes whose host
 * matches the login cookie hosts. loadJsFrame records a LoadJsTask and hands it to a single-thread
 * executor. The task asks loadJsSdk for the script text, which is read once from the app assets,
 * cached in jsSdk and delivered through runOnMainThread. The task then evaluates a root-document
 * pass and an iframe pass at once, and repeats an iframe pass after 1000, 1800 and 3600 ms. After
 * three counted completions the task is removed from tasks under taskLock, and once none remain
 * the registered FinishCallbacks run and are cleared.
 */
package cn.norvavio.moffice.main.bridge.bridgecore

import android.content.Context
import android.text.TextUtils
import android.webkit.WebView
import app.logging.Logger2
import app.persistence.GsonHolder
import app.persistence.TaskLog
import cn.norvavio.moffice.main.cookie.LoginCookieManager
import com.google.gson.Gson
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URL
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic
import support.ThreadUtil

internal class AccountJsSdkLoader private constructor() {
    /**
     * Cached SDK text, null until the first successful read; it is written on the asset-reading
     * thread and read by callers on other threads, hence volatile.
     */
    @Volatile
    private var jsSdk: String? = null


    /**
     * Each instance gets its own random UUID, so equality and hashing behave like identity, and
     * toString returns that id for logs.
     */
    abstract class FinishCallback : Runnable {
        private var uuid = UUID.randomUUID().toString()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as FinishCallback

            if (uuid != other.uuid) return false

            return true
        }

        override fun hashCode(): Int {
            return uuid.hashCode()
        }

        override fun toString(): String {
            return uuid
        }


    }

    /**
     * Callbacks waiting for all pending tasks to finish; guarded by finishLock and emptied by
     * runFinishCallbacks.
     */
    private var finishCallbacks = ArrayList<FinishCallback>()
    private val finishLock = Any()

    private interface LoadListener {
        fun onLoadFinished(loader: LoadJsTask, tag: String, webView: WebView)
    }



    /**
     * Shared listener passed to every LoadJsTask; a task reports here once its three counted
     * script evaluations have completed.
     */
    private val taskCallback = object : LoadListener {
        override fun onLoadFinished(loader: LoadJsTask, tag: String, webView: WebView) {
            removeTask(loader, tag)
        }
    }
    /**
     * Tasks started by loadJsFrame and not yet finished; additions and removals happen under
     * taskLock, and an empty list after a removal triggers the finish callbacks.
     */
    private var tasks = CopyOnWriteArrayList<LoadJsTask>()
    /**
     * One worker thread, so task run calls are serialized; run only starts asynchronous work, so
     * each returns quickly.
     */
    private var executor = Executors.newSingleThreadExecutor()
    private val taskLock = Any()

    private fun addTask2(loadJsTask: LoadJsTask) {
        synchronized(taskLock) {
            tasks.add(loadJsTask)
        }
    }

    /**
     * Runs each registered callback and then removes it through the iterator, so each runs at most
     * once. It is called from removeTask while taskLock is held, so the locks are taken in the
     * order taskLock, then finishLock.
     */
    private fun runFinishCallbacks() {
        synchronized(finishLock) {
            TaskLog.logWithTag(TAG, "callFinish")
            if (finishCallbacks.isNotEmpty()) {
                finishCallbacks.iterator()
                    .apply {
                        while (hasNext()) {
                            val next = next()
                            next.run()
                            remove()
                        }
                    }
            }
        }
    }

    /**
     * One injection job for one WebView; the webView, loader and listener are fixed at
     * construction.
     */
    private class LoadJsTask(
        private val webView: WebView,
        private val loader: AccountJsSdkLoader,
        private val finishCallback: LoadListener
    ) : Runnable {
        /**
         * Counts the completions that matter: the root pass, the immediate iframe pass and the
         * 1000 ms iframe pass, three in all, matching requiredCount.
         */
        private var callCount = 0
        private val requiredCount = 3
        private val countLock = Any()

        /**
         * Returns true on the call that brings the count to requiredCount or beyond; with three
         * counted callbacks that is the third, whichever arrives last. The lock makes the
         * increment and the check one step.
         */
        fun incrementAndCheckDone(): Boolean {
            synchronized(countLock) {
                callCount++
                return callCount >= requiredCount
            }
        }

        /**
         * Random id per task; equals, hashCode, toString and the tag given to removeTask all use
         * it.
         */
        val taskId: String = java.util.UUID.randomUUID().toString()

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (LoadJsTask::class.java != other?.javaClass) return false

            other as LoadJsTask

            if (taskId != other.taskId) return false

            return true
        }

        override fun hashCode(): Int {
            return taskId.hashCode()
        }

        /**
         * Requests the SDK text and does all injection work in the callback, which loadJsSdk posts
         * with runOnMainThread.
         */
        override fun run() {
            loader.loadJsSdk(webView.context, object : ValueCallback2<String> {
                override fun accept(fsdk: String) {
                    // Gson turns the script into a quoted, escaped JSON string, which the scripts
                    // below embed as a string expression. Pages compare trimmed text with it, so
                    // the newline loadJsSdk adds after the last line does not hide a duplicate.
                    val fsdkJs = Gson().toJson(fsdk)
                    // Builds the allowed-host list as a JSON array of host names, taken from the
                    // login cookie hosts via URL.host. An empty host list, a null or empty Gson
                    // result, or any exception such as a malformed URL yields "[]", so no frame
                    // matches.
                    fun getWhiteDomainList(): String {
                        return try {
                            val hosts = LoginCookieManager.getInstance().getHosts()
                            if (hosts.isEmpty()) {
                                return "[]"
                            }
                            val whiteDomainList = ArrayList<String>(hosts.size).apply {
                                hosts.forEach { add(URL(it).host) }
                            }


                            val gson: Gson? = GsonHolder.getGson()
                            val whiteDomainListJs = gson?.toJson(whiteDomainList)

                            if (whiteDomainListJs != null && !TextUtils.isEmpty(whiteDomainListJs)) whiteDomainListJs else "[]"
                        } catch (e: Exception) {
                            "[]"

                        }
                    }
                    // The list is pasted inside JSON.parse('...') in each script. Each entry loses
                    // a leading "*." and matches a host that equals it or ends with "." plus it,
                    // so example.com matches a.example.com but not badexample.com.
                    val whiteDomainListJs = getWhiteDomainList()

                    TaskLog.logWithTag(TAG, "whiteDomainListJs = ${whiteDomainListJs}")

                    // Adds the SDK script to the document of each iframe on a login cookie host that does not contain it yet
                    val injectDomainJs = """
                        Array.from(document.getElementsByTagName('iframe')).forEach(iframe => { 
                            try { 
                                var whiteDomain = JSON.parse('$whiteDomainListJs')
                                var domain = new URL(iframe.contentWindow.location.href).hostname
                                var match = whiteDomain.some(function (d) { d = d.replace(/^\*\./, ''); return domain === d || domain.endsWith('.' + d) })
                                var isNeedAdd = true
                                
                                var iframeWindow = iframe.contentWindow;
                                var iframeDocument = iframeWindow.document;
                                
                                var scripts = iframeDocument.getElementsByTagName('script');  
                                console.log('There are jsFrame' + scripts.length + ' script tags in the document.');  

                                for (var i = 0; i < scripts.length; i++) {  
                                    if (scripts[i].textContent.trim() === $fsdkJs.trim()) {  
                                        console.log('Script jsFrame iframe already add ' + (i + 1));  
                                        isNeedAdd = false
                                        break;  
                                    }  
                                } 
                                console.log('There are jsFrame' + isNeedAdd + ' script tags in  the document.');
                                if (isNeedAdd && match) {
                                    var iframeWindow = iframe.contentWindow;  
                                    var iframeDocument = iframeWindow.document;  
                                    var script = iframeDocument.createElement('script');  
                                    script.textContent = $fsdkJs;  
                                    iframeDocument.head.appendChild(script);
                                }
                            } catch (e) {
                                console.error('There are jsFrame' + e );
                            } 
                        })
                        """
                    // Delayed iframe pass at 1000 ms; unlike the later passes it counts toward
                    // completion, so the task cannot finish before this pass has returned.
                    fun injectFrame1000(task: LoadJsTask, jsFrame: String) {
                        task.webView.evaluateJavascript(
                            jsFrame
                        ) { v1000 ->
                            Logger2.log(
                                TAG,
                                "inject iframe finish 1000 value = $v1000"
                            )
                            if (task.incrementAndCheckDone()) {
                                task.finishCallback.onLoadFinished(
                                    task, task.taskId, task.webView
                                )
                            }
                        }
                    }
                    // Retry pass for iframes that appear later; its result is only logged and does
                    // not count toward completion.
                    fun injectFrame1800(task: LoadJsTask, jsFrame: String) {
                        task.webView.evaluateJavascript(
                            jsFrame
                        ) { v1800 ->
                            Logger2.log(
                                TAG,
                                "inject iframe finish 1800 value = $v1800"
                            )

                        }
                    }
                    // Last retry pass; its result is likewise only logged.
                    fun injectFrame3600(task: LoadJsTask, jsFrame: String) {
                        task.webView.evaluateJavascript(
                            jsFrame
                        ) { v3600 ->
                            Logger2.log(
                                TAG,
                                "inject iframe finish 3600 value = $v3600"
                            )

                        }
                    }
                    // The delayed passes are scheduled before the empty-script check, so they run
                    // even when fsdk is empty; each captures this task for its webView and
                    // counter.
                    ThreadUtil.getInstance().postDelayed({ injectFrame1000(this@LoadJsTask, injectDomainJs) }, 1000)
                    ThreadUtil.getInstance().postDelayed({ injectFrame1800(this@LoadJsTask, injectDomainJs) }, 1800)
                    ThreadUtil.getInstance().postDelayed({ injectFrame3600(this@LoadJsTask, injectDomainJs) }, 3600)
                    // With no script text, the immediate root and iframe passes below are not
                    // issued.
                    if (TextUtils.isEmpty(fsdk)) {
                        return
                    }
                    TaskLog.logWithTag(TAG, "loaded jssdk start !!! $fsdk")
                    // Start time for the elapsed times logged by the two immediate passes.
                    val start = System.currentTimeMillis()
                    // Adds the SDK script to every iframe on a login cookie host when the top document does not contain it yet
                    val injectDomainJs2 = """
                        Array.from(document.getElementsByTagName('iframe')).forEach(iframe => { 
                            try { 
                                var whiteDomain = JSON.parse('$whiteDomainListJs')
                                var domain = new URL(iframe.contentWindow.location.href).hostname
                                var match = whiteDomain.some(function (d) { d = d.replace(/^\*\./, ''); return domain === d || domain.endsWith('.' + d) })
                                var isNeedAdd = true
                                
                                var scripts = document.getElementsByTagName('script');  
                                console.log('There are ' + scripts.length + ' iframe script tags in the document.');  

                                for (var i = 0; i < scripts.length; i++) {  
                                    if (scripts[i].textContent.trim() === $fsdkJs.trim()) {  
                                        console.log('Script iframe already add ' + (i + 1));  
                                        isNeedAdd = false
                                        break;  
                                    }  
                                } 

                                if (isNeedAdd && match) {
                                    var iframeWindow = iframe.contentWindow;  
                                    var iframeDocument = iframeWindow.document;  
                                    var script = iframeDocument.createElement('script');  
                                    script.textContent = $fsdkJs;  
                                    iframeDocument.head.appendChild(script);
                                }
                            } catch (e) {
                                console.error('find iframe error',e);
                            } 
                        })
                        """
                    // Adds the SDK script to the top document, when it is on a login cookie host, if it is not there yet
                    val injectDomainJs3 = """
                            try { 
                                var whiteDomain = JSON.parse('$whiteDomainListJs')
                                var currUrl = window.location.href
                                var domain = new URL(currUrl).hostname
                                var match = whiteDomain.some(function (d) { d = d.replace(/^\*\./, ''); return domain === d || domain.endsWith('.' + d) })
                                var isNeedAdd = true
                                
                                var scripts = document.getElementsByTagName('script');  
                                console.log('There are ' + scripts.length + 'root script tags in the document.');  

                                for (var i = 0; i < scripts.length; i++) {  
                                    if (scripts[i].textContent.trim() === $fsdkJs.trim()) {  
                                        console.log('Script already add ' + (i + 1));  
                                        isNeedAdd = false
                                        break;  
                                    }  
                                } 
                                
                                if (isNeedAdd && match) {
                                    var script = document.createElement('script');  
                                    script.textContent = $fsdkJs;  
                                    document.body.appendChild(script);  
                                }
                            } catch (e) {
                                console.error('find root script error',e);
                            }
                        """

                    // Both immediate passes are issued back to back, and each completion
                    // increments the shared counter, so their order relative to the 1000 ms pass
                    // does not matter. For example, root returns (1), iframe returns (2), then the
                    // 1000 ms pass returns (3) and reports the finish.
                    webView.evaluateJavascript(
                        injectDomainJs3
                    ) {
                        val consume = System.currentTimeMillis() - start
                        TaskLog.logWithTag(
                            TAG,
                            "loaded jssdk finish value = $it comsume = $consume"
                        )
                        if (incrementAndCheckDone()) {
                            finishCallback.onLoadFinished(
                                this@LoadJsTask, taskId, webView
                            )
                        }
                    }
                    // Reading a cross-origin iframe's location throws in the page, and the
                    // per-iframe catch logs it and moves on to the next frame.
                    webView.evaluateJavascript(
                        injectDomainJs2
                    ) {
                        val consume = System.currentTimeMillis() - start
                        TaskLog.logWithTag(
                            TAG,
                            "inject iframe finish value = $it comsume = $consume"
                        )
                        if (incrementAndCheckDone()) {
                            finishCallback.onLoadFinished(
                                this@LoadJsTask, taskId, webView
                            )
                        }
                    }
                }
            })

        }

        override fun toString(): String {
            return taskId
        }
    }


    fun isHttpUrl(url: String?): Boolean {
        return (null != url && url.startsWith("http"))
    }

    /**
     * Each accepted call creates a separate task with its own passes and counter, so calling it
     * again for the same page schedules another full round of injections.
     */
    fun loadJsFrame(webView: WebView?, url: String?) {
        if (null == webView) {
            return
        }
        if (!isHttpUrl(url)) {
            // js frame only work for http url
            return
        }
        val loadJsTask = LoadJsTask(
            webView,
            this@AccountJsSdkLoader,
            taskCallback
        )
        TaskLog.logWithTag(TAG, "addTask(loadJsTask)")
        // The task is listed before it is executed so that removeTask, reached when its passes
        // complete, finds it.
        addTask2(loadJsTask)
        executor.execute(loadJsTask)
    }


    /**
     * Called through taskCallback when a task completes. It removes the task by taskId equality,
     * searches by tag when direct removal fails, and runs the finish callbacks when no tasks
     * remain.
     */
    private fun removeTask(task: LoadJsTask, tag: String) {
        synchronized(taskLock) {
            if (!tasks.remove(task)) {
                tasks.iterator().apply {
                    while (hasNext()) {
                        val loadJsTask = next();
                        if (TextUtils.equals(tag, loadJsTask.taskId)) {
                            this.remove()
                            TaskLog.logWithTag(
                                TAG,
                                "delete task $task tag = $tag"
                            )
                        }
                    }
                }
            } else {
                TaskLog.logWithTag(
                    TAG,
                    "delete task $task tag = $tag"
                )
            }
            // Finish callbacks fire only when the last outstanding task is gone; with two tasks in
            // flight, the first removal leaves one and nothing runs.
            if (tasks.isEmpty()) {
                runFinishCallbacks()
            }
        }
    }

    /**
     * Supplies the SDK text to onLoadCallback, from the cache when present and otherwise by
     * reading the asset on a ThreadUtil worker. Concurrent first calls each read the asset and
     * each store the result.
     */
    fun loadJsSdk(context: Context?, onLoadCallback: ValueCallback2<String>?) {
        if (jsSdk != null) {
            TaskLog.logWithTag(TAG, "jssdk cache exist!!")
            if (null != onLoadCallback) {
                // Copied to a local so the posted lambda uses the text seen by the check.
                val jsdk = jsSdk
                ThreadUtil.getInstance().runOnMainThread {
                    jsdk?.let { onLoadCallback.accept(it) }
                }
            }
            return
        }
        val loader = this
        ThreadUtil.getInstance().execute {

            var isIn: InputStream? = null
            var streamReader: InputStreamReader? = null
            var bufferedReader: BufferedReader? = null
            try {
                // A null context leaves isIn null, and InputStreamReader then throws; the catch
                // only logs and the callback is not called. The same happens when the asset is
                // missing.
                isIn = context?.assets?.open("accoundjssdk.js")
                streamReader = InputStreamReader(isIn)
                bufferedReader = BufferedReader(streamReader)
                var line = bufferedReader.readLine()
                val builder = StringBuilder()
                while (null != line) {
                    // A newline follows every line, so non-empty text always ends with one; for
                    // example, lines "a" and "b" give "a\nb\n".
                    builder.append(line).append('\n')
                    line = bufferedReader.readLine()
                }

                val fsdk = builder.toString()
                // The cache is filled before the callback is posted, so later calls take the
                // cached branch.
                loader.jsSdk = fsdk
                TaskLog.logWithTag(TAG, "init jssdk finish")
                if (null != onLoadCallback) {
                    ThreadUtil.getInstance().runOnMainThread { onLoadCallback.accept(fsdk) }
                }
            } catch (e: Exception) {
                TaskLog.logDefault("load js failed ${e.message}")
            } finally {
                ThreadUtil.closeQuietly(streamReader)
                ThreadUtil.closeQuietly(bufferedReader)
                ThreadUtil.closeQuietly(isIn)
            }

        }
    }


    /**
     * Single shared loader: obtain returns the same instance every time, so tasks, callbacks and
     * the cached script are shared by all callers.
     */
    companion object {
        @JvmStatic
        fun obtain(): AccountJsSdkLoader = INSTANCE

        private val TAG = "accountjsloader"
        private val INSTANCE = AccountJsSdkLoader()
    }
}
