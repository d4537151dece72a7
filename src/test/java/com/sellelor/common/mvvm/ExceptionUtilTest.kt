/*
 * Feeds ExceptionUtil.handle one timeout, one HTTP failure and one unrelated exception, and checks
 * the error code each becomes and the tip text built from it with the application's resources.
 */
package com.sellelor.common.mvvm

import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.net.SocketTimeoutException

/** Error path: a failed request becomes the toolkit's error code and the tip the screens show. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class ExceptionUtilTest {
    @Test
    fun failuresMapToCodesAndTips() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(-1001, ExceptionUtil.handle(SocketTimeoutException("slow")).code)
        // A retrofit HttpException built from a 503 response with an empty body; its status
        // becomes the code and appears inside the tip.
        val http = ExceptionUtil.handle(HttpException(Response.error<String>(503, "".toResponseBody())))
        assertEquals(503, http.code)
        assertEquals("网络出现问题（503）", http.getErrorTip(app))
        // An exception of no handled kind falls back to code -1300, shown in the tip.
        assertEquals("网络异常（-1300）", ExceptionUtil.handle(IllegalStateException("x")).getErrorTip(app))
    }
}
