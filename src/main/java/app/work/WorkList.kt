/*
 * Gson wrapper for a JSON object holding the "works" array.
 */
package app.work

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class WorkList(
    @SerializedName("works")
    @Expose
    val works: ArrayList<WorkerData>?
)
