package com.norvavio.woa.lib.jobmanager

/** Thrown by a job that stops because it was cancelled; it is never retried. */
class JobCanceled @JvmOverloads constructor(message: String = "job canceled") : Exception(message)
