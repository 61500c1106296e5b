/*
 * JobDispatcher job handler that only logs a line and reports completion at once.
 */
package com.zenrito.pegaportal.service;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.zenrito.pegaportal.log.Logger;

public class FirebaseJobService extends JobService {
    private static final String TAG = "FirebaseMessaging";

    @Override
    public boolean onStartJob(JobParameters params) {
        Logger.d(TAG, "Performing long running task in scheduled job");
        // needsReschedule is false, and returning false tells the dispatcher that nothing is still
        // running for this job.
        jobFinished(params, false);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
