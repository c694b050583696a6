/*
 * Runs once per process before any other component. It registers the creator that android-job asks
 * for jobs by tag, and it sets IRANSansMobile as the default font for views that Calligraphy
 * handles through the fontPath attribute.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Application;

import com.caltevo.alarm.saharkhiz.job.WakeUpJobCreator;
import com.evernote.android.job.JobManager;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application: registers the wake-up job with android-job and sets the default font.
 */
public class SaharkhizApplication extends Application {

    // task of the showing alarm screen (0 when none); set and cleared by AlarmScreenActivity
    public static int alarmScreenTaskId = 0;
    // 0 once an alarm is stopped (StopAlarmService)
    public static int alarmState = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here, before any activity or receiver runs, means the creator is in place
        // whenever android-job starts a job in this process.
        JobManager.create(this).addJobCreator(new WakeUpJobCreator());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/IRANSansMobile.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
}
