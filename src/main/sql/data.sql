-- data.db: read-only city list and ahadith (CityDatabaseHelper, version 6, forced upgrade).
PRAGMA user_version = 6;
CREATE TABLE province (_id INTEGER PRIMARY KEY, province_name TEXT);
CREATE TABLE city (_id INTEGER PRIMARY KEY, city_name TEXT, lat REAL, long REAL, province INTEGER REFERENCES province(_id));
CREATE TABLE ahadith (_id INTEGER PRIMARY KEY, farsi TEXT, ravi TEXT);
INSERT INTO province VALUES (1, 'تهران'), (2, 'خراسان رضوی'), (3, 'اصفهان'), (4, 'فارس'), (5, 'آذربایجان شرقی');
-- 87 is the code's fallback city (GetLocationActivity) and owghat row 0's city.
INSERT INTO city VALUES
 (87, 'تهران', 35.6892, 51.3890, 1),
 (88, 'شهریار', 35.6597, 51.0592, 1),
 (12, 'مشهد', 36.2605, 59.6168, 2),
 (13, 'نیشابور', 36.2133, 58.7958, 2),
 (20, 'اصفهان', 32.6546, 51.6680, 3),
 (21, 'کاشان', 33.9850, 51.4100, 3),
 (30, 'شیراز', 29.5918, 52.5837, 4),
 (40, 'تبریز', 38.0800, 46.2919, 5);
INSERT INTO ahadith (farsi, ravi) VALUES
 ('نماز ستون دین است.', 'پیامبر اکرم (ص)'),
 ('پاکیزگی از ایمان است.', 'پیامبر اکرم (ص)'),
 ('نماز معراج مؤمن است.', 'پیامبر اکرم (ص)');
