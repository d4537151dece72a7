/*
 * Serializes the worker-stall payload record as seven fields joined in a fixed order: two required
 * Strings, two optional Strings, a Long threshold, then two more optional Strings. read hands the
 * decoded values to the constructor by position, so the sequence in read, allocationSize and write
 * must stay identical. Reordering any field shifts every later field.
 */
package uniffi.frame

import java.nio.ByteBuffer

public object FfiConverterTypeNtpWatchdogWorkerStallPayload: FfiConverterRustBuffer<NtpWatchdogWorkerStallPayload> {
  override fun read(buf: ByteBuffer): NtpWatchdogWorkerStallPayload {
    return NtpWatchdogWorkerStallPayload(
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterOptionalString.read(buf),
      FfiConverterOptionalString.read(buf),
      FfiConverterLong.read(buf),
      FfiConverterOptionalString.read(buf),
      FfiConverterOptionalString.read(buf),
      )
  }

  /**
   * The total is the plain sum of the seven field sizes, with no header, because the record
   * carries no tag or length of its own.
   */
  override fun allocationSize(value: NtpWatchdogWorkerStallPayload) = (
      FfiConverterString.allocationSize(value.threadName) +
      FfiConverterString.allocationSize(value.threadId) +
      FfiConverterOptionalString.allocationSize(value.runtimeKind) +
      FfiConverterOptionalString.allocationSize(value.runtimeName) +
      FfiConverterLong.allocationSize(value.thresholdMs) +
      FfiConverterOptionalString.allocationSize(value.`interface`) +
      FfiConverterOptionalString.allocationSize(value.method)
  )

  override fun write(value: NtpWatchdogWorkerStallPayload, buf: ByteBuffer) {
    FfiConverterString.write(value.threadName, buf)
    FfiConverterString.write(value.threadId, buf)
    FfiConverterOptionalString.write(value.runtimeKind, buf)
    FfiConverterOptionalString.write(value.runtimeName, buf)
    // thresholdMs sits between the optional strings and is read back as the fifth value, so a new
    // field must go at the same position in all three methods.
    FfiConverterLong.write(value.thresholdMs, buf)
    FfiConverterOptionalString.write(value.`interface`, buf)
    FfiConverterOptionalString.write(value.method, buf)
  }
}
