/*
 * Stand-in for Firebase JobDispatcher's job description (see JobService): the job that a
 * JobService is given to run.
 */
package com.firebase.jobdispatcher;

public interface JobParameters {
}
