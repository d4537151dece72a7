/*
 * A name that keys a task in the center.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

interface NamedTask {
    val name: String?
}
