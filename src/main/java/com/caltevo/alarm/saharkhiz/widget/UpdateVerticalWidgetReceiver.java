/*
 * Rebuilds the vertical prayer-times home-screen widget each time a broadcast reaches this
 * receiver, whatever its action. updateWidgets looks up every placed OwghatVerticalWidget
 * instance, fills one RemoteViews from the prayer repository, the current PersianDate and a fresh
 * AlarmScheduler, attaches a tap broadcast, and pushes that same RemoteViews to every instance.
 * Every label is drawn to a bitmap by TextBitmapFactory with a bundled font and set on an
 * ImageView rather than shown as text. The upcoming prayer's type picks the text colour of the
 * date and upcoming sections, the prayer name shown, and the background scheme applied by
 * applyBackgroundColors.
 */
package com.caltevo.alarm.saharkhiz.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.PersianDate;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.WakeLockManager;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import java.util.ArrayList;

public class UpdateVerticalWidgetReceiver extends BroadcastReceiver {

    /**
     * Action set on the explicit broadcast built in setClickIntent; code handling the tap must
     * compare against this exact string, and since the field is not final any reassignment changes
     * the action of later updates.
     */
    public static String clickAction = "com.caltevo.alarm.saharkhiz.ACTION_WIDGET2_CLICK";

    /**
     * Delegates to AlarmRecord.getTitle with the same numeric type that applyBackgroundColors
     * switches on, so both must agree on what each type number means.
     */
    static String getPrayerName(Context context, int prayerType) {
        return AlarmRecord.getTitle(context, prayerType);
    }

    /**
     * Builds "hour:minute" from the scheduler's next Alarm after both parts pass through
     * DigitConverter; the hour goes through String.valueOf first with no zero padding, so hour 7
     * gives a one-digit hour part. Returns null when there is no next alarm, which populateViews
     * turns into "---".
     */
    static String getNextAlarmText(AlarmScheduler alarmScheduler) {
        Alarm nextAlarm = alarmScheduler.getNextAlarmObject();
        if (nextAlarm != null) {
            String hour = DigitConverter.convert(String.valueOf(nextAlarm.hour));
            String minute = DigitConverter.convert(nextAlarm.minute);
            return hour + ":" + minute;
        }
        return null;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException for an index past the end, and populateViews
     * asks for indices 0 to 7, so the list must hold at least eight entries.
     */
    static String getFormattedTime(ArrayList<String> timesList, int index) {
        return DigitConverter.convert(timesList.get(index));
    }

    /**
     * Returns early when no manager is available or no widget instance is placed, so no
     * repository, DAO or scheduler work is done for an empty home screen. The views are built once
     * and the same snapshot goes to every id, so all instances show identical content.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        if (appWidgetManager == null) return;

        // The ComponentName selects only instances of OwghatVerticalWidget; other widget providers
        // of the app are not touched here.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, OwghatVerticalWidget.class));
        if (widgetIds == null || widgetIds.length <= 0) return;

        PrayerAlarmRepository prayerRepo = PrayerAlarmRepository.getInstance(context);
        ClockDao clockDao = ClockDao.getInstance(context);
        // A new AlarmScheduler on each refresh; populateViews reads the upcoming prayer, remaining
        // time and next alarm from it.
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.owghat_date_widget_vertical);
        // Population and the click intent must both be applied before the loop, because
        // updateAppWidget sends the RemoteViews as it stands at that moment.
        populateViews(context, views, prayerRepo, clockDao, alarmScheduler);
        setClickIntent(context, views);

        for (int widgetId : widgetIds) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }

    /**
     * Explicit broadcast to OwghatVerticalWidget carrying clickAction, attached to the parent
     * section so a tap anywhere in it fires. With request code 0 and the same Intent on every
     * update, the system returns a matching existing PendingIntent rather than a separate one per
     * refresh.
     */
    static void setClickIntent(Context context, RemoteViews views) {
        Intent intent = new Intent(context, OwghatVerticalWidget.class);
        intent.setAction(clickAction);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget2_parent_section, pendingIntent);
    }

    /**
     * Reads all inputs first (times, today's date, upcoming prayer, the asr/isha setting), chooses
     * one text colour, then renders each label and time to a bitmap and finally sets the
     * backgrounds. The upcoming prayer's type is read with no null check, so getUpcomingPrayer
     * must return a record.
     */
    static void populateViews(Context context, RemoteViews views,
                              PrayerAlarmRepository prayerRepo, ClockDao clockDao, AlarmScheduler alarmScheduler) {
        // Index order used below: 0 fajr, 1 sunrise, 2 dhuhr, 3 asr, 4 sunset, 5 maghrib, 6 isha,
        // 7 night. It must match the order of getFormattedTimes.
        ArrayList<String> times = prayerRepo.prayerTimes.getFormattedTimes();
        // Supplies the weekday name, day number and month name for the date section.
        PersianDate today = new PersianDate();
        // Its type drives the text colour, the prayer name label and the background scheme below.
        AlarmRecord upcomingPrayer = alarmScheduler.getUpcomingPrayer();

        // Private preferences file "general_settings"; key "asr_isha" defaults to false, so the
        // asr and isha rows stay hidden until the setting is stored as true.
        SharedPreferences settings = context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        boolean showAsrIsha = settings.getBoolean("asr_isha", false);

        // Brown text on the light left background used for types 3 and 4, white otherwise
        int textColorRes = R.color.white;
        // Types 3 and 4 both get the light left background ffc460 in applyBackgroundColors, hence
        // brown text for them; for example type 3 gives brown, type 5 (left background ff6600)
        // keeps white.
        if (upcomingPrayer.type == 3 || upcomingPrayer.type == 4) {
            textColorRes = R.color.brown;
        }

        // Show or hide asr and isha rows based on the setting
        if (showAsrIsha) {
            // Visibility is set in both branches so the rows follow the current setting rather
            // than whatever the layout declares.
            views.setViewVisibility(R.id.widget2_asr_section, View.VISIBLE);
            views.setViewVisibility(R.id.widget2_isha_section, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget2_asr_section, View.GONE);
            views.setViewVisibility(R.id.widget2_isha_section, View.GONE);
        }

        // Date section
        String dayName = today.getWeekdayName();
        // Each renderText call measures the text and returns a bitmap sized to it, so the
        // ImageView's own sizing decides how large it appears.
        views.setImageViewBitmap(R.id.widget2_today_day_name,
                TextBitmapFactory.renderText(context, dayName,
                        ContextCompat.getColor(context, textColorRes), "fonts/BYekan.ttf", 20));

        // The day number is drawn at 56dp in the bold font; at density 2.0 that is 112px text, a
        // margin of 112/9 = 12px on each side and a bitmap height of 112/0.75 ≈ 149px.
        views.setImageViewBitmap(R.id.widget2_today_day_number,
                TextBitmapFactory.renderText(context, today.getFormattedDay(),
                        ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile_Bold.ttf", 56));

        views.setImageViewBitmap(R.id.widget2_today_month_name,
                TextBitmapFactory.renderText(context, today.getMonthName(),
                        ContextCompat.getColor(context, textColorRes), "fonts/BYekan.ttf", 20));

        // Upcoming prayer info
        views.setImageViewBitmap(R.id.widget2_time_to_azan_value,
                TextBitmapFactory.renderText(context, alarmScheduler.getRemainingTimeText(),
                        ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile.ttf", 20));

        // Names the upcoming prayer using the same type that chose the colours.
        views.setImageViewBitmap(R.id.widget2_waght_name,
                TextBitmapFactory.renderText(context, getPrayerName(context, upcomingPrayer.type),
                        ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile.ttf", 16));

        // Next alarm
        String nextAlarmText = getNextAlarmText(alarmScheduler);
        // The "next alarm" label is rendered whether or not an alarm exists; only the value below
        // changes.
        views.setImageViewBitmap(R.id.widget2_next_alarm_word,
                TextBitmapFactory.renderText(context, context.getString(R.string.next_alarm),
                        ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile.ttf", 16));
        // With no next alarm the placeholder "---" is drawn at 18dp instead of the 20dp used for a
        // real time.
        if (nextAlarmText != null) {
            views.setImageViewBitmap(R.id.widget2_next_alarm_value,
                    TextBitmapFactory.renderText(context, nextAlarmText,
                            ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile.ttf", 20));
        } else {
            views.setImageViewBitmap(R.id.widget2_next_alarm_value,
                    TextBitmapFactory.renderText(context, "---",
                            ContextCompat.getColor(context, textColorRes), "fonts/IRANSansMobile.ttf", 18));
        }

        // Prayer names, always in white
        views.setImageViewBitmap(R.id.widget2_waght_name_fajr,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_fajr),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        // The name and time rows use fixed white text, independent of textColorRes, since their
        // backgrounds are the dark translucent row colours or a highlight.
        views.setImageViewBitmap(R.id.widget2_waght_name_sunrise,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_sunrise),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        views.setImageViewBitmap(R.id.widget2_waght_name_dhuhr,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_dhuhr),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        // Asr and isha labels and times are rendered even when their rows are GONE; only
        // visibility depends on the setting.
        views.setImageViewBitmap(R.id.widget2_waght_name_asr,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_asr),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        views.setImageViewBitmap(R.id.widget2_waght_name_sunset,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_sunset),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        views.setImageViewBitmap(R.id.widget2_waght_name_maghrib,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_maghrib),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        views.setImageViewBitmap(R.id.widget2_waght_name_isha,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_isha),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 16));
        // The night label is drawn at 14dp, smaller than the 16dp used for the other names.
        views.setImageViewBitmap(R.id.widget2_waght_name_night,
                TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_night),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 14));

        // Prayer times, always in white
        views.setImageViewBitmap(R.id.widget2_waght_time_fajr,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 0),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        // Times are read by fixed index from getFormattedTimes, so reordering that list moves
        // times into the wrong rows.
        views.setImageViewBitmap(R.id.widget2_waght_time_sunrise,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 1),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        views.setImageViewBitmap(R.id.widget2_waght_time_dhuhr,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 2),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        views.setImageViewBitmap(R.id.widget2_waght_time_asr,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 3),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        views.setImageViewBitmap(R.id.widget2_waght_time_sunset,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 4),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        views.setImageViewBitmap(R.id.widget2_waght_time_maghrib,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 5),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        views.setImageViewBitmap(R.id.widget2_waght_time_isha,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 6),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));
        // Index 7 is the last one read, which is why the times list needs at least eight entries.
        views.setImageViewBitmap(R.id.widget2_waght_time_night,
                TextBitmapFactory.renderText(context, getFormattedTime(times, 7),
                        ContextCompat.getColor(context, R.color.white), "fonts/IRANSansMobile.ttf", 18));

        // Background colors
        applyBackgroundColors(context, views, times, upcomingPrayer.type);
    }

    /**
     * Each type from 1 to 8 sets a solid left-section colour and highlights one row with the same
     * RGB at alpha bb; type n highlights the row whose time sits at index n-1 (1 fajr, 2 sunrise,
     * 3 dhuhr, 4 asr, 5 sunset, 6 maghrib, 7 isha, 8 night). Any other type matches no case, so no
     * background is set and the fresh RemoteViews keeps the layout's backgrounds. Example: type 5
     * sets the left section to #ff6600 and the sunset row to #bbff6600, alpha 0xbb = 187 of 255.
     */
    static void applyBackgroundColors(Context context, RemoteViews views,
                                       ArrayList<String> times, int upcomingType) {
        switch (upcomingType) {
            case 1:
                // setInt makes the widget host call View.setBackgroundColor by that method name;
                // the six-digit "#002598" parses as fully opaque, while the "#bb" prefix below
                // forms an eight-digit AARRGGBB value.
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "002598"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#bb" + "002598"));
                // Non-highlighted rows alternate between two translucent darks: sunrise, sunset
                // and night always use 77000000 and the other rows 66111111.
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 2:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "fe5376"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#bb" + "fe5376"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 3:
                // Types 3 and 4 share this left colour, and 6 and 7 share 34187f; only the
                // highlighted row tells them apart.
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "ffc460"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#bb" + "ffc460"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 4:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "ffc460"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#bb" + "ffc460"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 5:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "ff6600"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#bb" + "ff6600"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 6:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "34187f"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#bb" + "34187f"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 7:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "34187f"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#bb" + "34187f"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                break;

            case 8:
                views.setInt(R.id.widget2_left_section, "setBackgroundColor", Color.parseColor("#" + "001354"));
                views.setInt(R.id.widget2_fajr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunrise_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_dhuhr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_asr_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_sunset_section, "setBackgroundColor", Color.parseColor("#" + "77000000"));
                views.setInt(R.id.widget2_maghrib_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_isha_section, "setBackgroundColor", Color.parseColor("#" + "66111111"));
                views.setInt(R.id.widget2_night_section, "setBackgroundColor", Color.parseColor("#bb" + "001354"));
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wake lock is held around the whole synchronous rebuild, so all bitmap rendering and
        // widget updates finish before it is released.
        WakeLockManager.acquireWakeLock(context);
        // The intent is not inspected; every broadcast delivered here, including the widget tap
        // action, triggers the same full refresh.
        updateWidgets(context);
        WakeLockManager.releaseWakeLock(context);
    }
}
