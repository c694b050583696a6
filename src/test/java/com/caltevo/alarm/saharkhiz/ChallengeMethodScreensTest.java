/*
 * Opens LightMethodActivity and ShakeMethodActivity with the new-clock flag, sets each screen's
 * NumberPicker, clicks save and reads the result the activity set. Each test pins the value that
 * one picker position maps to, so changing a screen's choice table breaks these checks.
 */
package com.caltevo.alarm.saharkhiz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.NumberPicker;

import com.caltevo.alarm.saharkhiz.light.LightMethodActivity;
import com.caltevo.alarm.saharkhiz.shake.ShakeMethodActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The method screens as the alarm editor starts them for a new clock: the picked value comes back. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeMethodScreensTest {
    static final String IS_NEW = "com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK";

    private ShadowActivity pickAndSave(Class<? extends Activity> screen, int pickerId, int index, int saveId) {
        Intent intent = new Intent().putExtra(IS_NEW, true);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ((NumberPicker) activity.findViewById(pickerId)).setValue(index);
        activity.findViewById(saveId).performClick();
        return Shadows.shadowOf(activity);
    }

    @Test
    public void lightScreenReturnsThePickedLux() {
        ShadowActivity shadow = pickAndSave(LightMethodActivity.class, R.id.light_sensitivity_number_picker, 3, R.id.light_method_save_Button);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Picker value 3 on the light screen must come back as a sensitivity of 200.
        assertEquals(200, shadow.getResultIntent().getIntExtra("com.mzitech.android.saharkhiz.LightMethodActivity_SENSITIVITY", 0));
    }

    @Test
    public void shakeScreenReturnsThePickedCount() {
        ShadowActivity shadow = pickAndSave(ShakeMethodActivity.class, R.id.shake_number_number_picker, 4, R.id.save_settings_shake_method);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Picker value 4 on the shake screen must come back as 30 shakes.
        assertEquals(30, shadow.getResultIntent().getIntExtra(ShakeMethodActivity.EXTRA_SHAKE_NUMBER, 0));
    }
}
