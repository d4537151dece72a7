package com.norvavio.woa.lib.wlog

import com.norvavio.woa.lib.wlog.util.LogConfigUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WLogTest {

    @Test
    fun linesReachTheLogFileThroughTheFilters() {
        val app = RuntimeEnvironment.getApplication()
        // Where the xlog writer puts its file: the crash-log folder once the library opened an
        // instance, else the default file of an instance that never opened.
        val dirs = listOf(File(LogConfigUtil.getInstance(app).crashLogPath), File(System.getProperty("java.io.tmpdir"), "wlog"))
        dirs.forEach { d -> d.listFiles()?.forEach { it.delete() } }
        WLog.getFilters().add(object : WLog.Filter {
            override fun getPattern() = "\\d{11}"
            override fun filter(msg: String) = "***"
        })
        WLog.init(app)

        WLog.info("login", "phone 13800138000 signed in")

        val text = dirs.flatMap { it.listFiles()?.toList() ?: emptyList() }.filter { it.name.endsWith(".log") }
            .joinToString("\n") { it.readText() }
        assertTrue(text, text.contains("\"tag\":\"login\"") && text.contains("phone *** signed in"))
        assertFalse(text.contains("13800138000"))
    }
}
