/*
 * Caches app-wide settings from the private "general_settings" preferences file in static fields,
 * so any code can read them through the static getters without a Context. Constructing an instance
 * loads every value into that cache. Each setter updates the cache and writes the key back with
 * apply(), which queues the disk write without blocking. Until some instance has been constructed
 * the fields are null, and the getters return the same defaults the constructor uses, so reads
 * agree either way. saveLong, saveBoolean and getBool reach keys outside the cached set.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.content.SharedPreferences;

public class GeneralSettings {

    private SharedPreferences prefs;

    /**
     * Static and boxed so null can mark "not loaded yet"; every instance writes to the same cache,
     * so the last value constructed or set wins.
     */
    private static Integer defaultTab, alarmAutoStop, photoCompareAccuracy;
    private static Boolean asrIsha, preventShutdown, showNextAlarmNotification, showDateInNextAlarmNotification;


    public GeneralSettings(Context context) {
        prefs = context.getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        // -1 is the sentinel for an absent key, so install_time is written only on the first
        // construction and this class never changes it afterwards.
        if (prefs.getLong("install_time", -1) == -1) {
            saveLong("install_time",System.currentTimeMillis());
        }
        preventShutdown = prefs.getBoolean("prevent_shutdown", true);
        showNextAlarmNotification = prefs.getBoolean("show_next_alarm_notification", true);
        showDateInNextAlarmNotification = prefs.getBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION", false);
        asrIsha = prefs.getBoolean("asr_isha", false);
        defaultTab = prefs.getInt("default_tab", 0);
        alarmAutoStop = prefs.getInt("alarm_auto_stop", 0);
        photoCompareAccuracy = prefs.getInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 24);
    }


    /**
     * Falls back to true, the same default the constructor uses for this key, so behaviour before
     * and after loading agrees.
     */
    public static boolean isPreventShutdown(){
        if (preventShutdown!=null)
            return preventShutdown;
        else
            return true;
    }

    public static boolean isShowNextAlarmNotification(){
        if (showNextAlarmNotification!=null)
            return showNextAlarmNotification;
        else
            return true;
    }

    public static boolean isShowDateInNextAlarmNotification(){
        if (showDateInNextAlarmNotification!=null)
            return showDateInNextAlarmNotification;
        else
            return false;
    }

    public static boolean isAsrIsha(){
        if (asrIsha!=null)
            return asrIsha;
        else
            return false;
    }

    public static int getDefaultTab() {
        if (defaultTab!=null)
            return defaultTab;
        else
            return 0;
    }

    public static int getAlarmAutoStop(){
        if (alarmAutoStop!=null)
            return alarmAutoStop;
        else
            return 0;
    }

    public static int getPhotoCompareAccuracy() {
        // The fallback 24 must stay in step with the constructor's default for the same key.
        return photoCompareAccuracy != null ? photoCompareAccuracy: 24;
    }


    /**
     * Writes the static cache first, so readers see the new value at once, even before the queued
     * write reaches disk.
     */
    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("default_tab",defaultTab);
        editor.apply();
    }

    public void saveLong(String name, long value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(name, value);
            editor.apply();
        }
    }

    public void setPreventShutdown(boolean preventShutdown) {
        this.preventShutdown = preventShutdown;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("prevent_shutdown",preventShutdown);
        editor.apply();
    }

    /**
     * Reads straight from the preferences rather than the cache; with no prefs it returns
     * defValue.
     */
    public boolean getBool(String name, boolean defValue) {

        if (prefs!=null) {
            return prefs.getBoolean(name, defValue);
        }
        return defValue;
    }

    public void setAlarmAutoStop(int alarmAutoStop) {
        this.alarmAutoStop = alarmAutoStop;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("alarm_auto_stop",alarmAutoStop);
        editor.apply();
    }

    public void saveBoolean(String name, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(name, value);
            editor.apply();
        }
    }

    public void setShowNextAlarmNotification(boolean showNextAlarmNotification) {
        this.showNextAlarmNotification = showNextAlarmNotification;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_next_alarm_notification",showNextAlarmNotification);
        editor.apply();
    }

    public void setPhotoCompareAccuracy(int photoCompareAccuracy) {
        this.photoCompareAccuracy = photoCompareAccuracy;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("GS_ITEM_PHOTO_COMPARE_ACCURACY",photoCompareAccuracy);
        editor.apply();
    }

    public void setShowDateInNextAlarmNotification(boolean showDateInNextAlarmNotification) {
        this.showDateInNextAlarmNotification = showDateInNextAlarmNotification;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("GS_ITEM_SHOW_DATE_IN_NEXT_ALARM_NOTIFICATION",showDateInNextAlarmNotification);
        editor.apply();
    }

    public void setAsrIsha(boolean asrIsha) {
        this.asrIsha = asrIsha;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("asr_isha",asrIsha);
        editor.apply();
    }
}
