package com.velberia.kim.core.jobs;

import com.norvavio.woa.lib.jobmanager.Data;
import com.norvavio.woa.lib.jobmanager.Job;
import com.norvavio.woa.lib.jobmanager.JobCallback;
import com.norvavio.woa.lib.wlog.WLog;

/**
 * Base of the KIM jobs: run does the job's onRun, and jobCallback (typed by the job that sets it:
 * JobCallback of MsgEntity for send jobs, of UploadModel for uploads) hears how the job ends.
 * The Data constructor is for jobs rebuilt by their factory; the job reads its own keys from it.
 */
public abstract class BaseJob extends Job {
    @SuppressWarnings("rawtypes")
    private volatile JobCallback jobCallback;

    protected BaseJob(Job.Parameters parameters) {
        super(parameters);
    }

    protected BaseJob(Job.Parameters parameters, Data data) {
        super(parameters);
    }

    @SuppressWarnings("rawtypes")
    public JobCallback getJobCallback() {
        return jobCallback;
    }

    @SuppressWarnings("rawtypes")
    public void setJobCallback(JobCallback jobCallback) {
        this.jobCallback = jobCallback;
    }

    @Override
    public void run() throws Exception {
        onRun();
    }

    /** The work of a job that does not override run. */
    protected void onRun() throws Exception {
        throw new UnsupportedOperationException(getFactoryKey() + " has no onRun");
    }

    protected void log(String tag, String msg) {
        WLog.i(tag, "[" + getId() + "] " + msg);
    }

    protected void logInfo(String tag, String msg) {
        WLog.info(tag, "[" + getId() + "] " + msg);
    }
}
