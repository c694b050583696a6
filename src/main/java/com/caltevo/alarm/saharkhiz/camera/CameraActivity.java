/*
 * Runs a full-screen portrait camera over the lock screen with two modes. Mode 0 takes a photo and
 * saves it as a JPEG named by the current epoch second. Mode 1 takes a photo to match against a
 * stored one while an alarm plays. The back camera is opened in onResume and released in onPause,
 * and the preview is configured from either the surface callback or onResume, with
 * cameraConfigured keeping parameters to one setup per opened camera. The shutter's JPEG goes to
 * pictureCallback, which either saves it on a SaveTask and returns photoId as the result, or
 * decodes it in processPhoto for a PhotoCompareTask. In mode 1 the activity binds PlayerService
 * between onStart and onStop and offers a limited mute whose countdown state lives in static
 * AlarmPlayer fields.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.GeneralSettings;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.util.FileUtils;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CameraActivity extends AppCompatActivity {

    /**
     * Saves a captured JPEG on a background thread, then back on the main thread ends the activity
     * with the saved photo's id as its result.
     */
    class SaveTask extends AsyncTask<byte[], String, Void> {

        @Override
        protected Void doInBackground(byte[]... jpeg) {
            // jpeg is the varargs array passed to execute; only its first element is used.
            return savePhoto(jpeg);
        }

        protected Void savePhoto(byte[]... jpeg) {
            File photo = null;
            FileOutputStream fos = null;
            try {
                // Photos live in saharkhiz/photos under external storage; mkdirs creates both
                // levels when missing. processPhoto later reads stored photos from this same
                // directory by id.
                File parentDir = new File( new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "saharkhiz"), "photos");
                parentDir.mkdirs();
                // The epoch second, narrowed to int, is both the file name and the id handed back;
                // it goes into the shared photoId field so onPostExecute can read it.
                photoId = currentTimeSeconds();
                String fileName = String.valueOf(photoId) + ".jpg";
                photo = new File(parentDir, fileName);
                fos = new FileOutputStream(photo);

                // Example: a frame decoded as 2000x1500 becomes 1500x2000 after the 90° turn and
                // is kept. A frame decoded as 1500x2000 becomes 2000x1500, so the extra 270° below
                // brings it back to 1500x2000. Either way the stored image is portrait.
                final Bitmap rotatedBitmap = rotateBitmap(decodeSampledBitmap(jpeg[0]), 90);

                Bitmap portraitBitmap = rotatedBitmap;
                if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
                    portraitBitmap = rotateBitmap(rotatedBitmap, 270);
                }

                // The file holds the re-encoded bitmap at JPEG quality 80, not the camera's
                // original bytes.
                fos.write(compressToJpeg(portraitBitmap));
                fos.flush();
                fos.close();
                Log.d("CameraActivity", "onPictureTaken - wrote bytes: " + jpeg[0].length + " to "
                        + photo.getAbsolutePath());

                // Broadcasts a scan request so the new file shows up in media listings.
                notifyMediaScanner(photo);
            }
            catch (IOException e) {
                e.printStackTrace();
                // Nothing usable was saved: the stream is closed, a partly written file removed,
                // and photoId cleared so that onPostExecute reports the failure.
                if (fos != null) try { fos.close(); } catch (IOException ignored) {}
                photo.delete();
                photoId = 0;
            }
            finally {
                // Runs whether or not the save succeeded.
                FileUtils.createAppFolder();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // This also runs after a save that threw; photoId is then 0 and the caller gets
            // RESULT_CANCELED.
            Intent resultIntent = new Intent();
            resultIntent.putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", photoId);
            // Success is judged only by photoId being non-zero, which a completed save leaves as
            // its timestamp.
            setResult(photoId != 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);
            finish();
        }
    }

    /**
     * Index of the opened camera, replaced by findBackCameraId on each openCamera.
     */
    private int cameraIndex = 0;

    @BindView(R.id.shutter_button)
    AppCompatImageView    shutterButton;
    @BindView(R.id.flash_button)
    AppCompatImageView    flashButton;

    @BindView(R.id.source_photo_frame)
    ImageView sourcePhotoFrameImgVw;

    @BindView(R.id.source_photo_hint_button)
    Button                sourcePhotoHintButton;

    @BindView(R.id.mute_button)
    ImageView muteButton;

    @BindView(R.id.mute_timer)
    TextView muteTimerTxtVw;

    private SurfaceView   previewSurface = null;
    private SurfaceHolder previewHolder  = null;
    private Camera        camera         = null;
    /**
     * True only while the preview runs and takePicture may be called; the shutter clears it and
     * the picture callback sets it again.
     */
    private boolean       previewing     = false;
    /**
     * Set once parameters have been applied to the current camera, and cleared on release so a
     * newly opened camera is configured again.
     */
    private boolean       cameraConfigured = false;

    /**
     * In mode 0, the id of the photo just saved. In mode 1, the id of the stored photo to compare
     * against, read from the intent.
     */
    int photoId;
    int alarmTaskId;
    int alarmId;
    // 0: take a new photo, 1: compare with an existing photo
    int cameraMode;

    PlayerService playerService;
    /**
     * Decides whether onStop must unbind; set from bindService's return value and again on
     * connect.
     */
    boolean serviceBound = false;

    /**
     * Drives the mute countdown; muteAlarm, resumeAlarm and finishCapture cancel everything queued
     * on it.
     */
    Handler timerHandler;
    Runnable timerRunnable;

    /**
     * Once true, resumeAlarm no longer restarts playback, so the onPause that follows finishing
     * does not sound the alarm again.
     */
    Boolean finished = false;

    static {
        // Runs once when the class loads, so AppCompat views in the layout can use vector drawable
        // resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Returns a supported picture size with exactly the requested height-to-width ratio inside an
     * area band, or else the first listed size, which is only taken as fallback and not itself
     * tested. Example: for a 1920x1080 preview the wanted ratio is 0.5625. On Lollipop or later,
     * 2560x1440 (area 3,686,400, inside 2,000,000 to 4,000,000) matches and is returned at once.
     * Older releases use the band 1,000,000 to 3,000,000.
     */
    private Camera.Size findPictureSize(Camera.Parameters parameters, int width, int height)
    {
        Camera.Size result = null;
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        float desiredRatio = (float) height / width;
        for (Camera.Size s : sizes)
        {
            if (result == null)
            {
                // the first supported size is kept as the fallback
                result = s;
                continue;
            }
            int area = s.width * s.height;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (area > 2000000 && area < 4000000)
                {
                    float ratio = (float) s.height / s.width;

                    // Float equality, so only a ratio computing to the identical float matches; a
                    // near ratio moves on to the next size.
                    if (ratio == desiredRatio) {
                        return s;
                    }
                }
            }
            else {
                if (area > 1000000 && area < 3000000)
                {
                    float ratio = (float) s.height / s.width;

                    if (ratio == desiredRatio) {
                        return s;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The preview display is attached on every call while the surface exists. Parameters are
     * applied once for each opened camera, because releaseCamera clears cameraConfigured.
     */
    private void configurePreview(int width, int height) {
        // Needs an open camera and a live surface; otherwise nothing happens and setup waits for a
        // later call.
        if (camera != null && previewHolder.getSurface() != null && previewHolder.getSurface().isValid())
        {
            try
            {
                camera.setPreviewDisplay(previewHolder);
            }
            catch (Throwable t)
            {
                Log.e("PreviewDemo", "Exception in setPreviewDisplay()", t);
                Toast.makeText(CameraActivity.this, t.getMessage(), Toast.LENGTH_LONG)
                     .show();
            }

            if (!cameraConfigured)
            {
                Camera.Parameters parameters = camera.getParameters();
                // Asks the camera to rotate captured JPEGs by 90°, matching the portrait display
                // orientation set in openCamera.
                parameters.setRotation(90);

                if (parameters.getSupportedFocusModes()
                              .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
                {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                // The target comes from the display height (see getPreviewTargetSize); the chosen
                // preview size then sets the ratio the picture size must match.
                Point size = getPreviewTargetSize();
                Camera.Size preview = findPreviewSize(camera.getParameters()
                                                            .getSupportedPreviewSizes(), size.x, size.y);
                if (preview != null)
                {
                    parameters.setPreviewSize(preview.width, preview.height);
                }

                Camera.Size pictureSize = findPictureSize(parameters, preview.width,
                                                          preview.height);
                if (pictureSize != null)
                {
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    parameters.setPictureFormat(ImageFormat.JPEG);
                }

                // Changes reach the camera only through this single setParameters call.
                camera.setParameters(parameters);
                cameraConfigured = true;
            }
        }
    }

    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback()
    {
        public void surfaceCreated(SurfaceHolder holder)
        {
            // no-op -- wait until surfaceChanged()
        }

        // Each surface change rebinds the display and restarts the preview; camera parameters are
        // applied only on the first call after opening.
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {
            configurePreview(width, height);
            startPreview();
        }

        public void surfaceDestroyed(SurfaceHolder holder)
        {
            // no-op
        }
    };

    Camera.PictureCallback pictureCallback = new Camera.PictureCallback()
    {
        // The camera stops its preview when it takes a picture. Mode 0 saves the JPEG in the
        // background and the activity then finishes. Mode 1 compares on this thread and restarts
        // the preview so another attempt can be made.
        public void onPictureTaken(byte[] jpeg, Camera cam)
        {
            if (cameraMode == 0) {
                new SaveTask().execute(jpeg);
            }
            else {
                processPhoto(jpeg);
                cam.startPreview();
            }

            // Lets the shutter call takePicture again in either mode.
            previewing = true;
        }
    };

    private void notifyMediaScanner(File photo) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        CameraActivity.this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Checks for any camera, then for a back-facing one; lacking either, it shows a message and
     * finishes. Exceptions are printed and swallowed, leaving camera null, which the flash button,
     * configurePreview and startPreview check for.
     */
    private void openCamera()
    {
        try {
            if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) == false) {
                Toast.makeText(this, getString(R.string.no_camera_message), Toast.LENGTH_LONG).show();
                finish();
            }
            else {
                cameraIndex = findBackCameraId();
                if (cameraIndex < 0) {
                    Toast.makeText(this, getString(R.string.no_camera_message), Toast.LENGTH_LONG)
                         .show();
                    finish();
                }
                else {
                    // Releases any camera still held, so at most one Camera object exists and
                    // cameraConfigured is reset for the new one.
                    releaseCamera();

                    camera = Camera.open(cameraIndex);
                    // Turns the preview 90° so it appears upright in the portrait layout.
                    camera.setDisplayOrientation(90);

                    hideFlashIfUnsupported(camera);
                }
            }
        }catch (Exception e) {e.printStackTrace();}
    }


    /**
     * Picks the preview size whose width-to-height ratio is within 0.1 of height/width and whose
     * height is closest to the requested height. If no size fits the ratio, the closest height
     * wins regardless. Example: with 1080 and 1920 passed in, the target is about 1.778. Both
     * 1920x1080 and 1280x720 fit, and 1920x1080 wins because 1080 is nearer 1920 than 720. Returns
     * null only for a null or empty list.
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes, int width, int height)
    {
        Camera.Size result = null;
        double aspectTolerance = 0.1;
        double targetRatio = (double) height / width;

        if (sizes != null)
        {
            double minDiff = Double.MAX_VALUE;

            for (Camera.Size s : sizes)
            {
                double ratio = (double) s.width / s.height;

                // A difference of exactly 0.1 still counts as a match.
                if (!(Math.abs(ratio - targetRatio) > aspectTolerance))
                {
                    // Strict less-than, so among equal distances the earliest listed size is kept.
                    if (Math.abs(s.height - height) < minDiff)
                    {
                        result = s;
                        minDiff = Math.abs(s.height - height);
                    }
                }
            }

            if (result == null)
            {
                minDiff = Double.MAX_VALUE;

                for (Camera.Size s : sizes)
                {
                    if (Math.abs(s.height - height) < minDiff)
                    {
                        result = s;
                        minDiff = Math.abs(s.height - height);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Keeps the display height and sets the width to 9/16 of it, whatever the real width is.
     * Example: a 1080x2340 display gives 1316x2340, since 2340*9/16 rounds down to 1316.
     */
    Point getPreviewTargetSize() {
        Point target = new Point();

        Display display = getWindowManager().getDefaultDisplay();

        display.getSize(target);

        target.x = target.y * 9 / 16;

        return target;
    }

    /**
     * Returns the index of the first back-facing camera, or -1 when there is none, which
     * openCamera treats as no camera.
     */
    private int findBackCameraId()
    {
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numberOfCameras; i++)
        {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
            {
                cameraId = i;
                break;
            }

        }
        return cameraId;
    }

    private void startPreview()
    {
        // Does nothing until the camera is configured, so an onResume before the surface exists
        // leaves starting the preview to the surface callback.
        if (cameraConfigured && camera != null) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * Does nothing when no camera is held, so openCamera and onPause can call it unconditionally.
     */
    private void releaseCamera()
    {
        if (camera != null)
        {
            camera.release();
            camera = null;
            cameraConfigured = false;
        }
    }

    /**
     * Called in onCreate before setContentView so the window shows over the keyguard, dismisses
     * it, turns the screen on, keeps it on and runs fullscreen.
     */
    private void showOverLockScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void updateMuteButton() {
        // Each mute increments muteCount, so the button stops appearing once it reaches 3.
        if (cameraMode == 1 && AlarmPlayer.muteCount < 3 && AlarmPlayer.silenced == false) {
            muteButton.setVisibility(View.VISIBLE);
            muteButton.setClickable(true);
            // A new listener replaces the previous one each time the button is shown.
            muteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    muteAlarm();
                }
            });
        }
        else {
            muteButton.setClickable(false);
            muteButton.setVisibility(View.GONE);
        }
    }
    /**
     * muteSecondsLeft acts as the seconds left. Starting from 60, it shows 60 down to 1 a second
     * apart, then resumes about 59 s after the mute.
     */
    private void startMuteCountdown() {
        // The first tick runs after 50 ms and later ticks every 1000 ms. The count lives in static
        // AlarmPlayer.muteSecondsLeft, which onCreate and resumeAlarm reset to 60.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {

            @Override
            public void run() {

                if (muteTimerTxtVw != null) {
                    muteTimerTxtVw.setVisibility(View.VISIBLE);
                    // DigitConverter converts the number's digits before display.
                    muteTimerTxtVw.setText(DigitConverter.convert(String.valueOf(AlarmPlayer.muteSecondsLeft)));
                }
                AlarmPlayer.muteSecondsLeft--;
                if (AlarmPlayer.muteSecondsLeft > 0) {
                    // A fresh Handler is made for each tick, and later cancellations go through
                    // this latest one.
                    timerHandler = new Handler();
                    timerHandler.postDelayed(timerRunnable, 1000 );
                }
                else {
                    // Reaching zero ends the mute and resumes the alarm.
                    resumeAlarm();
                }
            }
        };

        timerHandler.postDelayed(timerRunnable, 50);
    }


    /**
     * Cancels any running countdown first so two countdowns never tick at once. Sound, vibration
     * and volume ramp are paused only if the service is bound; playerService is null until the
     * binding connects, and a mute before then only hides the button and starts the countdown.
     */
    private void muteAlarm() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if(playerService != null) {
            playerService.pausePlayer();
            playerService.stopVibration();
            playerService.stopVolumeRamp();
        }
        if (muteButton != null) {
            muteButton.setClickable(false);
            muteButton.setVisibility(View.GONE);
        }

        // silenced keeps the mute button hidden during the mute, and muteCount caps how many mutes
        // updateMuteButton allows.
        AlarmPlayer.silenced = true;
        AlarmPlayer.muteCount++;
        startMuteCountdown();
    }

    /**
     * Stops the countdown. Unless the capture has finished, it restarts sound and vibration and
     * resets the counter to 60 for the next mute.
     */
    private void resumeAlarm() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }

        // finishCapture sets finished, so the resumeAlarm from the onPause after it does not sound
        // the alarm again.
        if (finished == false) {
            if(playerService != null) {
                playerService.resumePlayer();
                playerService.startVibration();
            }
            if (muteTimerTxtVw != null) {
                muteTimerTxtVw.setVisibility(View.GONE);
            }

            AlarmPlayer.silenced = false;
            AlarmPlayer.muteSecondsLeft = 60;

            // Shows the mute button again if mutes remain.
            updateMuteButton();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.cameraIndex = 0;
        this.previewSurface = null;
        this.previewHolder = null;
        this.camera = null;
        this.previewing = false;
        this.cameraConfigured = false;

        this.serviceBound = false;
        this.finished = false;

        // Each launch starts with a full 60-second countdown, because the counter is shared static
        // state.
        AlarmPlayer.muteSecondsLeft = 60;

        showOverLockScreen();
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        alarmId = getIntent().getIntExtra("com.mzitech.android.saharkhiz.Camera.ALARM_ID", 0);

        int currentTaskId = getTaskId();
        // Defaults to this activity's own task when the extra is absent.
        alarmTaskId = getIntent().getIntExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_ALARM_SCREEN_ACTIVITY_TASK_ID", currentTaskId);

        // A missing mode extra means mode 0, taking and saving a new photo.
        cameraMode = getIntent().getIntExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 0);

        if (cameraMode == 1) {
            // In mode 1 the id names the stored photo, photoId.jpg in the photos directory, to
            // compare with.
            photoId = getIntent().getIntExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_PHOTO_ID", 0);
        }

        previewSurface = findViewById(R.id.surfaceView);
        previewHolder = previewSurface.getHolder();
        // The surface callback completes the preview setup once the surface has a size.
        previewHolder.addCallback(surfaceCallback);
        // Required for camera preview surfaces on old Android releases and ignored on newer ones.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        previewSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        shutterButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // In mode 1 the button is disabled and shows a waiting image while the comparison
                // runs; PhotoCompareTask receives the button.
                if (cameraMode == 1) {
                    shutterButton.setImageResource(R.drawable.shutter_button_waiting);
                    shutterButton.setEnabled(false);
                }

                // Taking a picture only while previewing, and clearing the flag at once, keeps a
                // second tap from calling takePicture before the callback runs.
                if (previewing) {
                    camera.takePicture(null, null, pictureCallback);
                    previewing = false;
                }
            }
        });

        flashButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // No camera is held when opening it failed, e.g. while another app holds it.
                if (camera == null) {
                    return;
                }
                Camera.Parameters cameraParameters = camera.getParameters();
                String flashMode = cameraParameters.getFlashMode();
                if (flashMode != null) {
                    // Switches to torch from any other mode, and to off when the torch is on. A
                    // null flash mode means no flash, and hideFlashIfUnsupported hides the button
                    // then.
                    boolean enableFlash = flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH) == false;
                    if (enableFlash) {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    else {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }

                    camera.setParameters(cameraParameters);
                }
            }
        });

        sourcePhotoHintButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows or hides the stored source photo over the preview.
                if (sourcePhotoFrameImgVw.getVisibility() != View.VISIBLE) {
                    sourcePhotoFrameImgVw.setVisibility(View.VISIBLE);
                }
                else {
                    sourcePhotoFrameImgVw.setVisibility(View.GONE);
                }
            }
        });

        if (cameraMode == 1) {
            sourcePhotoHintButton.setVisibility(View.VISIBLE);
            // Decodes the stored photo into the frame in the background.
            new PhotoDecodeTask(this, sourcePhotoFrameImgVw, 1, photoId).execute();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so Calligraphy's font settings apply to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Runs on the main thread from pictureCallback in mode 1, using the same orientation steps as
     * SaveTask. If the stored photo cannot be decoded, for instance because the file is gone, the
     * capture ends at once with RESULT_OK and no comparison.
     */
    void processPhoto(byte[] jpeg) {

        final Bitmap rotatedBitmap = rotateBitmap(decodeSampledBitmap(jpeg), 90);
        Bitmap capturedPhoto = rotatedBitmap;
        if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
            capturedPhoto = rotateBitmap(rotatedBitmap, 270);
        }

        File parentDir = new File( new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "saharkhiz"), "photos");

        File photo = new File(parentDir, photoId + ".jpg");
        Bitmap sourcePhoto = decodeFile(photo.getPath());

        if (sourcePhoto != null) {
            PhotoCompareTask imageCompareTask = new PhotoCompareTask(this, shutterButton, sourcePhoto, capturedPhoto);
            imageCompareTask.execute("");
        }
        else {
            finishCapture();
        }
    }

    /**
     * Sets finished before finish() so the following onPause won't resume the alarm, then cancels
     * the countdown. The result intent carries no extras.
     */
    public void finishCapture() {
        finished = true;
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        Intent resultIntent = new Intent();
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * In mode 1 the alarm is unmuted on leaving, unless the capture has finished. The torch is
     * switched off and the preview stopped before the camera is released. If any of these steps
     * throws, the capture is ended.
     */
    @Override
    public void onPause()
    {
        if (cameraMode == 1) {
            resumeAlarm();
        }
        if (camera != null) {
            try {
                Camera.Parameters cameraParameters = camera.getParameters();
                String flashMode = cameraParameters.getFlashMode();
                if (flashMode != null) {
                    if (flashMode.equals(Camera.Parameters.FLASH_MODE_TORCH)) {
                        cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
                if (previewing)
                {
                    camera.stopPreview();
                }
                releaseCamera();
                previewing = false;
            }catch(Exception e) {e.printStackTrace(); finishCapture();}
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // If opening fails, camera stays null and the following setup calls do nothing.
        openCamera();
        // A surface that outlived the pause gets no new callback, so the new camera is set up here.
        configurePreview(previewSurface.getWidth(), previewSurface.getHeight());
        startPreview();

        // Recomputed because a mute may have ended while the activity was paused.
        updateMuteButton();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (cameraMode == 1) {
            Intent intent = new Intent(this, PlayerService.class);
            // Bound only in mode 1; playerService arrives later in onServiceConnected.
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cameraMode == 1) {
            // Unbinding only when bound avoids the exception unbindService throws for a connection
            // that isn't registered.
            if (serviceBound) {
                unbindService(serviceConnection);
                serviceBound = false;
            }
        }
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder hands back the service instance used by the mute and resume calls.
            PlayerService.PlayerBinder binder = (PlayerService.PlayerBinder) service;
            playerService = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    };

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Returns null when the file is missing or can't be decoded, and processPhoto relies on that.
     */
    Bitmap decodeFile(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // With the prevent-shutdown setting on, losing focus, as when the notification shade or
        // power menu opens, broadcasts a request to close system dialogs.
        if (!hasFocus && GeneralSettings.isPreventShutdown()) {
            Log.d("CameraActivity", "Lost focus !");
            sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    /**
     * Returns a bitmap rotated by degrees with filtering; width and height swap for 90° and 270°,
     * e.g. 2000x1500 becomes 1500x2000.
     */
    @NonNull
    public Bitmap rotateBitmap(Bitmap original, float degrees)
    {
        int width = original.getWidth();
        int height = original.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        return rotatedBitmap;
    }

    /**
     * Reads only the dimensions first, then decodes at half size when either side exceeds 1500 px.
     * Example: 4000x3000 decodes to 2000x1500, while 1280x960 decodes at full size. Any exception
     * returns null.
     */
    Bitmap decodeSampledBitmap(byte[] jpeg) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, boundsOptions);
            int photoW = boundsOptions.outWidth;
            int photoH = boundsOptions.outHeight;

            ByteArrayInputStream inputStr = new ByteArrayInputStream(jpeg);

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            if (photoH > 1500 || photoW > 1500) {
                decodeOptions.inSampleSize = 2;
            } else {
                decodeOptions.inSampleSize = 1;
            }

            bitmap = BitmapFactory.decodeStream(inputStr, null, decodeOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Encodes the whole bitmap as quality-80 JPEG in memory.
     */
    byte[] compressToJpeg(Bitmap source) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * Whole seconds since the epoch, narrowed to int, used as the photo id and file name.
     */
    int currentTimeSeconds(){
        long timestampSec = System.currentTimeMillis()/1000;
        return (int) timestampSec;
    }

    /**
     * Hides the flash button when the camera reports no flash mode, which flashButton's handler
     * also treats as no flash.
     */
    void hideFlashIfUnsupported(Camera camera) {
        Camera.Parameters cameraParameters = camera.getParameters();
        String flashMode = cameraParameters.getFlashMode();
        if (flashMode == null) {
            flashButton.setVisibility(View.GONE);
        }
    }
}
