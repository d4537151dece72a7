/*
 * Background task that calls the login API to refresh the token, then reads the new ksosid from
 * the shared session handler and wraps it in a DataResult2. On any exception it logs the outcome
 * to tracking under "login_core_api" and returns a DataResult2 with no data. TokenRefreshManager
 * finds this task and its completion callback by the name "RefreshTokenAsyncTask", and
 * LinearBackoffRetryPolicy sets its retry timing.
 */
package cn.norvavio.moffice.main.refesh

import app.auth.DataResult2
import app.auth.KsoSidHolder
import app.logging.Logger2
import cn.norvavio.moffice.cloud.asynctaskcenter.NamedTask
import cn.norvavio.moffice.cloud.asynctaskcenter.SimpleNamedTask
import cn.norvavio.moffice.cloud.asynctaskcenter.TaskResult
import cn.norvavio.moffice.cloud.asynctaskcenter.retry.AbstractRetryAsyncTask
import cn.norvavio.moffice.cloud.asynctaskcenter.retry.TaskRetryStrategy
import cn.norvavio.moffice.main.api.LoginSignSdkApi
import cn.norvavio.moffice.main.api.ManagerSessionAndUserHandler
import cn.norvavio.obderio.exception.YunException
import tracking.Tracker
import java.util.HashMap

/**
 * Refreshes the token, and once more after a failure with an error. Failures are returned as a
 * DataResult2 carrying the error rather than thrown.
 */
class RefreshTokenAsyncTask(private val uid: String) : AbstractRetryAsyncTask() {
    private val taskName = "RefreshTokenAsyncTask"
    private var reportParams = HashMap<String, String>()
    private var createdAtMillis = System.currentTimeMillis()
    private val taskKey: NamedTask = SimpleNamedTask(taskName)

    /**
     * The key's name matches the string TokenRefreshManager uses for isTaskActive and
     * registerCallback, so the two must stay identical.
     */
    override val namedTask: NamedTask get() = taskKey

    override fun createRetryStrategy(): TaskRetryStrategy {
        return LinearBackoffRetryPolicy()
    }

    /**
     * The refresh runs each time this getter is read; the value is not cached.
     */
    override val result: TaskResult get() {
        try {
            Logger2.info("RefreshTokenAsyncTask doExecute")
            LoginSignSdkApi.refreshToken2()
            val refreshTokenBean = ManagerSessionAndUserHandler.sInstance.refreshTokenBean
            // When the handler holds no bean, a holder with an empty sid is returned and no
            // "result" entry is recorded.
            var ksoSid = ""
            if (refreshTokenBean != null) {
                ksoSid = refreshTokenBean.ksosid ?: ""
                reportParams["result"] = "success"
            }
            return DataResult2(KsoSidHolder(ksoSid), null)
        } catch (e: Exception) {
            Logger2.error("refreshToken:", e)
            reportParams["result"] = "fail"
            // Only a YunException is handed back as the error; for other exceptions both data and
            // error are null, so callers get neither a sid nor a cause.
            var yunError: YunException? = null
            if (e is YunException) {
                yunError = e
                // Prefer the server result code when present, since that is what the manager
                // matches against its token-invalid codes.
                if (yunError.result != null) {
                    reportParams["err_result"] = "${yunError.result}"
                } else {
                    reportParams["err_result"] = "${e.message}"
                }
            } else {
                reportParams["err_result"] = "${e.message}"
            }
            // The session key and action tags go into the same report as the error, and the map is
            // never cleared, so each failure report carries every earlier entry.
            reportParams["cookies_model"] = ManagerSessionAndUserHandler.sInstance.sessionKeyString
            reportParams["api_alias"] = "refreshToken"
            reportParams["action"] = "refresh"
            Tracker.logInfo("login_core_api", reportParams)

            return DataResult2(null, yunError)
        }
    }

    companion object
}
