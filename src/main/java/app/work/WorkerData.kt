package app.work

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * 任务序列化数据
 */
data class WorkerData(
    @SerializedName("tag")
    @Expose
    val tag: String,
    @SerializedName("className")
    @Expose
    val className: String,
    @SerializedName("taskName")
    @Expose
    val taskName: String
)
