/*
 * Builds an UploadMediaJob whose parameters are flagged memory-only. The job is limited to five
 * attempts and a one-day lifespan, is gated on a named constraint, and is queued by its content
 * string. The protected constructor passes ready-made parameters straight to the superclass.
 */
package com.velberia.kim.core.jobs.transmission;

import androidx.annotation.NonNull;

import com.norvavio.woa.lib.jobmanager.Job;

import java.util.concurrent.TimeUnit;

public class MemoryOnlyUploadMediaJob extends UploadMediaJob {

  public MemoryOnlyUploadMediaJob(String reqSeq,
      String content,
      long byteSize,
      String filePath,
      String mediaId,
      int msgType) {

    // String.valueOf turns a null content into the text "null", so jobs with null content, like
    // jobs with equal content, get the same queue key.
    this(new Job.Parameters.Builder()
        .addConstraint("RetryWhenWsConnectedConstraint")
        .setQueue(String.valueOf(content))
        .setLifespan(TimeUnit.DAYS.toMillis(1))
        .setMaxAttempts(5)
        .setMemoryOnly(true)
        .build(), reqSeq, content, byteSize, filePath, mediaId, msgType);
  }

  protected MemoryOnlyUploadMediaJob(@NonNull Job.Parameters parameters,
      String reqSeq,
      String content,
      long byteSize,
      String filePath,
      String mediaId,
      int msgType) {
    super(parameters, reqSeq, content, byteSize, filePath, mediaId, msgType);
  }

}
