-- times.db: the user's clocks (empty at install) and the 8 prayer alarms (TimesDatabaseHelper, version 2).
PRAGMA user_version = 2;
CREATE TABLE clocks (_id INTEGER PRIMARY KEY, enabled INTEGER, name TEXT, hour INTEGER, minute INTEGER,
 ringtone TEXT, volume INTEGER, strict INTEGER, method INTEGER, vibrate INTEGER, photo_id INTEGER,
 shake_num INTEGER, light_sensitivity INTEGER, saturday INTEGER, sunday INTEGER, monday INTEGER,
 tuesday INTEGER, wednesday INTEGER, thursday INTEGER, friday INTEGER, snooze_duration INTEGER,
 increasing_volume INTEGER, second_sound_ava INTEGER, second_sound_tavashih INTEGER,
 second_sound_ringtone INTEGER, snooze_number INTEGER, recorded_voice TEXT, speaking_clock INTEGER,
 loud_alert INTEGER, to_silent_mode INTEGER, today_summery INTEGER, puzzle_hardness INTEGER, barcode TEXT);
-- _id 0 before fajr, 1 fajr, 2 before sunrise, 3 dhuhr, 4 asr, 5 sunset, 6 maghrib, 7 isha; all off.
CREATE TABLE owghat (_id INTEGER PRIMARY KEY, enabled INTEGER, city_id INTEGER, volume INTEGER,
 vibrate INTEGER, method INTEGER, photo_id INTEGER, shake_num INTEGER, light_sensitivity INTEGER,
 strict INTEGER, offset INTEGER, ringtone TEXT, second_sound_ava INTEGER, second_sound_tavashih INTEGER,
 second_sound_ringtone INTEGER, increasing_volume INTEGER, snooze_duration INTEGER, snooze_number INTEGER,
 recorded_voice TEXT, speaking_clock INTEGER, loud_alert INTEGER, to_silent_mode INTEGER,
 today_summery INTEGER, puzzle_hardness INTEGER, barcode TEXT);
INSERT INTO owghat VALUES
 (0, 0, 87, 75, 1, 0, 0, 10, 50, 0, 30, '02_sk_constellation', 0, 0, 0, 0, 5, 1, '', 0, 0, 0, 0, 0, ''),
 (1, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, ''),
 (2, 0, 87, 75, 1, 0, 0, 10, 50, 0, 30, '02_sk_constellation', 0, 0, 0, 0, 5, 1, '', 0, 0, 0, 0, 0, ''),
 (3, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, ''),
 (4, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, ''),
 (5, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, ''),
 (6, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, ''),
 (7, 0, 87, 75, 0, 0, 0, 10, 50, 0, 0, '00_sk_aghati', 0, 0, 0, 0, 0, 0, '', 0, 0, 0, 0, 0, '');
