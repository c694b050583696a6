/*
 * Lets the user choose how many shakes an alarm's shake challenge needs and returns the choice to
 * the caller. onCreate binds the views and reads the alarm id and the new-alarm flag from the
 * intent. populateShakeNumberPicker then fills a NumberPicker from a fixed list and selects either
 * the stored count for an existing alarm or 10 for a new one. Save returns RESULT_OK with
 * EXTRA_SHAKE_NUMBER; discard finishes without setting a result.
 */
package com.caltevo.alarm.saharkhiz.shake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class ShakeMethodActivity extends AppCompatActivity {

    @BindView(R.id.numberOfShakesTextview)
    TextView mShakeNumberLabel;

    @BindView(R.id.save_settings_shake_method)
    TextView saveSettingsButton;

    @BindView(R.id.discard_settings_shake_method)
    TextView discardSettingsButton;

    int shakeNumber = 10;

    boolean isNewClock;

    int alarmId;

    @BindView(R.id.shake_number_number_picker)
    NumberPicker mShakeNP;

    Activity activityContext;

    /**
     * Picker indexes map one to one onto these entries. The save handler parses the selected entry
     * back into the count it returns.
     */
    final String[] shakeNumberOptions = new String[]{
            "5",
            "10",
            "15",
            "20",
            "30",
            "40",
            "50",
            "60",
            "80",
            "100",
            "150",
            "200",
            "300",
            "400"};

    int getShakeNumberForAlarm(int alarmID) {
        return AlarmSettingsManager.getAlarm(activityContext, alarmID, true).shakeNum;
    }

    void populateShakeNumberPicker() {
        // Rewrites the array in place, so the labels the picker shows and the strings parsed on
        // save are the same converted text.
        for (int i = 0; i < shakeNumberOptions.length; i++) {
            shakeNumberOptions[i] = DigitConverter.convert(shakeNumberOptions[i]);
        }

        mShakeNP.setMinValue(0);
        mShakeNP.setMaxValue(shakeNumberOptions.length - 1);
        mShakeNP.setDisplayedValues(shakeNumberOptions);

        if (!isNewClock) {
            // For an existing alarm, the stored count replaces the default 10 before the matching
            // index is searched for.
            shakeNumber = getShakeNumberForAlarm(alarmId);
        }
        // The count is converted the same way before comparing. If it matches no option, setValue
        // is never called and the picker keeps the value left by setMinValue and setMaxValue.
        for (int i = 0; i < shakeNumberOptions.length; i++) {
            if (shakeNumberOptions[i].equals(DigitConverter.convert(String.valueOf(shakeNumber)))) {
                mShakeNP.setValue(i);
            }
        }

        // Stops scrolling past the last option from wrapping round to the first.
        mShakeNP.setWrapSelectorWheel(false);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_method);
        ButterKnife.bind(this);
        setTitle("تنظیمات روش (" + getString(R.string.shake_method) + ")");
        activityContext = this;

        // 0 is used when no id is passed; the id is read only when isNewClock is false.
        alarmId = getIntent().getIntExtra(EXTRA_ALARM_ID, 0);
        isNewClock = getIntent().getBooleanExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", false);

        saveSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                shakeNumber = Integer.parseInt(shakeNumberOptions[mShakeNP.getValue()]);
                data.putExtra(EXTRA_SHAKE_NUMBER, shakeNumber);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        discardSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        populateShakeNumberPicker();
    }

    //Extras
    public static final String EXTRA_ALARM_ID = "com.mzitech.android.saharkhiz.ShakeMethodActivity_ALARM_ID";
    public static final String EXTRA_SHAKE_NUMBER = "com.mzitech.android.saharkhiz.ShakeMethodActivity_SHAKE_NUMBER";

}
