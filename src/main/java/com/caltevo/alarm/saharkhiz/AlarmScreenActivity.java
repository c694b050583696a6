/*
 * Shows the ringing alarm as a full-screen page over the lock screen. It loads the alarm, or the
 * stored preview alarm, and picks a background and matching colours from the alarm id. Prayer ids
 * also show a hadith, and clock ids show a label and may offer snooze. Tapping dismiss either ends
 * the alarm at once or, for methods 1 to 4, starts a challenge activity whose result returns
 * through onActivityResult. Every exit path stops PlayerService and KioskService, resets scheduled
 * alarms, releases the wake lock and finishes. While started the screen stays bound to
 * PlayerService and refreshes the clock, and while resumed it listens for the local finish
 * broadcast.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmPreferences;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;
import com.caltevo.alarm.saharkhiz.camera.BarcodeActivity;
import com.caltevo.alarm.saharkhiz.camera.CameraActivity;
import com.caltevo.alarm.saharkhiz.clocks.AhadithCursor;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.light.LightChallengeActivity;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.shake.ShakeChallengeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AlarmScreenActivity extends AppCompatActivity {


    /**
     * ButterKnife fills this and the other view fields in onCreate, after setContentView, so they
     * are null before that point. The two hadith views get text only for alarm ids below 10 and
     * are hidden for all others.
     */
    @BindView(R.id.text_hadith_matn)
    TextView hadithMatnFarsiTextView;

    @BindView(R.id.text_hadith_ravi)
    TextView hadithRaviTextView;

    @BindView(R.id.dismiss_button)
    Button dismissButton;

    @BindView(R.id.snooze_button)
    Button snoozeButton;


    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.alarm_time)
    TextView mAlarmTimeTextView;

    /**
     * Becomes visible only through showClockLabel, which requires an id above 10 and a usable
     * label.
     */
    @BindView(R.id.text_clock_label)
    TextView clockLabelTextView;

    /**
     * Shown, with its click handler, only in preview mode.
     */
    @BindView(R.id.stop_preview_button)
    AppCompatImageView stopPreviewButton;

    /**
     * Set by loadAlarm, and its range drives behaviour: below 10 shows a hadith, above 10 allows a
     * label and snooze, and above 10000 lets removeAlarm call disableIfNotRepeating.
     */
    int alarmId;

    AhadithCursor hadithProvider;

    /**
     * Null until onServiceConnected runs after the bindService call in onStart.
     */
    PlayerService playerService;

    GeneralSettings generalSettings;

    WakefulBroadcastReceiver timeTickReceiver;

    /**
     * Starts as the return value of bindService in onStart. It becomes true again on connect and
     * false on disconnect or after unbinding, and onStop uses it to decide whether to call
     * unbindService.
     */
    boolean serviceBound = false;

    /**
     * Loaded in onCreate; onResume and both click handlers call loadAlarm again if it is still
     * null.
     */
    Alarm alarm;

    Activity activity;

    /**
     * Written by chooseBackgroundImage and read by applyClockColors. Values 0 to 7 copy the prayer
     * id, and 8, 9 and 10 mark the three random clock backgrounds.
     */
    int backgroundType;

    /**
     * Read from the intent extra in onCreate. A preview loads its alarm from preferences, skips
     * silent mode and removeAlarm, hides snooze and shows the stop-preview button.
     */
    boolean isPreview;

    /**
     * Formats a 24-hour time with spaces around the colon, so 06:05 becomes "06 : 05" before
     * DigitConverter.convert is applied to it.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH : mm");

    /**
     * When true, a passed challenge dismisses the alarm outright instead of only stopping
     * vibration.
     */
    public static boolean isPlaying = false;
    Boolean dismissed = false;

    /**
     * The cast to PlayerBinder assumes the bound service is PlayerService in this process, which
     * hands back its own binder.
     */
    private ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };
    /**
     * Registered in onResume and unregistered in onPause, so a finish broadcast only takes effect
     * while this screen is resumed.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mzitech.android.saharkhiz.ACTION_FINISH_ALARM_SCREEN"))
                finishAlarmScreen();
        }
    };


     /**
      * Sends through LocalBroadcastManager, so only receivers in this process see it. The action
      * string must match the IntentFilter in onResume and the check in finishReceiver.
      */
     public static void sendFinishBroadcast(Context context)
    {
        Intent finishIntent = new Intent("com.mzitech.android.saharkhiz.ACTION_FINISH_ALARM_SCREEN");
        LocalBroadcastManager.getInstance(context).sendBroadcast(finishIntent);
    }


    /**
     * Lets the window appear over the keyguard, turns the display on, keeps it on and hides the
     * status bar; finishAlarmScreen later clears only the keep-screen-on flag.
     */
    private void addWindowFlags()
    {
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Reads the hadith from the AhadithCursor created in onCreate, so it must run after that and
     * after loadAlarm has set alarmId.
     */
    private void showHadith() {
        if (alarmId < 10)//ids below 10 are prayer-time alarms
        {
            hadithMatnFarsiTextView.setText(hadithProvider.getFarsi());
            hadithRaviTextView.setText(hadithProvider.getRavi());
        } else {
            hadithMatnFarsiTextView.setVisibility(View.GONE);
            hadithRaviTextView.setVisibility(View.GONE);
        }

    }

    /**
     * Silences the ringer for alarm.toSilentMode and schedules
     * its return. A ringer that is not in normal mode is left untouched. Previews skip this
     * entirely.
     */
    private void applySilentMode() {
        if (!isPreview) {
            //silence the ringer for the alarm's silent duration
            if (alarm.toSilentMode > 0 && AlarmPlayer.isRingerNormal(this))
            {
                AlarmPlayer.setRingerSilent(activity);
                AlarmScheduler.scheduleBringBackFromSilentMode(activity, alarm.toSilentMode);
            }
        }
    }

    /**
     * Outside a preview, a missing extra yields id 0, which then selects the first prayer
     * background and shows a hadith.
     */
    void loadAlarm()
    {
        if (isPreview)
        {
            alarm = AlarmPreferences.loadPreviewAlarm(activity);
            alarmId = alarm.id;
        } else
        {
            Intent intent = getIntent();
            alarmId = intent.getIntExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.AlarmID", 0);

            alarm = AlarmSettingsManager.getAlarm(this, alarmId, true);
        }
    }

    /**
     * Any exception is printed and swallowed, so a failed drawable leaves the view empty while
     * onCreate continues. backgroundType is already set if chooseBackgroundImage returned before
     * the failure.
     */
    void setBackgroundImage(ImageView backgroundView)
    {

        try {
            int imageId = chooseBackgroundImage();
            backgroundView.setImageDrawable(ContextCompat.getDrawable(activity, imageId));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the library apply its fonts to the views
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Common exit used by back, the default dismiss path, a passed challenge, the preview stop
     * button and snooze. It zeroes the task id stored in onCreate, stops both services, resets
     * scheduled alarms, releases the wake lock and finishes.
     */
    void dismissAlarm() {
        dismissed = true;

        SaharkhizApplication.alarmScreenTaskId = 0;

        stopService(new Intent(getApplicationContext(), PlayerService.class));
        stopService(new Intent(getApplicationContext(), KioskService.class));

        clearScheduledAlarm();
        WakeLockManager.releaseWakeLock(activity);
        finish();
    }

    /**
     * Same cleanup as dismissAlarm, plus clearing keep-screen-on, and the activity finishes too.
     */
    void finishAlarmScreen()
    {
        // Removes the keep-screen-on flag set in addWindowFlags, so the display can sleep again
        // once this screen closes.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SaharkhizApplication.alarmScreenTaskId = 0;

        stopService(new Intent(getApplicationContext(), PlayerService.class));
        stopService(new Intent(getApplicationContext(), KioskService.class));

        clearScheduledAlarm();

        WakeLockManager.releaseWakeLock(activity);
        finish();
    }


    /**
     * Called from onCreate only for alarm ids above 10 whose snoozeNumber is positive.
     */
    void showSnoozeButton() {
        snoozeButton.setVisibility(View.VISIBLE);
        snoozeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alarm == null) {
                    loadAlarm();
                }
                // dismissAlarm runs clearScheduledAlarm synchronously and only requests finish, so
                // the rest of this handler still runs. The snooze alarm below is therefore set
                // after that reset.
                dismissAlarm();

                //make new alarm (from current alarm)
                AlarmScheduler alarmScheduler = new AlarmScheduler(activity);
                Calendar calendar = Calendar.getInstance();
                // Calendar.add rolls over hours and days: 07:55 plus 10 minutes gives 08:05, and
                // 23:55 plus 10 gives 00:05 on the next day.
                calendar.add(Calendar.MINUTE, alarm.snoozeMinutes);

                //start newAlarm
                alarmScheduler.setAlarm(alarmId, calendar);

                //UpdateCountFromDb
                ClockDao.getInstance(activity).updateSnoozeNumber(alarmId, -1);

                //toast
                String message = getString(R.string.snooze_message, DigitConverter.convert(String.valueOf(alarm.snoozeMinutes)));
                Toast.makeText(activity,message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Ids 3 and 4 keep the dhuhr image set as the default, and 6 and 7 share the maghrib image. Id
     * 5 and every id above 7 fall into the random branch.
     */
    int chooseBackgroundImage()
    {
        int imageId = R.drawable.alarm_screen_waght_3_dhuhr_720p;
        switch (alarmId)
        {
            case 0:
                imageId = R.drawable.alarm_screen_waght_0_beforefajr_720p;
                backgroundType = alarmId;
                break;
            case 1:
                imageId = R.drawable.alarm_screen_waght_1_fajr_720p;
                backgroundType = alarmId;
                break;
            case 2:
                imageId = R.drawable.alarm_screen_waght_2_sunrise_720p;
                backgroundType = alarmId;
                break;
            case 3:
                backgroundType = alarmId;
                break;
            case 4:
                backgroundType = alarmId;
                break;
            case 6:
                backgroundType = alarmId;
                imageId = R.drawable.alarm_screen_waght_6_maghrib_720p;
                break;
            case 7:
                backgroundType = alarmId;
                imageId = R.drawable.alarm_screen_waght_6_maghrib_720p;
                break;
            default://other alarms get a random clock background
                // A result of 1 gives desert with type 8, 2 gives damavand with type 9, and any
                // other value gives night with type 10.
                int num = RandomUtil.randomInRange(1, 3);
                if (num == 1) {
                    imageId = R.drawable.alarm_screen_clock_desert_720p;
                    backgroundType = 8;
                } else if (num == 2) {
                    imageId = R.drawable.alarm_screen_clock_damavand_720p;
                    backgroundType = 9;
                } else {
                    imageId = R.drawable.alarm_screen_clock_night_720p;
                    backgroundType = 10;
                }
                break;

        }

        return imageId;
    }

    /**
     * Must run after chooseBackgroundImage because it reads backgroundType. Pairs 0/1, 3/4 and 6/7
     * share styles, and any value not listed gets the same desert style as 8.
     */
    void applyClockColors()
    {
        int textColor;
        int buttonTextColor;



        switch (backgroundType)
        {
            case 0:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_fajr_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.waght_fajr);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_fajr);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_fajr);
                break;
            case 1:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_fajr_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.waght_fajr);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_fajr);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_fajr);
                break;
            case 2:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_sunrise_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.purple);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_sunrise);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_sunrise);
                break;
            case 3:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_dhuhr_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.brown_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_dhuhr);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_dhuhr);
                break;
            case 4:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_dhuhr_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.brown_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_dhuhr);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_dhuhr);
                break;
            case 6:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_maghrib_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.brown_dark);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_maghrib);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_maghrib);
                break;
            case 7:
                textColor=ContextCompat.getColor(this, R.color.alarm_screen_maghrib_text);
                buttonTextColor=ContextCompat.getColor(this, R.color.brown_dark);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_maghrib);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_maghrib);
                break;
            case 8:
                textColor=ContextCompat.getColor(this, R.color.green_dark);
                buttonTextColor=ContextCompat.getColor(this, R.color.green_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_desert);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_desert);
                break;
            case 9:
                textColor=ContextCompat.getColor(this, R.color.blue_vivid);
                buttonTextColor=ContextCompat.getColor(this, R.color.blue_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_damavand);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_damavand);
                break;
            case 10:
                textColor=ContextCompat.getColor(this, R.color.pink);
                buttonTextColor=ContextCompat.getColor(this, R.color.pink_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_night);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_night);
                break;
            default:
                textColor=ContextCompat.getColor(this, R.color.green_dark);
                buttonTextColor=ContextCompat.getColor(this, R.color.green_very_light);
                dismissButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_desert);
                snoozeButton.setBackgroundResource(R.drawable.alarm_screen_button_clock_desert);
        }
        dismissButton.setTextColor(buttonTextColor);
        snoozeButton.setTextColor(buttonTextColor);
        mAlarmTimeTextView.setTextColor(textColor);

        // Colours only the text block used by this id range: the hadith views for ids below 10,
        // and the clock label otherwise.
        if(alarmId<10)
        {
            hadithMatnFarsiTextView.setTextColor(textColor);
            hadithRaviTextView.setTextColor(textColor);

        }else
        {
            clockLabelTextView.setTextColor(textColor);

        }

    }

    void showClockLabel()
    {
        // Also rejects the literal text "null", so a label stored that way is not shown.
        if(alarmId>10 && alarm.label!=null && !alarm.label.equals("")&& !alarm.label.equals("null"))
        {
            clockLabelTextView.setVisibility(View.VISIBLE);
            clockLabelTextView.setText(alarm.label);
        }
    }

    void removeAlarm()
    {
        // Runs in onCreate before clearScheduledAlarm, and only for ids above 10000 outside a
        // preview.
        if(alarmId>10000 && !isPreview)
        {
            ClockDao.getInstance(activity).disableIfNotRepeating(alarmId);
        }
    }

    void clearScheduledAlarm()
    {
        // A new AlarmScheduler is made on each call; this runs in onCreate and again on every exit
        // path.
        AlarmScheduler scheduler = new AlarmScheduler(this);
        scheduler.resetAll();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 1 to 4 come from the dismiss handler. A cancelled or failed challenge is
        // ignored, so the alarm screen stays up.
        if (requestCode > 0 && resultCode == Activity.RESULT_OK)
        {
            // Clock alarms, or an alarm that is already silenced or playing, end immediately. Only
            // a prayer alarm that still sounds goes on to the two-step stop below.
            if (alarmId > 10 || AlarmPlayer.silenced || isPlaying)
            {
                dismissAlarm();
                return;
            }

            //challenge passed: stop vibrating and let the user stop the sound
            playerService.unregisterObserver();
            playerService.stopVibration();

            dismissButton.setText(R.string.stop_sound_button_text);
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlarm();
                }
            });

            snoozeButton.setVisibility(View.GONE);

        }

    }


    @Override
    public void onBackPressed() {
        // For any other method outside a preview, back is consumed with no effect, so a challenge
        // cannot be skipped with the back key.
        if (alarm.method == 0 || isPreview)
        {
            dismissAlarm();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("AlarmScreenActivity", "onCreate");

        setContentView(R.layout.activity_alarm_screen);
        ButterKnife.bind(this);

        // Stores this task id application-wide; dismissAlarm and finishAlarmScreen set it back to
        // 0.
        SaharkhizApplication.alarmScreenTaskId = getTaskId();

        activity = this;
        isPreview = getIntent().getBooleanExtra("com.mzitech.android.saharkhiz.AlarmScreenActivity.IS_PREVIEW",false);

        hadithProvider = new AhadithCursor(this);
        generalSettings = new GeneralSettings(this);

        // Order matters: loadAlarm sets alarmId and alarm before the later steps read them, and
        // setBackgroundImage sets backgroundType before applyClockColors reads it.
        loadAlarm();
        removeAlarm();
        clearScheduledAlarm();
        addWindowFlags();
        mAlarmTimeTextView.setText(DigitConverter.convert(timeFormat.format(new Date())));
        setBackgroundImage(imageView);
        applyClockColors();
        showHadith();
        showClockLabel();

        // Under the same condition that closes system dialogs, KioskService keeps this task in front
        // until the alarm is dismissed, snoozed or stopped.
        if (alarm.method > 0 && GeneralSettings.isPreventShutdown()) {
            Intent kioskIntent = new Intent(this, KioskService.class);
            // KioskService receives this task's id as an extra.
            kioskIntent.putExtra("com.mzitech.android.saharkhiz.kiosk.EXTRA_TASK_ID", getTaskId());
            startService(kioskIntent);
        }


        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (alarm == null)
                {
                    loadAlarm();
                }

                // Each challenge uses its method number as the request code, which
                // onActivityResult only checks for being above 0.
                switch (alarm.method) {
                    case 1://camera challenge
                        Intent intentCamera = IntentFactory.createBasicIntent(activity, CameraActivity.class);
                        intentCamera.putExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 1);
                        intentCamera.putExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_PHOTO_ID", alarm.photoId);
                        intentCamera.putExtra("com.mzitech.android.saharkhiz.Camera.ALARM_ID", alarmId);
                        // The camera challenge also receives the reference photo id, the alarm id
                        // and this task's id.
                        intentCamera.putExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_ALARM_SCREEN_ACTIVITY_TASK_ID", getTaskId());
                        startActivityForResult(intentCamera, 1);
                        break;
                    case 2://shake challenge
                        Intent intentShake = IntentFactory.createBasicIntent(activity, ShakeChallengeActivity.class);
                        intentShake.putExtra("com.mzitech.android.saharkhiz.shake.EXTRA_SHAKE_NUMBER", alarm.shakeNum);
                        startActivityForResult(intentShake, 2);
                        break;

                    case 3://light challenge
                        Intent intentLight = IntentFactory.createBasicIntent(activity, LightChallengeActivity.class);
                        intentLight.putExtra("com.mzitech.android.saharkhiz.light.EXTRA_LIGHT_SENSITIVITY", alarm.lightSensitivity);
                        startActivityForResult(intentLight, 3);
                        break;


                    case 4://barcode challenge
                    {
                        Intent intent = new Intent(AlarmScreenActivity.this,BarcodeActivity.class);
                        intent.putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING",alarm.barcode);
                        // The barcode challenge receives the stored barcode text and request type
                        // 2.
                        intent.putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_REQUEST_TYPE",2);

                        startActivityForResult(intent, 4);
                        break;
                    }
                    default:
                        dismissAlarm();
                        return;
                }
            }
        });

        // For example, a clock alarm with snoozeNumber 2 shows snooze. One with -1 stores 1 and
        // hides it, and prayer ids never show it.
        if (alarmId > 10 && alarm.snoozeNumber > 0)
            showSnoozeButton();
        else if (alarmId > 10 && alarm.snoozeNumber == -1)
        {
            ClockDao.getInstance(activity).updateSnoozeNumber(alarmId, 1);
            snoozeButton.setVisibility(View.GONE);
        }else
            snoozeButton.setVisibility(View.GONE);

        // Runs last, so in a preview it hides snooze even when the branch above showed it.
        if(isPreview)
        {
            stopPreviewButton.setVisibility(View.VISIBLE);
            snoozeButton.setVisibility(View.GONE);
            stopPreviewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAlarm();

                }
            });
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("AlarmScreenActivity", "onDestroy");
        // Closes the AhadithCursor opened in onCreate.
        hadithProvider.close();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        Log.d("AlarmScreenActivity", "onPause");

    }


    @Override
    protected void onResume() {
        super.onResume();

        if (alarm == null)
        {
            loadAlarm();
        }

        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, new IntentFilter("com.mzitech.android.saharkhiz.ACTION_FINISH_ALARM_SCREEN"));
    }


    @Override
    public void onStart() {
        super.onStart();

        // Runs on every onStart. Because applySilentMode requires a normal ringer, once the ringer
        // is silenced a later onStart does not silence it or schedule its return again.
        applySilentMode();

        // A fresh receiver is made on each start. The system sends ACTION_TIME_TICK once a minute
        // and only to receivers registered at runtime, which is why it is set up here.
        timeTickReceiver = new WakefulBroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().compareTo(Intent.ACTION_TIME_TICK) == 0)
                    mAlarmTimeTextView.setText(DigitConverter.convert(timeFormat.format(new Date())));


            }
        };

        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // BIND_AUTO_CREATE creates PlayerService if it is not running; the connection callback
        // then fills playerService.
        serviceBound = bindService(new Intent(this, PlayerService.class), playerConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Null only before the first onStart; afterwards it holds the receiver registered in the
        // matching onStart.
        if (timeTickReceiver != null)
        {
            unregisterReceiver(timeTickReceiver);
        }
        // Skipped if bindService failed or the service disconnected.
        if (serviceBound)
        {
            unbindService(playerConnection);
            serviceBound = false;
        }

    }
	
        @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {

        super.onWindowFocusChanged(hasFocus);

        if (!hasFocus)
        {
            // Applies the same condition that starts KioskService in onCreate. For example,
            // opening the notification shade removes focus and triggers an
            // ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
            if (alarm.method > 0 && GeneralSettings.isPreventShutdown())
            {
                Log.d("AlarmScreenActivity", "Lost focus !");
                Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                sendBroadcast(closeDialog);
            }
        }
    }



}
