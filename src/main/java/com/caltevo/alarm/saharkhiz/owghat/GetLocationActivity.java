/*
 * Lets the user set the app's location in one of three ways: by picking a city from
 * CityListActivity, by typing coordinates and a name, or by auto-detection that fills those same
 * fields. The two checkbox listeners keep the list choice and the manual choice mutually
 * exclusive, and checking the list box opens the city list. An OK result from that list returns
 * through onActivityResult, which records the city and calls saveLocation. Auto-detection uses
 * Play Services through LocationLookupTask and onLocationUpdated, or else the last network fix, or
 * else GPS updates; each fix ends in updateLocationFields. saveLocation writes the choice to the
 * "general_settings" preferences and finishes with RESULT_OK and a city id extra.
 */
package com.caltevo.alarm.saharkhiz.owghat;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.data.CityListActivity;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements OnLocationUpdatedListener so that the Play Services lookup started in
 * LocationLookupTask can report its single fix back to this activity.
 */
public class GetLocationActivity extends AppCompatActivity implements OnLocationUpdatedListener {
    /**
     * Only tryNetworkLocation and requestGpsUpdates assign this, so it stays null until one of
     * them runs. onPause and onStop call removeUpdates on it inside a try, and the exception from
     * a null manager is caught there.
     */
    public LocationManager locationManager;
    @BindView(R.id.discard_button)
    TextView discardButton;
    @BindView(R.id.selectFromList)
    View selectFromListSection;
    @BindView(R.id.manual_city_edit_text)
    EditText manualCityEdittext;
    @BindView(R.id.selectFromListCheckBox)
    CheckBox selectFromListCheckBox;
    @BindView(R.id.manualInputCheckBox)
    CheckBox manualInputCheckbox;
    @BindView(R.id.latEdittext)
    EditText latEdittext;
    @BindView(R.id.longEdittext)
    EditText longEdittext;
    @BindView(R.id.manualInputSection)
    View manualInputSection;
    @BindView(R.id.saveButton)
    TextView saveButton;
    @BindView(R.id.autoDetectionFrame)
    View autoDetectionFrame;
    @BindView(R.id.autoPosition_button)
    Button autoPositionButton;
    /**
     * Holds the latest fix, but saveLocation reads the text fields instead, so manual edits made
     * after a fix are what get stored.
     */
    double latitude, longitude;
    String cityName;
    /**
     * Set from the city list result in onActivityResult, and sent back by saveLocation as the city
     * id extra when the list box is checked.
     */
    int cityId;
    /**
     * Stays null until LocationLookupTask runs, and onActivityResult forwards non-OK results only
     * when it is not null.
     */
    private LocationGooglePlayServicesProvider locationProvider;
    /**
     * Set to this activity in onCreate.
     */
    Activity activity;
    SharedPreferences prefs;
    /**
     * saveLocation creates a fresh editor on every call.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Built in onCreate with the "fa" locale, so reverse-geocoded locality names are requested in
     * that language.
     */
    Geocoder geocoder;
    /**
     * Holds the last reverse-geocode result, which has at most one entry because maxResults is 1.
     */
    List<Address> addresses;
    LocationListener locationListener;
    /**
     * Created lazily on first use and then reused for every later lookup.
     */
    private ProgressDialog progressDialog;

    /**
     * Receives fixes from the Play Services path. A null fix is ignored and leaves the fields
     * untouched.
     */
    private void handleLocation(Location location) {
        if (location!=null)
            updateLocationFields(location);
    }

    /**
     * Dismisses the progress dialog before it checks the fix, so a null from the network path
     * still clears the dialog. With a fix, it writes both coordinates as decimal text and then
     * asks the geocoder for one address.
     */
    private void updateLocationFields(Location location) {
        hideProgressDialog();
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            latEdittext.setText(String.valueOf(latitude));
            longEdittext.setText(String.valueOf(longitude));
            try {
                // Geocoder.getFromLocation is a synchronous call. If it throws IOException, the
                // coordinates are already written and only the city field keeps its old text.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                // If no address comes back, the city field keeps whatever it held before.
                if (addresses != null && !addresses.isEmpty())
                    manualCityEdittext.setText(addresses.get(0).getLocality());
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    private void detectLocationAsync() {
        showProgressDialog();
        new LocationLookupTask().execute();
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // This runs before the first show(), which is the only point where a window feature
            // can still be requested.
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setMessage(getString(R.string.getLocationActivity_gettingLocation));
        }

        // The isShowing check makes repeated calls harmless, so several lookup paths can each call
        // this.
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
    }

    /**
     * True when the field holds a number; CityRepository parses the stored text on every start.
     */
    private boolean isCoordinate(EditText field) {
        // Empty text or text like "abc" fails the parse and gives false, while "35.7" or "-12"
        // passes.
        try {
            Double.parseDouble(field.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The list choice wins; otherwise both coordinate fields must hold numbers, and they are
     * stored as typed text.
     */
    private void saveLocation() {
        Intent intent = new Intent();
        prefsEditor = prefs.edit();
        if (selectFromListCheckBox.isChecked()) {
            // On the list path only the manual flag changes here; no coordinate or city keys are
            // written.
            intent.putExtra("com.mzitech.android.saharkhiz.getlocation.EXTRA_CITY_ID", cityId);
            prefsEditor.putBoolean("manual_location", false);
        } else if (isCoordinate(latEdittext) && isCoordinate(longEdittext)) {
            // On the manual path both the extra and the city_id preference are set to 0.
            intent.putExtra("com.mzitech.android.saharkhiz.getlocation.EXTRA_CITY_ID", 0);
            prefsEditor.putBoolean("manual_location", true);
            prefsEditor.putString("latitude", String.valueOf(latEdittext.getText()));
            prefsEditor.putString("longitude", String.valueOf(longEdittext.getText()));
            // An empty city name is replaced with the localized placeholder, which then shows in
            // the field and is also stored.
            if (manualCityEdittext.getText().toString().equals(""))
                manualCityEdittext.setText(R.string.getLocationActivity_yourLocation);

            prefsEditor.putString("city_name", manualCityEdittext.getText().toString());
            prefsEditor.putInt("city_id", 0);
        } else {
            // Opens the city list; its result saves again, so the activity stays until then.
            selectFromListCheckBox.setChecked(true);
            return;
        }
        // Edits are applied asynchronously, and the activity finishes with RESULT_OK.
        prefsEditor.apply();
        // setResult has to come before finish so that the caller receives this intent.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Only a saved manual choice changes the UI; otherwise the checkboxes keep their layout
     * states. The defaults apply only when the flag is true but a key is missing. This runs after
     * setupListeners, so checking the manual box fires its listener, which shows the
     * auto-detection frame.
     */
    void restoreSavedLocation() {
        if (prefs.getBoolean("manual_location", false)) {
            manualInputCheckbox.setChecked(true);
            selectFromListCheckBox.setChecked(false);
            latEdittext.setText(prefs.getString("latitude", "35.69973056"));
            longEdittext.setText(prefs.getString("longitude", "51.33805"));
            manualCityEdittext.setText(prefs.getString("city_name", "تهران"));
        }
    }

    /**
     * SmartLocation calls this with the one fix requested in LocationLookupTask.
     */
    @Override
    public void onLocationUpdated(Location location) {
        handleLocation(location);
    }

    /**
     * Wraps the base context with Calligraphy so that views inflated in this activity use its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Each checkbox listener flips the other box. setChecked fires onCheckedChanged only when the
     * state actually changes, and that is what stops the two listeners from calling each other
     * forever.
     */
    void setupListeners() {

        // If the list box is already checked, a tap on the row opens the city list directly. If it
        // is not, setting it to true below fires the checkbox listener, which opens the list, so
        // each tap launches it once.
        selectFromListSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectFromListCheckBox.isChecked()) {
                    Intent intent = new Intent(GetLocationActivity.this, CityListActivity.class);
                    startActivityForResult(intent, 0);

                }
                manualInputCheckbox.setChecked(false);
                selectFromListCheckBox.setChecked(true);
            }
        });

        manualInputSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualInputCheckbox.setChecked(true);
                selectFromListCheckBox.setChecked(false);
            }
        });

        // Checking this box always launches CityListActivity with request code 0. onActivityResult
        // reads the city only for that code.
        selectFromListCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manualInputCheckbox.setChecked(false);
                    Intent intent = new Intent(GetLocationActivity.this, CityListActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    manualInputCheckbox.setChecked(true);
                }
            }
        });

        // Unchecking the manual box hides the auto-detection frame and the keyboard, and hands the
        // choice to the list box.
        manualInputCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    autoDetectionFrame.setVisibility(View.VISIBLE);
                    selectFromListCheckBox.setChecked(false);
                } else {
                    autoDetectionFrame.setVisibility(View.GONE);
                    hideKeyboard();
                    selectFromListCheckBox.setChecked(true);
                }
            }
        });

        // The checks run in order: location services on, then Play Services, then permission. With
        // Play Services it uses the async lookup; without them it tries the last network fix and
        // falls back to GPS. A missing permission makes a request with code 1001, and
        // onRequestPermissionsResult repeats the same choice once it is granted.
        autoPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLocationEnabled()) {

                    if (isPlayServicesAvailable()) {
                        if (ContextCompat.checkSelfPermission(GetLocationActivity.this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(GetLocationActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    1001);
                        } else {
                            // detectLocationAsync also shows the dialog, and the isShowing check
                            // turns that second call into a no-op.
                            showProgressDialog();
                            detectLocationAsync();
                        }
                    } else if (ContextCompat.checkSelfPermission(GetLocationActivity.this,
                            android.Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(GetLocationActivity.this,
                                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                1001);
                    } else if (!tryNetworkLocation()) {
                        Log.i("GetLocationActivity", "get from gps");
                        requestGpsUpdates();
                    }
                }else
                    showEnableLocationDialog();

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLocation();
            }
        });

        // Finishes without setResult, so the caller gets RESULT_CANCELED and no preferences are
        // written.
        discardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Only SUCCESS counts; any other status code is treated as unavailable.
     */
    boolean isPlayServicesAvailable() {
        int resultCode = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        return resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the latitude field's window token, which belongs to this activity's window, so the
        // keyboard closes whichever field has focus.
        imm.hideSoftInputFromWindow(latEdittext.getWindowToken(), 0);
    }

    /**
     * Reads the cached network fix only and asks for no new one. Callers reach it only after the
     * permission check passes, and it returns whether a fix was cached.
     */
    boolean tryNetworkLocation() {
        showProgressDialog();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        updateLocationFields(location);
        return location != null;
    }

    /**
     * Fixes reach updateLocationFields through LocationUpdateListener, and the progress dialog
     * stays on screen until the first fix arrives.
     */
    void requestGpsUpdates() {
        showProgressDialog();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Asks for GPS updates at least one minute and 100 m apart. They stop in onPause and
        // onStop.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, DateUtils.MINUTE_IN_MILLIS, 100, locationListener);
    }

    /**
     * One enabled provider is enough. An exception from either query leaves that provider counted
     * as off.
     */
    boolean isLocationEnabled() {

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;

    }

    /**
     * The positive button opens the system location settings. Coming back does not retry the
     * lookup, so the user has to tap auto-detect again. The negative button only shows a toast.
     */
    void showEnableLocationDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage(activity.getResources().getString(R.string.gps_network_not_enabled));
        dialog.setPositiveButton(activity.getResources().getString(R.string.enable_locataion), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(myIntent);

            }
        });
        dialog.setNegativeButton(activity.getString(R.string.discard_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                Toast.makeText(activity,R.string.not_allowed_to_get_position,Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Any OK result saves and finishes. Only request code 0 updates the city, and other results go
     * to locationProvider once a lookup has created it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                cityId = data.getIntExtra("city_id", 87);
                cityName = data.getStringExtra("city_name");
            }
            // After a city pick the list box is checked, so saveLocation takes its list branch and
            // returns the cityId that was just read.
            saveLocation();
        } else if (locationProvider != null)
            locationProvider.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters here: views are bound before the listeners are set up, and the listeners
     * exist before restoreSavedLocation calls setChecked. The geocoder and the GPS listener are
     * created before any tap can need them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_location);
        ButterKnife.bind(this);
        setTitle(R.string.getLocationActivity_title);
        activity = this;
        // This is the preference file that saveLocation writes and restoreSavedLocation reads.
        prefs = activity.getSharedPreferences("general_settings", MODE_PRIVATE);
        setupListeners();
        restoreSavedLocation();
        geocoder = new Geocoder(activity, new Locale("fa"));
        locationListener = new LocationUpdateListener();

    }

    /**
     * Stops GPS updates when the activity leaves the foreground. Any failure, including a null
     * locationManager, is only logged.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only request 1001 is handled. A denial, or an empty result array from a cancelled request,
     * does nothing. A grant repeats the auto-detect choice without checking again whether location
     * services are on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1001: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (isPlayServicesAvailable())
                        detectLocationAsync();
                    else if (!tryNetworkLocation())
                        requestGpsUpdates();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            locationManager.removeUpdates(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives GPS updates from requestGpsUpdates. Only location changes are handled; provider and
     * status events are ignored.
     */
    private class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            updateLocationFields(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Sets up the lookup off the main thread; the location arrives later through the
     * onLocationUpdated(Location) callback.
     */
    class LocationLookupTask extends AsyncTask<Void,Void,Void>{

        @Override
        protected Void doInBackground(Void... params) {
            // Assigning the provider to the field is what lets onActivityResult forward results to
            // it later. setCheckLocationSettings(true) has the provider check device location
            // settings as well.
            locationProvider = new LocationGooglePlayServicesProvider();
            locationProvider.setCheckLocationSettings(true);
            // Requests a single fix with the library's LAZY parameters, and the fix is delivered
            // to this activity's onLocationUpdated.
            new SmartLocation.Builder(GetLocationActivity.this)
                    .logging(true)
                    .build()
                    .location(locationProvider)
                    .oneFix()
                    .config(LocationParams.LAZY)
                    .start(GetLocationActivity.this);
            return null;
        }
    }


}
