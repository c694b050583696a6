/*
 * Shows TimePickerFragmentManual for a 06:05 time, changes the hour, and checks that OK delivers
 * the hour and minute to its target fragment through onActivityResult. Target keeps the intent
 * only for request code 7 with RESULT_OK, which is the code the picker is registered under.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentManualTest {

    public static class Target extends Fragment {
        Intent result;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any other code or result leaves result null, and the later extra reads then throw.
            if (requestCode == 7 && resultCode == Activity.RESULT_OK) result = data;
        }
    }

    @Test
    public void okSendsThePickedTimeToTheTarget() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        Target target = new Target();
        activity.getSupportFragmentManager().beginTransaction().add(target, "t").commitNow();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 5);
        // Only the hour and minute are set; the rest of the time comes from the current moment.
        TimePickerFragmentManual picker = TimePickerFragmentManual.newInstance(calendar.getTimeInMillis());
        picker.setTargetFragment(target, 7);
        picker.show(activity.getSupportFragmentManager(), "time");
        ShadowLooper.idleMainLooper();

        assertEquals(6, picker.pickerHour.getValue());
        // Minute labels are zero-padded, so the label at the picker's current index has two
        // digits.
        assertEquals("۰۵", picker.pickerMinute.getDisplayedValues()[picker.pickerMinute.getValue()]);
        picker.pickerHour.setValue(21);
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The default of -1 tells a missing extra apart from a real value.
        assertEquals(21, target.result.getIntExtra("hour_TIME", -1));
        assertEquals(5, target.result.getIntExtra("minute_TIME", -1));
    }
}
