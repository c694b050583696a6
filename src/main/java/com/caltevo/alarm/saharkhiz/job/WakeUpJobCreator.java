/*
 * Creates a fresh WakeUpJob for any tag it is asked for, without inspecting the tag.
 */
package com.caltevo.alarm.saharkhiz.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class WakeUpJobCreator implements JobCreator {

    @Override
    public Job create(String tag) {
        return new WakeUpJob();
    }
}
