/*
 * Displays the contents of a log file whose path arrives in the "filePath" argument. onCreateView
 * binds the text view and calls getFileDetail, which shows the path and hands reading to
 * ThreadManager. getFileContent posts the growing text to the view after every line, and its final
 * result is posted once more when reading ends.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.R
import cn.norvavio.yun.meetingbase.common.ThreadManager
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * 日志内容查看
 */
class LogFileDetailFragment: Fragment() {
    /**
     * The reader task updates this only through post, so the writes run on the main thread.
     */
    private lateinit var tvLogDetail: TextView

    private fun getFileContent(path: String):String{
        // Stays empty if the file cannot be opened, which leaves the view blank once the final
        // post runs.
        var content = ""
        val file = File(path)
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(inputStream, Charset.defaultCharset())
            val reader = BufferedReader(inputStreamReader)
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                // trimIndent drops the blank first and last lines and the shared indent, so a
                // non-empty line is appended followed by a newline; lines "a" and "b" give
                // "a\nb\n".
                content += """
                ${line}
                
                """.trimIndent()
                // Each post replaces the whole text, including the path header set earlier, with
                // everything read so far.
                tvLogDetail.post{tvLogDetail.text = content}
            }
            inputStream.close()
        } catch (e: Exception) {
            // On a read error the text gathered up to that point is still returned and shown.
            e.printStackTrace()
        }
        return content
    }

    private fun getFileDetail() {
        val path = arguments?.getString("filePath")
        // Without the argument nothing is shown and no file is read.
        if(path != null){
            // 显示日志文件路径名
            tvLogDetail.text = "$path\n\n"
            // 读取该文件内容
            ThreadManager.getInstance().execute(Runnable{
                val fileContent = getFileContent(path)
                tvLogDetail.post{
                    tvLogDetail.text = fileContent
                }
            },"readLog")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val inflate = inflater.inflate(R.layout.meetingcommon_fragment_log_detail, container, false)
        tvLogDetail = inflate.findViewById(R.id.tv_log_detail)
        getFileDetail()
        return inflate
    }
}
