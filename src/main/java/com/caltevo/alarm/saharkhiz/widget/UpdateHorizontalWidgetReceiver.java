/*
 * Redraws every placed horizontal widget when the minute alarm from OwghatHorizontalWidget fires
 * and when the provider gets onUpdate. updateWidgets gathers the data sources. fillViews turns the
 * Persian date, remaining time, upcoming prayer, next alarm and the eight daily times into text
 * bitmaps. setHighlightBar marks the upcoming time and tints the top section, and setClickIntent
 * wires taps back to the provider. One RemoteViews is built per pass and sent to all instances,
 * and nothing is kept between passes.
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

import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.PersianDate;
import com.caltevo.alarm.saharkhiz.WakeLockManager;
import com.caltevo.alarm.saharkhiz.alarm_object.Alarm;
import com.caltevo.alarm.saharkhiz.clocks.ClockDao;
import com.caltevo.alarm.saharkhiz.owghat.AlarmRecord;
import com.caltevo.alarm.saharkhiz.owghat.PrayerAlarmRepository;

import java.util.ArrayList;

/**
 * Target of the PendingIntent with request code 888 built in
 * OwghatHorizontalWidget.scheduleUpdates; each such broadcast triggers one full redraw.
 */
public class UpdateHorizontalWidgetReceiver extends BroadcastReceiver {

    /**
     * OwghatHorizontalWidget.onReceive compares against this exact string, so both sides must keep
     * the same value or a tap no longer opens MainActivity.
     */
    public static String clickAction = "com.caltevo.alarm.saharkhiz.ACTION_WIDGET1_CLICK";

    /**
     * Gives the label for a time type 1..8 as returned by AlarmRecord.getTitle.
     */
    static String getWaghtTitle(Context context, int type) {
        return AlarmRecord.getTitle(context, type);
    }

    /**
     * Formats the next scheduled alarm as hour:minute, with both parts passed through
     * DigitConverter. Returns null when AlarmScheduler reports no alarm, and fillViews then draws
     * three dashes instead.
     */
    static String getNextAlarmText(AlarmScheduler alarmScheduler) {
        Alarm alarm = alarmScheduler.getNextAlarmObject();
        if (alarm != null) {
            return DigitConverter.convert(String.valueOf(alarm.hour)) + ":" + DigitConverter.convert(alarm.minute);
        }
        return null;
    }

    /**
     * The index follows the column order fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, night
     * used by fillViews. The list therefore needs at least eight entries, or get throws
     * IndexOutOfBoundsException.
     */
    static String getFormattedTime(ArrayList<String> prayerTimes, int index) {
        return DigitConverter.convert(prayerTimes.get(index));
    }

    /**
     * Looks up instances of OwghatHorizontalWidget and does nothing if none is placed. It is
     * static so the provider's onUpdate and this receiver's onReceive share one code path.
     */
    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        if (appWidgetManager != null) {
            int[] ids = appWidgetManager.getAppWidgetIds(
                    new ComponentName(context, OwghatHorizontalWidget.class));
            if (ids != null && ids.length > 0) {
                // Data sources are fetched only after instances are confirmed, so the repository,
                // DAO and scheduler are not touched when no widget is on screen.
                PrayerAlarmRepository repository = PrayerAlarmRepository.getInstance(context);
                ClockDao clockDao = ClockDao.getInstance(context);
                AlarmScheduler alarmScheduler = new AlarmScheduler(context);
                // A fresh RemoteViews per pass means any view property not set below falls back to
                // the layout default rather than the previous tick's value. updateAppWidget
                // replaces each instance's whole view.
                RemoteViews views = new RemoteViews(context.getPackageName(),
                        R.layout.owghat_date_widget_horizontal);
                fillViews(context, views, repository, clockDao, alarmScheduler);
                setClickIntent(context, views);
                for (int id : ids) {
                    appWidgetManager.updateAppWidget(id, views);
                }
            }
        }
    }

    /**
     * Uses an explicit intent to the provider with clickAction, so the tap returns as a broadcast
     * to OwghatHorizontalWidget.onReceive rather than to this receiver.
     */
    static void setClickIntent(Context context, RemoteViews views) {
        Intent intent = new Intent(context, OwghatHorizontalWidget.class);
        intent.setAction(clickAction);
        // With request code 0 and no flags, an existing matching PendingIntent is reused as is.
        // That works here because the intent carries no extras that would need refreshing.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, 0, intent, 0);
        views.setOnClickPendingIntent(R.id.widget1_parent_section,
                pendingIntent);
    }

    /**
     * Sets every text bitmap, visibility and color on the given views but does not push them;
     * updateWidgets sends the result. upcomingPrayer must not be null, since its type is read
     * right away to pick the colors.
     */
    public static void fillViews(Context context, RemoteViews views,
                                 PrayerAlarmRepository repository, ClockDao clockDao, AlarmScheduler alarmScheduler) {
        // Expected to hold eight entries in fajr..night order; see getFormattedTime.
        ArrayList<String> prayerTimes = repository.prayerTimes.getFormattedTimes();
        PersianDate today = new PersianDate();
        // Its type decides both the highlighted column and every top-section color, and is
        // expected in 1..8.
        AlarmRecord upcomingPrayer = alarmScheduler.getUpcomingPrayer();
        SharedPreferences pref = context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        // The asr_isha key in general_settings decides whether the asr and isha columns show; a
        // missing key reads as false, so both are hidden by default.
        boolean waghtAsrAndIsha = pref.getBoolean("asr_isha", false);

        // Dhuhr and asr use dark text on the light top background
        int textColor = upcomingPrayer.type == 3 || upcomingPrayer.type == 4
                ? R.color.brown : R.color.white;
        // GONE rather than INVISIBLE lets the layout reclaim the hidden columns' space.
        if (waghtAsrAndIsha) {
            views.setViewVisibility(R.id.widget1_asr_section, View.VISIBLE);
            views.setViewVisibility(R.id.widget1_isha_section, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget1_asr_section, View.GONE);
            views.setViewVisibility(R.id.widget1_isha_section, View.GONE);
        }

        // Text is drawn into bitmaps so the bundled fonts can be used, since a TextView inside
        // RemoteViews cannot be given a custom typeface. Each call passes the text, the resolved
        // color int, a font path and a size.
        views.setImageViewBitmap(R.id.widget1_today_day_name, TextBitmapFactory.renderText(context, today.getWeekdayName(),
                ContextCompat.getColor(context, textColor), "fonts/BYekan.ttf", 20));
        views.setImageViewBitmap(R.id.widget1_today_day_number, TextBitmapFactory.renderText(context, today.getFormattedDay(),
                ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile_Bold.ttf", 56));
        views.setImageViewBitmap(R.id.widget1_today_month_name, TextBitmapFactory.renderText(context, today.getMonthName(),
                ContextCompat.getColor(context, textColor), "fonts/BYekan.ttf", 20));
        // All top-section texts share textColor, so they switch together whenever the upcoming
        // type changes.
        views.setImageViewBitmap(R.id.widget1_time_to_azan_value, TextBitmapFactory.renderText(context,
                alarmScheduler.getRemainingTimeText(), ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile.ttf", 18f));
        views.setImageViewBitmap(R.id.widget1_waght_name, TextBitmapFactory.renderText(context, getWaghtTitle(context, upcomingPrayer.type),
                ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile.ttf", 14f));
        // Looked up once; the label below is drawn regardless, and only the value falls back to
        // dashes.
        String nextAlarm = getNextAlarmText(alarmScheduler);
        views.setImageViewBitmap(R.id.widget1_next_alarm_word, TextBitmapFactory.renderText(context, context.getString(R.string.next_alarm),
                ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile.ttf", 14f));

        if (nextAlarm != null) {
            views.setImageViewBitmap(R.id.widget1_next_alarm_value, TextBitmapFactory.renderText(context, nextAlarm,
                    ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile.ttf", 18f));
        } else {
            views.setImageViewBitmap(R.id.widget1_next_alarm_value, TextBitmapFactory.renderText(context, "---",
                    ContextCompat.getColor(context, textColor), "fonts/IRANSansMobile.ttf", 18f));
        }

        // waght
        views.setImageViewBitmap(R.id.widget1_waght_name_fajr, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_fajr),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_sunrise, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_sunrise),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_dhuhr, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_dhuhr),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_asr, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_asr),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_sunset, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_sunset),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_maghrib, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_maghrib),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_isha, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_isha),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        views.setImageViewBitmap(R.id.widget1_waght_name_night, TextBitmapFactory.renderText(context, context.getString(R.string.waght_word_night),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 15f));
        // Names and times of all eight columns use the fixed waght_fajr color whatever the
        // upcoming time is. Asr and isha are drawn even while their sections are hidden.
        views.setImageViewBitmap(R.id.widget1_waght_time_fajr, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 0),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_sunrise, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 1),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_dhuhr, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 2),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_asr, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 3),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_sunset, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 4),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_maghrib, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 5),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_isha, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 6),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        views.setImageViewBitmap(R.id.widget1_waght_time_night, TextBitmapFactory.renderText(context, getFormattedTime(prayerTimes, 7),
                ContextCompat.getColor(context, R.color.waght_fajr), "fonts/IRANSansMobile.ttf", 16f));
        // Runs last, so the bar and the top color follow the same upcomingPrayer.type that chose
        // textColor above.
        setHighlightBar(context, views, prayerTimes, upcomingPrayer.type);
    }

    // Types 1..8: fajr, sunrise, dhuhr, asr, sunset, maghrib, isha, night
    static void setHighlightBar(Context context, RemoteViews views, ArrayList<String> prayerTimes, int upcomingType) {
        // Each case shows exactly one bar and sets the rest INVISIBLE, which keeps their space so
        // columns do not shift, then tints widget1_top_section through setInt with
        // setBackgroundColor. A type outside 1..8 matches no case, so bars and background stay as
        // the freshly inflated layout defines them. For example, type 4 shows only the asr bar and
        // gives the top the same color as type 3, which matches the brown text that fillViews
        // chose.
        switch (upcomingType) {
            case 1:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                // Color.parseColor accepts the #RRGGBB form used in every case.
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#002598"));
                break;
            case 2:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#fe5376"));
                break;
            case 3:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#ffc460"));
                break;
            case 4:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#ffc460"));
                break;
            case 5:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#ff6600"));
                break;
            case 6:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#34187f"));
                break;
            case 7:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.VISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.INVISIBLE);
                // Types 6 and 7 share one background color, as do 3 and 4; only the bar tells them
                // apart.
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#34187f"));
                break;
            case 8:
                views.setViewVisibility(R.id.widget1_waght_bar_fajr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunrise, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_dhuhr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_asr, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_sunset, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_maghrib, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_isha, View.INVISIBLE);
                views.setViewVisibility(R.id.widget1_waght_bar_night, View.VISIBLE);
                views.setInt(R.id.widget1_top_section, "setBackgroundColor", Color.parseColor("#001354"));
                break;
        }
    }

    /**
     * Ignores the intent's action and extras; any broadcast that reaches this receiver causes a
     * redraw.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // updateWidgets runs synchronously between the acquire and release calls, so the whole
        // redraw happens inside that span.
        WakeLockManager.acquireWakeLock(context);
        updateWidgets(context);
        WakeLockManager.releaseWakeLock(context);
    }
}
