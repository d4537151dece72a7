/*
 * Lists every file and directory under the app's external files directory and external cache
 * directory, and shows them in a RecyclerView. getFileList walks both roots through the recursive
 * getAllFiles, which appends to the shared fileList. onCreateView then hands that list to
 * FileListAdapter. The adapter shows a directory as its bare absolute path, and a file as its
 * name, readable size and modification time. Tapping a file row shows a centred toast.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import java.io.File
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogFileDirFragment : Fragment() {
    private lateinit var rvLogFile: RecyclerView
    /**
     * Shared accumulator filled by getAllFiles and returned as-is by getFileList, so the adapter
     * holds this same list instance.
     */
    private val fileList = mutableListOf<File>()
    /**
     * Depth-first pre-order walk: a directory is added before its children, so each directory row
     * is followed by everything beneath it. A path that does not exist adds nothing.
     */
    private fun getAllFiles(dirPath: String) {
        val f = File(dirPath)
        if (!f.exists()) {
            return
        }
        if (f.isFile) {
            fileList.add(f)
            return
        }
        if (f.isDirectory) {
            // listFiles returns null when the directory cannot be read, and the safe call then
            // visits no children. Child order is whatever the file system reports.
            val fileArr = f.listFiles()
            fileList.add(f)
            fileArr?.forEach {
                getAllFiles(it.absolutePath)
            }
        }
    }

    /**
     * The external files root is walked before the external cache root. Either getter can return
     * null when shared storage is unavailable, and that root is then skipped.
     */
    private fun getFileList(): List<File> {
        var logsDir = AppUtil.getApp().externalCacheDir
        var logsDirPath: String? = null
        if (logsDir != null) {
            logsDirPath = logsDir.absolutePath
        }
        var filesDir = AppUtil.getApp().getExternalFilesDir(null)
        var filesDirPath: String? = null
        if (filesDir != null) {
            filesDirPath = filesDir.absolutePath
        }
        if (filesDirPath != null) {
            getAllFiles(filesDirPath)
        }
        if (logsDirPath != null) {
            getAllFiles(logsDirPath)
        }
        return fileList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R_2.layout.meetingcommon_fragment_log_file_dir, container, false)
        rvLogFile = view.findViewById(R_2.id.rv_log_file)
        // The directory walk runs synchronously on the main thread during view creation, so a
        // large tree delays the first frame.
        rvLogFile.adapter = FileListAdapter(getFileList())
        return view
    }

    inner class FileListAdapter(private var list: List<File>) :
        RecyclerView.Adapter<FileListAdapter.ViewHolder>() {

        /**
         * Divides by powers of 1024 and prints two decimals. For example, 1536 bytes becomes
         * 1536/1024f = 1.5, shown as "1.50KB", and 500 bytes is shown as "500.00B". Zero returns
         * "0B" straight away.
         */
        private fun getFormatFileSize(fileS: Long): String {
            val df = DecimalFormat("#.00")
            var fileSizeString = ""
            var wrongSize = "0B"
            if (fileS == 0L) {
                return wrongSize
            }
            if (fileS < 1024) {
                fileSizeString = df.format(fileS) + "B"
            } else if (fileS < 1048576) {
                fileSizeString = df.format(fileS / 1024f) + "KB"
            } else if (fileS < 1073741824) {
                fileSizeString = df.format(
                    fileS / 1048576f
                ) + "MB"
            } else {
                fileSizeString = df.format(
                    fileS / 1073741824f
                ) + "GB"
            }
            return fileSizeString
        }

        /**
         * Creates a new formatter on each call, so no SimpleDateFormat instance is shared. A file
         * whose timestamp cannot be read reports 0, which prints as the epoch in the device time
         * zone.
         */
        private fun millis2String(millis: Long): String {
            return SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.CHINESE
            ).format(Date(millis))
        }

        /**
         * Passes the absolute path under the "filePath" key to the detail destination, reached
         * through the navigation action.
         */
        private fun openFile(file: File) {
            val bundle = Bundle()
            bundle.putString("filePath", file.absolutePath)
            NavHostFragment.findNavController(this@LogFileDirFragment).navigate(
                R_2.id.action_logFileDirFragment_to_logFileDetailFragment,
                bundle
            )
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val tvFileDir: TextView = view.findViewById(R_2.id.tv_file_dir)
            val tvFileName: TextView = view.findViewById(R_2.id.tv_file_name)
            val tvFileTime: TextView = view.findViewById(R_2.id.tv_file_time)
            val group: Group = view.findViewById(R_2.id.group_file)
        }

        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * Both branches set every view, because holders are recycled between directory rows and
         * file rows.
         */
        override fun onBindViewHolder(holder: FileListAdapter.ViewHolder, position: Int) {
            val item = list[position]

            if (item.isDirectory) {
                holder.group.visibility = View.GONE
                holder.tvFileDir.visibility = View.VISIBLE
                holder.tvFileDir.text = item.absolutePath
                // Clearing the listener stops a recycled holder from keeping the click handler of
                // an earlier file row.
                holder.itemView.setOnClickListener(null)
            } else {
                holder.group.visibility = View.VISIBLE
                holder.tvFileDir.visibility = View.GONE
                holder.tvFileDir.text = ""
                // Produces the name, two spaces, then the size in parentheses, for example
                // "app.log  --(1.50KB)".
                holder.tvFileName.text = item.name + "  --(" + getFormatFileSize(item.length()) + ")"
                holder.tvFileTime.text = millis2String(item.lastModified())
                holder.itemView.setOnClickListener {
                    ToastUtil.showCenterToast(
                        AppUtil.getString(
                            R_2.string.meetingcommon_text_67e233
                        )
                    )
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FileListAdapter.ViewHolder {
            return ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R_2.layout.meetingcommon_layout_log_file_list_item, parent, false)
            )
        }

    }
}
