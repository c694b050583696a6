/*
 * The settings screen for the picture-taking alarm method. It lets the user pick or take a
 * reference photo and set how strictly later photos must match it. For an existing alarm it starts
 * from that alarm's stored photoId, and a new alarm starts at 0. It hosts a PhotoGalleryFragment
 * that reads and writes photoId directly. New photos come from CameraActivity, and its result
 * replaces the gallery so the list is read again from disk. The accuracy threshold goes straight
 * into the "general_settings" preferences. Save returns photoId only when a matching file exists,
 * while discard returns a cancelled result.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingsManager;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CameraMethodActivity extends AppCompatActivity {

    @BindView(R.id.get_source_image_button)
    AppCompatButton mCaptureNewPhotoButton;

    @BindView(R.id.save_settings_camera_method)
    TextView mSaveSettingsButton;

    @BindView(R.id.discard_settings_camera_method)
    TextView discardSettingsButton;



    @BindView(R.id.general_settings_method_camera_item_compare_accuracy)
    View compareAccuracyItem;

    @BindView(R.id.general_settings_method_camera_compare_accuracy_value_textview)
    TextView compareAccuracyValueTxVw;



    /**
     * Set in onCreate. The null checks elsewhere create it on demand if it is still missing.
     */
    SharedPreferences preferences;

    FragmentManager fragmentManager;
    int alarmId;


    /**
     * A value of 0 means no photo is chosen, and photoExists treats it as missing without looking
     * at the disk.
     */
    int photoId = 0;


    boolean isNewClock = false;

    /**
     * Each call returns a new instance, whose onCreate reads the photos folder again.
     */
    PhotoGalleryFragment createGalleryFragment() {
        // The gallery checks the item whose id is this activity's current photoId.
        return new PhotoGalleryFragment();
    }

    void setPhotoId(int aPhotoId){
        photoId = aPhotoId;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reads the alarm's stored photo id. onCreate calls it only when editing an existing alarm.
     */
    int getPhotoIdForAlarm(int id) {
        return AlarmSettingsManager.getAlarm(this, id, true).photoId;
    }

    /**
     * Looks for a file whose name equals photoId once every ".jpg" is removed. For example,
     * photoId 7 matches "7.jpg". The loop scans every name without stopping at a hit.
     */
    boolean photoExists(){
        boolean photoExists;
        if(photoId == 0){
            photoExists = false;
        } else {
            photoExists = false;

            // This is the same folder the gallery lists and the decode task reads from.
            File imageDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/saharkhiz/photos/");
            if (imageDirectory.exists()) {
                //photo files are named by their id
                String[] fileNames = imageDirectory.list();
                for (int i = 0; i < fileNames.length; i++) {
                    fileNames[i] = fileNames[i].replace(".jpg", "");


                    if(fileNames[i].equals(String.valueOf(photoId))){
                        photoExists = true;
                    }

                }
            }


        }

        return photoExists;
    }

    void showNoPhotoToast(){
        Toast.makeText(this, R.string.message_no_photo_is_selected, Toast.LENGTH_LONG).show();
    }

    /**
     * Maps the stored threshold to its label, with 24 shown as normal by default. Any other stored
     * value leaves the label's current text unchanged.
     */
    void updateAccuracyLabel() {
        if(preferences == null) {
            preferences = getSharedPreferences("general_settings", Context.MODE_PRIVATE);

        }
        switch (preferences.getInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 24)){
            case 32:
                compareAccuracyValueTxVw.setText(R.string.easy);
                break;
            case 24:
                compareAccuracyValueTxVw.setText(R.string.normal);
                break;
            case 18:
                compareAccuracyValueTxVw.setText(R.string.hard);
                break;
            case 12:
                compareAccuracyValueTxVw.setText(R.string.very_hard);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // The request code is not checked, so any OK result is treated as a new photo. The extra
        // falls back to the current photoId when it is absent.
        if (resultCode == RESULT_OK) {
            photoId =  data.getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", photoId);
            // Replacing the gallery with a new instance lets the newly saved file appear, because
            // the retained old list would not include it.
            fragmentManager.beginTransaction()
                    .replace(R.id.photo_gallery_fragment_container, createGalleryFragment())
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_camera_method);
        ButterKnife.bind(this);


        // The title is a fixed prefix followed by the method's name in parentheses.
        setTitle("تنظیمات روش" + " (" + getString(R.string.picture_taking_method) + ")");


        preferences = getSharedPreferences("general_settings", Context.MODE_PRIVATE);

        // Without this extra the id defaults to 0.
        alarmId = getIntent().getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_ALARM_ID", 0);


        //check whether this is a new clock or an existing one which is being edited
        isNewClock = getIntent().getBooleanExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", false);


        // A new alarm keeps photoId 0, so saving is refused until a photo is picked or taken.
        if (!isNewClock) {
            //get photo id for this clock (if it's an old one)
            photoId = getPhotoIdForAlarm(alarmId);

        }




        //setup fragment manager
        fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.photo_gallery_fragment_container);

        // After recreation the manager restores the gallery, so it is added only when none is
        // found. The gallery reads photoId from this activity when it binds its items.
        if (fragment == null) {
            fragment = createGalleryFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.photo_gallery_fragment_container, fragment)
                    .commit();
        }


        // Must run after preferences is set and the views are bound, because it writes to
        // compareAccuracyValueTxVw.
        updateAccuracyLabel();



        // Opens CameraActivity with this alarm's id and mode 0 under request code 0.
        // onActivityResult then picks up the photo id it returns.
        mCaptureNewPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent startCameraIntent = new Intent(CameraMethodActivity.this, CameraActivity.class);
                startCameraIntent.putExtra("com.mzitech.android.saharkhiz.Camera.ALARM_ID", alarmId);
                startCameraIntent.putExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 0);
                startActivityForResult(startCameraIntent, 0);

            }
        });


        // List positions 0 to 3 map to thresholds 32, 24, 18 and 12. A lower number means
        // PhotoCompareTask needs closer photos. The value is written at once to the shared
        // "general_settings" file rather than to this alarm, so it holds even if the screen is
        // later discarded.
        compareAccuracyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CameraMethodActivity.this);
                String items[] = {
                        getString(R.string.easy),
                        getString(R.string.normal),
                        getString(R.string.hard),
                        getString(R.string.very_hard)
                };
                builder.setTitle(getString(R.string.compare_accuracy))
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (preferences == null) {
                                    preferences = getSharedPreferences("general_settings", Context.MODE_PRIVATE);
                                }
                                SharedPreferences.Editor editor = preferences.edit();
                                switch (i) {
                                    case 0:
                                        //easy
                                        editor.putInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 32);
                                        compareAccuracyValueTxVw.setText(R.string.easy);
                                        break;
                                    case 1:
                                        //normal
                                        editor.putInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 24);
                                        compareAccuracyValueTxVw.setText(R.string.normal);
                                        break;
                                    case 2:
                                        //hard
                                        editor.putInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 18);
                                        compareAccuracyValueTxVw.setText(R.string.hard);
                                        break;
                                    case 3:
                                        //very hard
                                        editor.putInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 12);
                                        compareAccuracyValueTxVw.setText(R.string.very_hard);
                                        break;
                                }
                                editor.apply();
                            }
                        });
                builder.create();
                builder.show();

            }
        });




        // Before returning the chosen id, checks that its file is still on disk. The check matters
        // because the gallery can delete the selected photo while photoId still holds its id.
        mSaveSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(photoExists()){
                    Intent i = new Intent();
                    i.putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", photoId);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    showNoPhotoToast();
                }
            }
        });

        // Returns RESULT_CANCELED without a photo id. The accuracy choice has already been stored
        // by then.
        discardSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();

    }
}
