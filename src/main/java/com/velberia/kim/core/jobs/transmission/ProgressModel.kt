package com.velberia.kim.core.jobs.transmission

/** One progress step of an upload, posted from the writing thread to the main thread. */
class ProgressModel(val bytesWritten: Long, val totalBytes: Long, val isDone: Boolean)
