/*
 * A dialog for picking an hour and minute, starting from a time in milliseconds. newInstance
 * stores that time in the arguments. onCreateDialog reads it back, splits it with Calendar and
 * primes two NumberPickers. The OK button sends the chosen values straight to the target
 * fragment's onActivityResult, so the caller must set a target fragment before showing the dialog.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.R;

import java.util.Calendar;

public class TimePickerFragmentManual extends DialogFragment {
    @BindView(R.id.fragment_time_picker_hour) NumberPicker pickerHour;
    @BindView(R.id.fragment_time_picker_minute) NumberPicker pickerMinute;
    int hour;
    int minute;

    /**
     * Stores the millis boxed as a Long under "date". onCreateDialog casts it back, so the key and
     * type must stay matched.
     */
    public static TimePickerFragmentManual newInstance(long date) {
        Bundle args = new Bundle();
        args.putSerializable("date", date);
        TimePickerFragmentManual fragment = new TimePickerFragmentManual();
        fragment.setArguments(args);
        return fragment;
    }

    void setupHourPicker() {
        String[] hours = new String[24];
        for (int i = 0; i < 24; i++) {
            // Entry i shows i after DigitConverter.convert, so the picker's value equals the hour,
            // 0 to 23.
            hours[i] = DigitConverter.convert(String.valueOf(i));
        }
        pickerHour.setMinValue(0);
        pickerHour.setMaxValue(hours.length - 1);
        pickerHour.setDisplayedValues(hours);

        for (int i = 0; i < hours.length; i++) {
            // Selects the entry whose text matches the converted hour. Because entry i was built
            // from i, hour 7 selects index 7.
            if (hours[i].equals(DigitConverter.convert(String.valueOf(hour)))) {
                pickerHour.setValue(i);
            }
        }
        pickerHour.setWrapSelectorWheel(true);
    }

    void setupMinutePicker() {
        String[] minutes = new String[60];
        for (int i = 0; i <= 59; i++) {
            // Minutes are padded to two digits before conversion, so index 5 shows the converted
            // "05". The match below pads the same way.
            minutes[i] = DigitConverter.convert(String.format("%02d", i));
        }
        pickerMinute.setMinValue(0);
        pickerMinute.setMaxValue(minutes.length - 1);
        pickerMinute.setDisplayedValues(minutes);

        for (int i = 0; i < minutes.length; i++) {
            if (minutes[i].equals(DigitConverter.convert(String.format("%02d", minute)))) {
                pickerMinute.setValue(i);
            }
        }
        pickerMinute.setWrapSelectorWheel(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_time_picker, null);
        ButterKnife.bind(this,v);
        long date = (Long) getArguments().getSerializable("date");

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        // HOUR_OF_DAY gives 0 to 23, which lines up with the hour picker's indices.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        setupHourPicker();
        setupMinutePicker();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.pickingTime));
        builder.setView(v);
        builder.setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // getValue returns an index, and that index equals the hour or minute because of
                // how the displayed arrays were built.
                hour = pickerHour.getValue();
                minute = pickerMinute.getValue();

                Intent intent = new Intent();
                intent.putExtra("hour_TIME",hour);
                intent.putExtra("minute_TIME",minute);

                // Calls the target directly with RESULT_OK and the target request code, with the
                // values under "hour_TIME" and "minute_TIME". Only the OK button sends a result.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

            }
        });
        return builder.create();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }
}
