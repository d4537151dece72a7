/*
 * Progress callbacks for transfers, with two wrappers around a delegate listener.
 * OffsetProgressListener shifts one part's progress into the whole file's range.
 * ThrottledProgressListener measures transfer speed over windows of about one second and asks the
 * delegate through onSpeed whether to limit. While limited, it feeds the delegate progress paced
 * at a randomized target speed, sleeping the calling thread to do so. The delegate's onProgress
 * result is passed back to the caller.
 */
package cn.norvavio.obderio;

import selmevan.IoUtil;

import dnscache.RemoteConfig;

import java.util.Random;

public abstract class ProgressListener {

    public static final int DEFAULT_INTERVAL = 500;

    public long getProgressInterval() {
        // The default is 500; both wrappers forward the delegate's value instead.
        return DEFAULT_INTERVAL;
    }

    /**
     * @param complete  已上传/下载量
     * @param size      总大小
     */
    public abstract boolean onProgress(long complete, long size);

    /**
     * 回传当前网速与目标网速
     * @return 是否限速
     */
    public boolean onSpeed(long curSpeedInMillis, long desSpeedInMillis) {
        // The base answer is false, meaning no limit; ThrottledProgressListener stores the
        // delegate's answer as its limited flag.
        return false;
    }

    /**
     * Reports whether speed limiting is active; false unless overridden.
     */
    public boolean speedLimited() {return false;}

    public static final class OffsetProgressListener extends ProgressListener {

        private final long offset;
        private final long total;
        private final ProgressListener delegate;

        public OffsetProgressListener(ProgressListener delegate, long offset, long total) {
            this.delegate = delegate;
            this.offset = offset;
            this.total = total;
        }

        @Override
        public long getProgressInterval() {
            return delegate.getProgressInterval();
        }

        @Override
        public boolean onProgress(long complete, long size) {
            // Maps part progress onto the whole: offset 1000, complete 200 and total 5000 give
            // 1200 of 5000, and the part's own size is ignored. onSpeed is not forwarded, so it
            // answers false.
            return delegate.onProgress(offset + complete, total);
        }

        @Override
        public boolean speedLimited() {
            return delegate.speedLimited();
        }
    }

    //限速后进度
    public static final class ThrottledProgressListener extends ProgressListener {

        private final ProgressListener delegate;
        /**
         * Progress at or below this value is not throttled; onProgress re-sends this value
         * instead.
         */
        private long lastProgress =0;//底层更新进度
        private long lastTime;

        private int baseSpeed;
        private int jitter;

        //限速后的进度 通过算法推出来的进度
        private long reportedProgress = 0;
        /**
         * Real progress at the last resync; reportProgress grows its estimate from here.
         */
        private long baseline = 0;
        /**
         * Milliseconds and bytes accumulated in the current measuring window; resetTime clears
         * both.
         */
        private long elapsedTime;
        private long bytesInWindow;

        //预设速度
        private long targetSpeed;
        /**
         * Time of the last progress sent to the delegate; estimated reports wait at least 100 ms
         * after it.
         */
        long lastReportTime;
        private int callCount = 0;

        /**
         * Holds the delegate's latest onSpeed answer. It starts false, so progress passes straight
         * through until the delegate asks for limiting.
         */
        private boolean limited = false;

        public ThrottledProgressListener(ProgressListener delegate) {
            this.delegate = delegate;
            init();
        }

        private long getTargetSpeed() {
            Random random = new Random();
            // The target is baseSpeed plus a uniform offset in [-jitter, jitter): a base of 30720
            // with jitter 3072 gives 27648 to 33791. A jitter of 0 yields exactly baseSpeed, and a
            // non-positive result falls back to baseSpeed.
            long t = jitter > 0 ? random.nextInt(jitter * 2) - jitter : 0;
            long targetSpeed = baseSpeed + t;
            if (targetSpeed <= 0) targetSpeed = baseSpeed;
            return targetSpeed;
        }

        private void init() {
            lastTime = System.currentTimeMillis();
            int chunkSize = RemoteConfig.getInstance().getChunkSize();
            int jitterRange = RemoteConfig.getInstance().getJitterRange();
            // Remote values win when set. The chunk size must be positive or 30*1024 is used; the
            // jitter range may be 0, and only a negative value falls back to 3*1024.
            baseSpeed = chunkSize > 0 ? chunkSize : 30 * 1024;
            jitter = jitterRange >= 0 ? jitterRange : 3 * 1024;
            targetSpeed = getTargetSpeed();
        }

        /**
         * @param progress 实际进度
         * @param size 文件大小
         * @return boolean 是否还需要经过传输
         */
        private boolean doThrottle(long progress, long size) {
            long chunkBytes = progress - lastProgress;
            boolean rec_done = true;
            // The first three calls only update lastTime, so measuring starts with the fourth
            // call.
            if (callCount > 3) {
                bytesInWindow += chunkBytes;
                elapsedTime += System.currentTimeMillis() - lastTime;
                //时间偏差>=1秒
                long delay = IoUtil.computeDelay(bytesInWindow, targetSpeed, elapsedTime);
                // The window closes once measured time plus the computed delay reaches one second.
                if (elapsedTime > 0 && elapsedTime + delay >= 1000) {
                    //最新网速
                    long curSpeedInMillis = bytesInWindow * 1000 / elapsedTime;
                    if (limited && delay > 0) {
                        int granularity = 100;//精度
                        // 期望手动报告次数
                        long reportCount = delay / granularity;
                        // reported
                        long rest = progress - reportedProgress;
                        long reportStep = rest / (reportCount + 1);
                        long sleepInRound;
                        //手动报告的进度逐步更新<底层报告的进度
                        for (int ri = 0; ri <= reportCount; ri++) {
                            boolean isLast = ri == reportCount;
                            sleepInRound = (isLast) ? delay % granularity : granularity;
                            try {
                                Thread.sleep(sleepInRound);
                            } catch (InterruptedException ignored) {
                                // Restores the interrupt flag and stops pacing; the code after the
                                // loop still snaps to real progress.
                                Thread.currentThread().interrupt();
                                break;
                            }
                            //经过限速后的进度
                            reportedProgress += reportStep;
                            //手动进度<真实进度
                            if (reportedProgress < progress) {
                                delegate.onProgress(reportedProgress, size);
                                lastReportTime = System.currentTimeMillis();
                            }
                            //回传最新网速
                            if (isLast || (ri > 0 && ri % (10) == 0)) {
                                // reportSpeedProgress
                                limited = delegate.onSpeed(curSpeedInMillis, targetSpeed);
                            }
                        }
                        // 真实进度太快了追上最新进度
                        resetProgress(progress);
                        //等待更新进度
                        rec_done = delegate.onProgress(progress, size);
                        lastReportTime = System.currentTimeMillis();
                    } else {
                        //最新网速
                        limited = delegate.onSpeed(curSpeedInMillis, targetSpeed);
                        // After onSpeed is asked, an estimate is sent only when limiting is active
                        // and at least 100 ms have passed since the last report.
                        long currentTime = System.currentTimeMillis();
                        long offsetTime = currentTime - lastReportTime;
                        //如果经过限速,且报告网速变化的时间已经超过100ms
                        if (limited && offsetTime >= 100) {
                            rec_done = reportProgress(progress, size);
                        }
                    }
                    //reset elapsedTime bytesInWindow targetSpeed reportedProgress
                    resetTime();
                } else {
                    long currentTime = System.currentTimeMillis();
                    long offsetTime = currentTime - lastReportTime;
                    // Between windows, limited progress is still estimated at most every 100 ms.
                    // Unlimited calls return true here, and onProgress then forwards the real
                    // value.
                    if (limited && offsetTime >= 100) {
                        rec_done = reportProgress(progress, size);
                    }
                }
            }
            lastTime = System.currentTimeMillis();
            if (limited) {
                // While limited, the final byte count is always delivered once progress reaches
                // size.
                if (progress == size) {
                    // reportLastProgress
                    resetProgress(progress);
                    rec_done = delegate.onProgress(progress, size);
                    lastReportTime = System.currentTimeMillis();
                }
            }
            return rec_done;
        }

        private boolean reportProgress(long progress, long size) {
            double bytesPerMillis = bytesInWindow * 1000.0;
            double elapsedSeconds = elapsedTime / 1000.0;
            // The estimated speed is the window's measured rate capped at targetSpeed, and the
            // estimate is baseline plus that speed times the window's seconds. For example,
            // baseline 10000 and 500 ms at 30000 give 25000. The result is kept no lower than the
            // previous report and no higher than real progress.
            double speed = Math.min(targetSpeed, bytesPerMillis / elapsedTime);
            double reportValue = elapsedSeconds * speed;
            reportedProgress = Math.max(reportedProgress, baseline + ((long) reportValue));
            reportedProgress = Math.min(reportedProgress, progress);
            lastReportTime = System.currentTimeMillis();
            return delegate.onProgress(reportedProgress, size);
        }

        private void resetTime() {
            elapsedTime = 0;
            bytesInWindow = 0;
            // Reported progress restarts from lastProgress, which onProgress has not yet updated,
            // so it holds the previous call's real value.
            reportedProgress = lastProgress;
            targetSpeed = getTargetSpeed();
        }

        private void resetProgress(long progress) {
            lastProgress = progress;
            reportedProgress = progress;
            baseline = progress;
        }

        @Override
        public long getProgressInterval() {
            return delegate.getProgressInterval();
        }

        @Override
        public boolean onProgress(long progress, long size) {
            callCount++;
            // Duplicate or backward progress skips throttling, and the last real value is re-sent.
            if (lastProgress >= progress) {
                return delegate.onProgress(lastProgress, size);
            }
            boolean done = doThrottle(progress, size);
            lastProgress = progress;
            // While limited, the delegate has already received throttled values inside doThrottle,
            // so only its result is returned.
            if (limited) {
                return done;
            }
            lastReportTime = System.currentTimeMillis();
            // When not limited, all markers are resynced to the real value and it is forwarded
            // unchanged.
            resetProgress(progress);
            return delegate.onProgress(progress, size);
        }

        @Override
        public boolean speedLimited() {
            return this.limited;
        }
    }


}
