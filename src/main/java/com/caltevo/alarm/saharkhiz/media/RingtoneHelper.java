/*
 * Maps ringtone choices between what the user sees and what the player loads. Titles for the
 * bundled sound groups come from string-array resources keyed by type codes 100, 101 and 102, and
 * system alarm titles come from RingtoneManager. resolveRingtoneName turns a chosen title into
 * either the unchanged system title or a bundled file name. buildAssetPath and getAssetFolder turn
 * those names into paths of the form sounds/<folder>/<name>.ogg. Static helpers launch the audio
 * pickers and the list dialog from a fragment; both pickers use request code 104, so the caller
 * handles one result code.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.RandomUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneHelper {
    String[] azanTitles, ringTitles, tavashihTitles;
    Resources resources;
    Context context;
    AssetManager assets;

    /**
     * Reads all three title arrays once. getTitlesForType returns these same array objects.
     */
    public RingtoneHelper(Context context) {
        this.context = context;
        assets = this.context.getAssets();
        resources = context.getResources();
        azanTitles = resources.getStringArray(R.array.ringtones_title_azan);
        ringTitles = resources.getStringArray(R.array.ringtones_title_ring);
        tavashihTitles = resources.getStringArray(R.array.ringtones_title_tavashih);
    }


    public static void launchRingtonePicker(Fragment fragment) {
        // From Lollipop on, it first tries a direct pick from the external audio collection. Any
        // exception, such as no app handling the pick, falls back to the generic chooser.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                fragment.startActivityForResult(intent, 104);
                Log.i("getSdCardRingtonePicker", "action.PICK : MediaStore");
            } catch (Exception e) {
                e.printStackTrace();
                launchAudioChooser(fragment);
            }
        } else {
            launchAudioChooser(fragment);
        }
    }

    /**
     * The dialog reports back through setTargetFragment, so the choice arrives in the fragment's
     * onActivityResult with this requestCode.
     */
    public static void showRingtoneDialog(Fragment fragment, int requestCode, int type, int desiredVolume) {
        FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
        RingtoneListFragmentDialog dialog = RingtoneListFragmentDialog.newInstance(type, desiredVolume);
        dialog.setTargetFragment(fragment, requestCode);
        dialog.show(fm, "Ringtone Selection");
    }

    /**
     * Creates the folder if it is missing. For example, alarmID 7 gives <external
     * storage>/saharkhiz/my_rings/ring_7.mp3.
     */
    public static String ringtoneFilePath(int alarmID) {
        String recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/saharkhiz/my_rings";
        File f = new File(recordPath);
        if (!f.exists()) f.mkdirs();
        String fileName = recordPath + "/ring_" + (alarmID) + ".mp3";
        return fileName;
    }

    public static void launchAudioChooser(Fragment fragment) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        // On KitKat and later the filter is narrowed to these MPEG audio MIME types; older
        // versions accept any audio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"audio/mpeg", "audio/mpeg3", "audio/mp3", "audio/x-mpeg3"});

        fragment.startActivityForResult(Intent.createChooser(intent, "Select Audio "), 104);
        Log.i("getSdCardRingtonePicker", "action.GET_CONTENT : audio/*");
    }

    /**
     * Lists only alarm-type ringtones, in cursor order, and closes the cursor before returning.
     */
    List<String> loadSystemRingtoneTitles() {
        List<String> titles = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
        }
        cursor.close();
        return titles;
    }

    /**
     * Codes 100, 101 and 102 pick the azan, ring and tavashih arrays. Any other code, 103
     * included, gets the ring array.
     */
    public String[] getTitlesForType(int type) {
        String[] titles;
        switch (type) {
            case 100:
                titles = azanTitles;
                break;
            case 101:
                titles = ringTitles;
                break;
            case 102:
                titles = tavashihTitles;
                break;
            default:
                titles = ringTitles;
        }
        return titles;
    }

    /**
     * Lists the files under sounds/<folder> in the assets and removes every ".ogg" from each name.
     * Returns null if the listing throws.
     */
    String[] listAssetSounds(String folder) {
        String soundFolder = "sounds/" + folder;
        String[] names = null;
        try {
            assets = context.getAssets();
            names = assets.list(soundFolder);
            for (int i = 0; i < names.length; i++) {
                names[i] = names[i].replace(".ogg", "");
            }
        } catch (IOException ex) {
            Log.e("IO/EXCEPTION", "list(" + soundFolder + ")", ex);
        }
        return names;
    }

    /**
     * Falls back from the alarm default to the ringtone default, then to the notification default.
     * The result is still null when none of them is set.
     */
    Uri getDefaultRingtoneUri() {
        Uri tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (tempUri == null) {
            tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        if (tempUri == null) {
            tempUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        return tempUri;
    }

    /**
     * System alarm titles take priority: an exact match is returned unchanged, so the player
     * receives a title. Anything else is mapped to a bundled file name.
     */
    public String resolveRingtoneName(String ringtoneString) {
        List<String> systemRingtoneTitles = loadSystemRingtoneTitles();
        for (int i = 0; i < systemRingtoneTitles.size(); i++) {
            if (systemRingtoneTitles.get(i).equals(ringtoneString)) {
                return ringtoneString;
            }
        }

        ringtoneString = titleToFileName(ringtoneString);
        if (ringtoneString == null)
            return null;
        return ringtoneString;
    }

    public String randomAzanName() {
        String fileName = null;
        switch (RandomUtil.randomInt(5)) {
            case 0:
                fileName = "00_sk_aghati";
                break;
            case 1:
                fileName = "00_sk_ghalvash";
                break;
            case 2:
                fileName = "00_sk_kazem_zadeh";
                break;
            case 3:
                fileName = "00_sk_rahim_moazenzadeh";
                break;
            case 4:
                fileName = "00_sk_karim_mansoori";
                break;
            default:
                fileName = "00_sk_karim_mansoori";
        }
        return fileName;
    }

    /**
     * Matches the whole title exactly. A null title throws NullPointerException from the string
     * switch.
     */
    public String titleToFileName(String ringtoneString) {
        String fileName = null;
        switch (ringtoneString) {
            //azān
            case "\u0645\u0624\u0630\u0646 : \u0645\u0635\u0637\u0641\u06cc \u063a\u0644\u0648\u0634":
                fileName = "00_sk_ghalvash";
                break;
            case "\u0645\u0624\u0630\u0646 : \u06a9\u0627\u0638\u0645\u200c\u0632\u0627\u062f\u0647":
                fileName = "00_sk_kazem_zadeh";
                break;
            case "\u0645\u0624\u0630\u0646 : \u0631\u062d\u06cc\u0645 \u0645\u0624\u0630\u0646\u200c\u0632\u0627\u062f\u0647 \u0627\u0631\u062f\u0628\u06cc\u0644\u06cc":
                fileName = "00_sk_rahim_moazenzadeh";
                break;
            case "\u0645\u0624\u0630\u0646 : \u06a9\u0631\u06cc\u0645 \u0645\u0646\u0635\u0648\u0631\u06cc":
                fileName = "00_sk_karim_mansoori";
                break;
            case "\u0645\u0624\u0630\u0646 : \u0622\u0642\u0627\u062a\u06cc":
                fileName = "00_sk_aghati";
                break;

            //tavashih
            case "\u062a\u0648\u0627\u0634\u06cc\u062d : \u0635\u0644\u0648\u0627\u062a \u06f1":
                fileName = "01_sk_salavaat1";
                break;
            case "\u062a\u0648\u0627\u0634\u06cc\u062d : \u0635\u0644\u0648\u0627\u062a \u06f2":
                fileName = "01_sk_salavaat2";
                break;
            case "\u062a\u0648\u0627\u0634\u06cc\u062d : \u0635\u0644\u0648\u0627\u062a \u06f3":
                fileName = "01_sk_salavaat3";
                break;
            case "\u062a\u0648\u0627\u0634\u06cc\u062d : \u0645\u062d\u0645\u062f (\u0635)":
                fileName = "01_sk_tavashih";
                break;

            //ring
            case "\u0622\u0648\u0627 : \u0635\u062f\u0627\u06cc \u0637\u0628\u06cc\u0639\u062a":
                fileName = "02_sk_voice_of_Nature";
                break;
            case "\u0622\u0648\u0627 : \u0622\u0633\u0645\u0627\u0646":
                fileName = "02_sk_constellation";
                break;
            case "\u0622\u0648\u0627 : \u0622\u0631\u0627\u0645\u0634":
                fileName = "02_sk_instant_Calm";
                break;
            case "\u0622\u0648\u0627 : \u0633\u062a\u0627\u0631\u0647\u200c\u06cc \u062f\u0631\u062e\u0634\u0627\u0646":
                fileName = "02_sk_shining_Star";
                break;
            case "\u0622\u0648\u0627 : \u0635\u0628\u062d":
                fileName = "02_sk_windflower";
                break;

            // Any title not listed here, system titles included, maps to this ring file.
            default:
                fileName = "02_sk_constellation";
        }

        return fileName;
    }

    /**
     * The prefix decides the folder, so "01_sk_salavaat2" becomes
     * "sounds/tavashih/01_sk_salavaat2.ogg". A name containing none of the known parts gives null.
     */
    String buildAssetPath(String fileName) {
        String path = null;
        if (fileName.contains("00_sk")) {
            path = "sounds/azan/" + fileName + ".ogg";
        } else if (fileName.contains("01_sk")) {
            path = "sounds/tavashih/" + fileName + ".ogg";
        } else if (fileName.contains("02_sk")) {
            path = "sounds/ring/" + fileName + ".ogg";
        } else if (fileName.contains("random_azan")) {
            // "random_azan" resolves to a fresh random azan name on every call, so two calls can
            // yield different paths.
            path = buildAssetPath(randomAzanName());
        }
        return path;
    }

    /**
     * Picks the folder by which of three escaped title markers the title contains, then appends
     * the file name from titleToFileName. A title with no marker gives null instead of a path.
     */
    String getAssetFolder(String title) {
        String soundFolder = "";
        if (title.contains("\u0645\u0624\u0630\u0646")) {
            soundFolder = "sounds/azan";
        } else if (title.contains("\u0622\u0648\u0627")) {
            soundFolder = "sounds/ring";
        } else if (title.contains("\u062a\u0648\u0627\u0634\u06cc\u062d")) {
            soundFolder = "sounds/tavashih";
        }

        return soundFolder.equals("") ? null : (soundFolder + "/" + titleToFileName(title) + ".ogg");
    }

    /**
     * True for titles containing any of the same three markers that getAssetFolder checks.
     */
    boolean isKnownTitle(String title) {
        return title.contains("\u0645\u0624\u0630\u0646") || title.contains("\u0622\u0648\u0627") || title.contains("\u062a\u0648\u0627\u0634\u06cc\u062d");
    }

    /**
     * Searches every ringtone type for the first exact title match. The cursor is closed on both
     * the match and the no-match paths.
     */
    Uri findRingtoneUri(String titleString) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALL);
        Cursor cursor = manager.getCursor();

        while (cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            Uri uri = manager.getRingtoneUri(cursor.getPosition());

            if (titleString.equals(title)) {
                cursor.close();
                return uri;
            }
        }
        cursor.close();
        return null;
    }
}
