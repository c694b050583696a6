/*
 * Lets the user pick a light-sensor threshold for an alarm from a fixed list of twelve values
 * while the current sensor reading is shown live. Editing an existing alarm starts the picker at
 * its saved sensitivity, and a new alarm starts at 50. Save returns the chosen value in a result
 * extra with RESULT_OK. Discard finishes without setting a result, so the caller sees
 * RESULT_CANCELED. The sensor listener is registered only between onResume and onPause.
 */
package com.caltevo.alarm.saharkhiz.light;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LightMethodActivity extends AppCompatActivity implements SensorEventListener {

    boolean isNewAlarm;
    int alarmId;
    Activity activity;
    @BindView(R.id.lightTextview)
    TextView lightTextview;
    @BindView(R.id.light_method_save_Button)
    TextView saveSettingsButton;
    @BindView(R.id.light_method_discard_Button)
    TextView discardSettingsButton;

    @BindView(R.id.light_sensitivity_number_picker)
    NumberPicker mLightNP;
    /**
     * Default used for new alarms; it is replaced by the saved value when editing and by the
     * picked value on save.
     */
    int sensitivity = 50;
    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * setupPicker rewrites these entries in place into DigitConverter's form, so after setup they
     * hold display strings rather than the plain digits written here.
     */
    final String[] sensitivityValues = {"10", "50", "100", "200", "400", "600", "800", "1000", "1500", "2000", "3000", "4000"};

    /**
     * Get previously saved sensitivity
     *
     * @param alarmId id of alarm
     * @return sensitivity of alarm with id alarmId
     */
    int getSavedSensitivity(int alarmId) {
        return AlarmSettingsManager.getAlarm(this, alarmId, true).lightSensitivity;
    }

    /**
     * Needs the bound picker and the alarmId and isNewAlarm fields, which is why onCreate calls it
     * last.
     */
    void setupPicker() {
        for (int i = 0; i < sensitivityValues.length; i++) {
            sensitivityValues[i] = DigitConverter.convert(sensitivityValues[i]);
        }

        // Set NumberPicker to sensitivity select
        mLightNP.setMinValue(0);
        // Picker values are indices 0 to 11 into sensitivityValues, and the displayed strings are
        // the converted entries.
        mLightNP.setMaxValue(sensitivityValues.length - 1);

        // Set NumberPicker values
        mLightNP.setDisplayedValues(sensitivityValues);

        if(!isNewAlarm){
            // Get previously saved sensitivity if previous alarm is being edited
            sensitivity = getSavedSensitivity(alarmId);
        }
        // The sensitivity is converted the same way before comparing, so 50 matches the converted
        // "50" at index 1; with no match, the picker keeps its current value.
        for (int i = 0; i < sensitivityValues.length; i++) {
            if (sensitivityValues[i].equals(DigitConverter.convert(String.valueOf(sensitivity)))) {
                mLightNP.setValue(i);
            }
        }

        // Do not wrap NumberPicker
        mLightNP.setWrapSelectorWheel(false);
    }

    /**
     * attachBaseContext for calligraphy
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_method_light);

        ButterKnife.bind(this);

        setTitle("تنظیمات روش (" + getString(R.string.light_method) + ")");

        // initialize sensors manager
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

        activity = this;

        // Get alarm ID
        alarmId = getIntent().getIntExtra("com.mzitech.android.saharkhiz.LighttMethodActivity_ALARM_ID", 0);
        // When the extras are absent, alarmId is 0 and isNewAlarm is false, so setupPicker loads
        // the saved sensitivity for ID 0.
        isNewAlarm = getIntent().getBooleanExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", false);

        saveSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The parsed string is the converted display entry.
                LightMethodActivity.this.sensitivity = Integer.parseInt(sensitivityValues[mLightNP.getValue()]);
                data.putExtra("com.mzitech.android.saharkhiz.LightMethodActivity_SENSITIVITY", LightMethodActivity.this.sensitivity);
                LightMethodActivity.this.setResult(RESULT_OK, data);
                LightMethodActivity.this.finish();
            }
        });

        discardSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LightMethodActivity.this.finish();
            }
        });

        setupPicker();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregister listener
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // register this class as a listener for the light sensor
        sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // Readings are rounded to whole units and shown in converted digits; they only inform the
        // user and do not change the selection.
        int lightVal = Math.round(event.values[0]);
        lightTextview.setText(DigitConverter.convert(String.valueOf(lightVal)));
    }
}
