/*
 * Runs quickLaunch from a test ViewModel and records which handlers fire. VM.load registers a
 * request that returns the given response or throws when it is null, and each handler appends a
 * tagged entry to seen. run starts the job and pumps the main looper until it completes, so the
 * handlers have run before seen is read.
 */
package com.sellelor.common.mvvm

import android.os.Looper
import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A ViewModel request through quickLaunch reaches the handler its answer calls for. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class QuickLaunchTest {
    /**
     * Test response whose success rule is only a code of 0.
     */
    private class Rsp(override val kCode: Int, override val kData: String?, override val kMessage: String?) : KResponse<String> {
        override fun isSuccess() = kCode == 0
    }

    private class VM : BaseViewModel() {
        val seen = mutableListOf<String>()

        fun load(rsp: KResponse<String>?) = quickLaunch<String> {
            // A null response throws, which steers the job to onException with this message.
            request { rsp ?: throw IllegalStateException("offline") }
            onSuccessRsp { seen += "rsp:${it.kData}" }
            onSuccess { seen += "data:$it" }
            onFailure { seen += "fail:$it" }
            onException { seen += "error:${it?.message}" }
        }
    }

    private fun run(vm: VM, rsp: KResponse<String>?): List<String> {
        val job = vm.load(rsp)
        val end = System.currentTimeMillis() + 5000
        // Pumps the main looper until the job completes or 5 s pass; seen is returned either way,
        // so a timeout shows as a mismatched list.
        while (!job.isCompleted && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        return vm.seen
    }

    @Test
    fun handlersFollowTheAnswer() {
        // On success onSuccessRsp runs before onSuccess, each once, and neither failure handler
        // runs.
        assertEquals(listOf("rsp:ok", "data:ok"), run(VM(), Rsp(0, "ok", null)))
        // Code 403 is not success: only onFailure runs, with the response's message.
        assertEquals(listOf("fail:denied"), run(VM(), Rsp(403, null, "denied")))
        assertEquals(listOf("error:offline"), run(VM(), null))
    }
}
