package app.http;

/**
 * Progress of a body being read or sent: bytes done of the total. The answer 1 lets the transfer
 * go on; any other value cancels it and travels with the YunCancelException.
 */
public interface ProgressCallback {
    int onProgress(long bytesRead, long total);
}
