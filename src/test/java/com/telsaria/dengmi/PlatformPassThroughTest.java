/*
 * Checks that each static helper taken from the imported class forwards to the platform call it
 * wraps. The context getters must return the application, the two finish helpers must mark the job
 * finished with the given reschedule flag, and the cutout helper must set the field on the layout
 * params. Each effect is read back through Robolectric's service shadows or from the params object
 * itself.
 */
package com.telsaria.dengmi;

import static androidx.tracing.Trace$$ExternalSyntheticApiModelOutline0.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.WindowManager;

import androidx.work.impl.background.systemjob.SystemJobService;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformPassThroughTest {
    @Test
    public void eachCallHasTheWrappedEffect() {
        Application app = RuntimeEnvironment.getApplication();
        SystemJobService s = Robolectric.buildService(SystemJobService.class).get();
        JobInfoSchedulerService t = Robolectric.buildService(JobInfoSchedulerService.class).get();
        // Under Robolectric, a built service's application and base context are both the test
        // application.
        assertSame(app, getJobServiceApplication(s));
        assertSame(app, getJobServiceContext(s));
        assertSame(app, getSchedulerServiceContext(t));
        finishSystemJob(s, null, true);
        assertTrue(shadowOf(s).getIsJobFinished() && shadowOf(s).getIsRescheduleNeeded());
        // t is still unfinished at this point, which shows that finishSystemJob touched only s.
        assertFalse(shadowOf(t).getIsJobFinished());
        finishSchedulerJob(t, null, false);
        assertTrue(shadowOf(t).getIsJobFinished());
        // The false flag passes through, so no reschedule is recorded.
        assertFalse(shadowOf(t).getIsRescheduleNeeded());
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        setLayoutInDisplayCutoutMode(p, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, p.layoutInDisplayCutoutMode);
    }
}
