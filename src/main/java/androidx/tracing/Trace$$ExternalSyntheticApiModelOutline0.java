/*
 * Static helpers that each forward one call to an Android platform API on an object passed as the
 * first argument. They read the application or application context of two job services, set a
 * window's display-cutout layout mode and report a job as finished. They keep no state and need no
 * call order.
 */
package androidx.tracing;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Context;
import android.view.WindowManager;

import androidx.work.impl.background.systemjob.SystemJobService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static Application getJobServiceApplication(SystemJobService systemJobService) {
        return systemJobService.getApplication();
    }

    public static Context getJobServiceContext(SystemJobService systemJobService) {
        return systemJobService.getApplicationContext();
    }

    public static Context getSchedulerServiceContext(JobInfoSchedulerService jobInfoSchedulerService) {
        return jobInfoSchedulerService.getApplicationContext();
    }

    /**
     * Writes the field on the caller's params object in place and returns nothing.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int layoutInDisplayCutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    /**
     * Passing true for wantsReschedule asks JobScheduler to run this job again later.
     */
    public static void finishSystemJob(SystemJobService systemJobService, JobParameters jobParameters, boolean wantsReschedule) {
        systemJobService.jobFinished(jobParameters, wantsReschedule);
    }

    public static void finishSchedulerJob(JobInfoSchedulerService jobInfoSchedulerService, JobParameters jobParameters, boolean wantsReschedule) {
        jobInfoSchedulerService.jobFinished(jobParameters, wantsReschedule);
    }
}
