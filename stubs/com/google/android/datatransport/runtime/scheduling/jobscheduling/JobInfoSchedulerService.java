// Stand-in for Firebase datatransport's JobInfoSchedulerService, as a library branch of app/tasks/DispatchTask names
// it. Nothing schedules it on this machine. The smallest declaration that compiles.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobService;

public abstract class JobInfoSchedulerService extends JobService {
    public static int a;
}
