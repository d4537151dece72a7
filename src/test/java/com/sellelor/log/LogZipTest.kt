/*
 * Tests ZipUtil.zipLogFiles on the plain JVM: three logs with rising modification times are zipped
 * with a limit of two. It checks the order of callback calls, that the entries are the two newest
 * files, newest first, and that an empty folder yields false.
 */
package com.sellelor.log

import com.sellelor.log.upload.ZipCallback
import com.sellelor.log.utils.ZipUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.util.zip.ZipFile

/** The log folder is zipped for upload, newest files first, with progress for each file. */
class LogZipTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun zipsTheNewestLogsWithProgress() {
        val logs = tmp.newFolder("logs")
        // Times are 1,000,000, 2,000,000 and 3,000,000 ms, so c.log is newest and a.log is left
        // out.
        listOf("a.log", "b.log", "c.log").forEachIndexed { i, n ->
            File(logs, n).apply { writeText("line $i") }.setLastModified(1_000_000L * (i + 1))
        }
        val steps = mutableListOf<String>()
        // The temp folder does not exist yet, so zipLogFiles has to create it for ZipFile to open
        // the result.
        val zip = File(tmp.root, "temp/log.zip")
        val ok = ZipUtil.zipLogFiles(logs.path, zip.path, 2, object : ZipCallback {
            override fun onZipStart(totalNum: Int) { steps += "start $totalNum" }
            override fun onProgress(total: Int, index: Int) { steps += "$index/$total" }
        })
        assertEquals(true, ok)
        // onZipStart reports 2, the count after the limit, not the 3 files present; progress
        // indexes run from 1.
        assertEquals(listOf("start 2", "1/2", "2/2"), steps)
        assertEquals(listOf("c.log", "b.log"), ZipFile(zip).use { z -> z.entries().toList().map { it.name } })
        // A null callback is accepted here.
        assertFalse(ZipUtil.zipLogFiles(tmp.newFolder("empty").path, File(tmp.root, "e.zip").path, 5, null))
    }
}
