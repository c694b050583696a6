package com.caltevo.alarm.saharkhiz.clocks;

import java.util.Calendar;

/**
 * Alarm settings as public fields that the DAO reads and writes directly. repeatDays is indexed by
 * Calendar day of week, 1 for Sunday through 7 for Saturday. nextAlarmDay never reads slot 0.
 */
public class Clock {

//    Epoch millis of the next trigger, set by computeNextTrigger().
    public long nextTriggerMillis = 0;

    public int    clockId;
    public int    enabled;
    public int    volume;
    public int    hour;
    public int    minute;
    public String name;
    public String ringtone;
    public int    strict;
    public int    method;
    public int    vibrate;
    public int    photoId;
    public int    shakeNum;
    public int lightSensitivity;
    public int[] repeatDays;
    public int snoozeDuration;
    public int increasingVolume;
    public int secondSoundAva;
    public int secondSoundTavashih;
    public int secondSoundRingtone;
    public int snoozeNumber;
    public String recordedVoice;
    public int speakingClock;
    public int puzzleHardness;
    public String barcode;
    public int loudAlert;
    public int toSilentMode;
    public int todaySummery;
    public Calendar calendar;

//    Returns the Calendar day of week of the next repeat day that still has an alarm ahead, starting with today.
//    If only today repeats and its time has passed, today is returned; -1 if no day repeats.
    public int nextAlarmDay(int today){
        int i = today;

        boolean go = false;
        boolean todayPassed = false;

        // Only hour, minute and second are replaced below, so the comparison is against today's
        // date.
        Calendar now = Calendar.getInstance();
        Calendar alarm = Calendar.getInstance();
        alarm.set(Calendar.HOUR_OF_DAY,this.hour);
        alarm.set(Calendar.MINUTE, this.minute);
        alarm.set(Calendar.SECOND,0);

        // A do-while, so today is checked first. The loop stops after one full lap, when it is
        // back at today.
        do{
            if(repeatDays[i] == 1){
                if(i == today){
                    if(alarm.before(now)){
                        //the alarm on today's schedule has passed, so fall through
                        //and let the do while control check see if we have come back to the start.
                        todayPassed = true;
                        go = true;
                    }else{
                        //alarm is a valid one and it is for today
                        go = false;
                        break;
                    }
                }else {
                    //this is another week-day in the future
                    go = false;
                    break;
                }
            }else{
                //this week-day does not have an alarm on it.
                //let's go around the following do while control check
                //to see if we have come back to the start.
                go = true;
            }
            // Steps through 1..7 and wraps, so 6 becomes 7 and 7 becomes 1. Example: today 6 with
            // only slot 2 set visits 6, 7, 1, 2 and returns 2.
            i = (i % 7) + 1;
        } while (i != today);

        // After a full lap without a break, i equals today again. A passed today is therefore
        // returned, and the caller moves it a week ahead.
        if(go && !todayPassed){
            return -1;
        }

        return i;
    }

    /**
     * Any nonzero value counts as enabled.
     */
    boolean isEnabled(){
        return this.enabled != 0;
    }

    public Clock(int clockId, int enabled, int method, int volume, int photoId, int shake_num,
                 int light_sensitivity, int hour, int minute, String name,String ringtone, int strict,
                 int vibrate, int[] repeatDays, int snoozeDuration, int increasingVolume,
                 int secondSoundAva, int secondSoundTavashih, int secondSoundRingtone,
                 int snoozeNumber, String recordedVoice, int speakingClock, int loudAlert, int toSilentMode,
                 int todaySummery, int puzzleHardness, String barcode) {
        this.clockId = clockId;
        this.enabled = enabled;
        this.method = method;
        this.volume = volume;
        this.photoId = photoId;
        this.shakeNum = shake_num;
        this.lightSensitivity = light_sensitivity;
        this.hour = hour;
        this.minute = minute;
        this.name = name;
        this.ringtone = ringtone;
        this.strict = strict;
        this.vibrate = vibrate;
        // The array reference is stored, not copied, so clearDays also clears the caller's array.
        this.repeatDays = repeatDays;
        this.snoozeDuration = snoozeDuration;
        this.increasingVolume = increasingVolume;
        this.secondSoundAva = secondSoundAva;
        this.secondSoundTavashih = secondSoundTavashih;
        this.secondSoundRingtone = secondSoundRingtone;
        this.snoozeNumber = snoozeNumber;
        this.recordedVoice = recordedVoice;
        this.speakingClock = speakingClock;
        this.loudAlert = loudAlert;
        this.toSilentMode = toSilentMode;
        this.todaySummery = todaySummery;
        this.puzzleHardness = puzzleHardness;
        this.barcode = barcode;

    }

    /**
     * Leaves repeatDays null. hasRepeatDays, clearDays and nextAlarmDay need it set first.
     */
    public Clock() {
    }
    /**
     * Scans every slot, including 0, and only the value 1 counts as a repeat day.
     */
    public boolean hasRepeatDays(){
        for (int i = 0; i < this.repeatDays.length; i++) {
            if (this.repeatDays[i] == 1){
                return true;
            }
        }
        return false;
    }

    public void computeNextTrigger(){
        Calendar now = Calendar.getInstance();
        Calendar clockTime = Calendar.getInstance();
        clockTime.set(Calendar.HOUR_OF_DAY, this.hour);
        clockTime.set(Calendar.MINUTE, this.minute);
        clockTime.set(Calendar.SECOND,0);
        //Not even going to try to compute seconds.

        int nextAlarmDay = this.nextAlarmDay(now.get(Calendar.DAY_OF_WEEK));
        // -1 means no day repeats, so this is a one-shot alarm.
        if(nextAlarmDay == -1){
            //either today or, if the time has passed, tomorrow
            if(clockTime.before(now)){
                clockTime.add(Calendar.DAY_OF_MONTH, 1);
            }
        }else{
//            Calendar saturday is 7, sunday is 1.
//            Setting the clock day to today might be before the real now time.
            clockTime.set(Calendar.DAY_OF_WEEK,nextAlarmDay);
            // set(DAY_OF_WEEK) stays in the calendar's current week, which can land earlier than
            // now. Adding 7 days then gives the next occurrence. Example: only Friday 07:00 set
            // and now Friday 08:00 gives next Friday 07:00.
            if(clockTime.before(now)){
                // the chosen week-day has already passed this week
                clockTime.add(Calendar.DAY_OF_MONTH, 7);
            }
        }
        this.nextTriggerMillis = clockTime.getTimeInMillis();
    }

    /**
     * Recomputes on every call, so it also refreshes nextTriggerMillis.
     */
    public Calendar getNextTrigger() {
        Calendar clockTime = Calendar.getInstance();
        computeNextTrigger();
        clockTime.setTimeInMillis(  this.nextTriggerMillis );
        clockTime.set(Calendar.SECOND,0);
        return clockTime;
    }

    /**
     * Sets all eight slots to 0, including the array shared with whoever built this clock.
     */
    public void clearDays() {
        for (int i = 0; i < this.repeatDays.length; i++) {
            this.repeatDays[i] = 0;
        }
    }
}
