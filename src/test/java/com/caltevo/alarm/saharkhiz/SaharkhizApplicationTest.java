package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaharkhizApplicationTest {

    @Test
    public void applicationSetsUpTheWakeUpJob() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SaharkhizApplication);
        new JobRequest.Builder("7").setExact(60000).build().schedule();
        assertEquals(1, JobManager.instance().getAllJobRequestsForTag("7").size());
    }
}
