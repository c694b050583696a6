/*
 * Robolectric tests of the two prayer-time home screen widgets. With fresh data and one stored
 * alarm at 7:05, placing each widget must fill its image views with bitmaps that are
 * pixel-identical to TextBitmapFactory renderings of today's converted times and of the next
 * alarm. A click action sent to the horizontal widget must start MainActivity. Expected images
 * come from the same repository and renderer the widgets use, so each check is about which text,
 * font and size lands in which view.
 */
package com.caltevo.alarm.saharkhiz.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DataReset;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.clocks.Clock;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshData() throws Exception {
        // Each test starts with no stored clocks, so the inserted 7:05 clock is the next alarm.
        DataReset.reset();
    }

    private static Bitmap bitmapOf(View root, int id) {
        // The widget shows text as a drawn image rather than a TextView, so comparison goes
        // through the bitmap. A view holding any other drawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Placing a widget runs onUpdate: today's times and the next alarm are drawn into its views. */
    @Test
    public void updateRendersTodaysTimesAndNextAlarm() {
        ClockDao dao = ClockDao.getInstance(app);
        Clock clock = dao.newDefaultClock();
        clock.hour = 7;
        clock.minute = 5;
        dao.insertClock(clock);
        // The hour has no leading zero, so 7:05 gives "7:05" rather than "07:05", passed through
        // DigitConverter just as the widget text is.
        assertEquals(DigitConverter.convert("7:05"),
                UpdateVerticalWidgetReceiver.getNextAlarmText(new AlarmScheduler(app)));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View vertical = widgets.getViewFor(
                widgets.createWidget(OwghatVerticalWidget.class, R.layout.owghat_date_widget_vertical));
        View horizontal = widgets.getViewFor(
                widgets.createWidget(OwghatHorizontalWidget.class, R.layout.owghat_date_widget_horizontal));

        // Expected times are read from the same PrayerAlarmRepository instance the widgets use, so
        // the check does not hang on the date it runs.
        ArrayList<String> times = PrayerAlarmRepository.getInstance(app).prayerTimes.getFormattedTimes();
        Bitmap fajr = TextBitmapFactory.renderText(app, DigitConverter.convert(times.get(0)), 0,
                "fonts/IRANSansMobile.ttf", 18);
        assertTrue(bitmapOf(vertical, R.id.widget2_waght_time_fajr).sameAs(fajr));
        Bitmap next = TextBitmapFactory.renderText(app, DigitConverter.convert("7:05"), 0,
                "fonts/IRANSansMobile.ttf", 20);
        assertTrue(bitmapOf(vertical, R.id.widget2_next_alarm_value).sameAs(next));
        Bitmap nextH = TextBitmapFactory.renderText(app, DigitConverter.convert("7:05"), 0,
                "fonts/IRANSansMobile.ttf", 18);
        assertTrue(bitmapOf(horizontal, R.id.widget1_next_alarm_value).sameAs(nextH));
    }

    @Test
    public void tapOpensTheApp() {
        // onReceive is called directly with clickAction, so no widget has to be placed for the tap
        // to open the app.
        new OwghatHorizontalWidget().onReceive(app, new Intent(UpdateHorizontalWidgetReceiver.clickAction));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
