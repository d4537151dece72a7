/*
 * A named task with a fixed, non-null name.
 */
package cn.norvavio.moffice.cloud.asynctaskcenter

class SimpleNamedTask(override val name: String) : NamedTask
