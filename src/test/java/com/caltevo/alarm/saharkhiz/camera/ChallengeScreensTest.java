/*
 * Starts each turn-off challenge screen (photo, shake, light, barcode) with the extras the ringing
 * screen sends. It then feeds the screen what it waits for: a shot compared with a stored photo,
 * accelerometer events, light readings or decoded QR results. host() starts and binds a
 * PlayerService for alarm 1, makes every media player report a 1 s sound, and records each player
 * created, so playing() can check the newest one. It also runs background tasks inline and resets
 * AlarmPlayer's static silenced and muteCount, so mute state from one test does not carry over.
 * Results are read through the shadow activity's result code and isFinishing.
 */
package com.caltevo.alarm.saharkhiz.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.caltevo.alarm.saharkhiz.IntentFactory;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.light.LightChallengeActivity;
import com.caltevo.alarm.saharkhiz.media.AlarmPlayer;
import com.caltevo.alarm.saharkhiz.media.PlayerService;
import com.caltevo.alarm.saharkhiz.shake.ShakeChallengeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The four turn-off challenges, started with the extras AlarmScreenActivity sends. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in host(), in creation order.
     */
    private final List<MediaPlayer> sounds = new ArrayList<>();
    /**
     * The same SensorManager the screens get, so sensors added and events sent here reach them.
     */
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);

    @Before
    public void host() {
        // the fajr alarm plays (every sound lasts 1 s); the screens bind the player; background tasks
        // run at once, their results on the main looper
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Every source reports a duration of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        // Created and started for alarm id 1 before any screen, so the sound is already playing
        // when a screen binds; startCommand(0, 1) passes flags 0 and start id 1.
        PlayerService player = Robolectric.buildService(PlayerService.class, new Intent()
                .putExtra("com.mzitech.android.saharkhiz.PlayerService.AlarmID", 1)).create().startCommand(0, 1).get();
        // Binding the PlayerService component returns this service's own binder, so a screen's
        // mute acts on the player that is playing.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class), player.onBind(null));
        // doInBackground then runs on the calling thread, but results are still posted to the main
        // looper, so tests idle it afterwards.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AlarmPlayer.silenced = false;
        AlarmPlayer.muteCount = 0;
    }

    private boolean playing() {
        // Checks the last player created; throws IndexOutOfBoundsException if none was created.
        return sounds.get(sounds.size() - 1).isPlaying();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Sensor sensor(int type) {
        // addSensor makes the new sensor the one the screen gets for this type.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensors).addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, long nanos, float... values) {
        // Timestamps are in nanoseconds, as the shake test counts them.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setTimestamp(nanos).setValues(values).build());
    }

    /** Black up to (right, bottom), yellow elsewhere. */
    private Bitmap picture(int right, int bottom) {
        // 180x120 pixels: picture(90, 120) is black on the left half and yellow on the right;
        // picture(180, 60) is black on the top half.
        Bitmap picture = Bitmap.createBitmap(180, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 180; x++)
            for (int y = 0; y < 120; y++)
                picture.setPixel(x, y, x < right && y < bottom ? Color.BLACK : Color.YELLOW);
        return picture;
    }

    private void backCamera() {
        // Reports a camera feature and one back-facing camera at id 0, so the screen finds and
        // opens a back camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The method screen's "new photo" (mode 0) with a back camera, after its shot is saved. */
    private CameraActivity register() {
        backCamera();
        // Mode 0 is the registration path, which saves the shot and returns its id.
        CameraActivity register = start(CameraActivity.class, new Intent(app, CameraActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 0));
        ByteArrayOutputStream shot = new ByteArrayOutputStream();
        picture(90, 120).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        // Calling pictureCallback directly hands the JPEG bytes to the screen without a
        // takePicture; idling then lets the save and the result complete.
        register.pictureCallback.onPictureTaken(shot.toByteArray(), null);
        idle();
        return register;
    }

    @Test
    public void photoThatCannotBeSavedIsNotReturned() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "saharkhiz").createNewFile(); // no photos folder can be made
        // With a plain file where the folder should be, the photos folder cannot be made, so the
        // screen returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(register()).getResultCode());
    }

    @Test
    public void photoCameraIsSetUpAgainAfterAPause() {
        backCamera();
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).setup();
        Surface surface = new Surface(new SurfaceTexture(0));
        // The proxy answers getSurface with a real Surface and returns null for every other call.
        SurfaceHolder shown = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (holder, method, args) -> method.getName().equals("getSurface") ? surface : null);
        // Set by reflection so the screen's own holder field is the one passed to surfaceChanged.
        ReflectionHelpers.setField(screen.get(), "previewHolder", shown);
        // Reports a 320x470 surface, as if the preview had just been laid out.
        screen.get().surfaceCallback.surfaceChanged(shown, 0, 320, 470);
        screen.pause().resume(); // e.g. a dialog over the screen: the surface stays
        // After resume the camera was reopened with the same holder, a "rotation" parameter of
        // "90" and the preview running.
        Camera camera = ReflectionHelpers.getField(screen.get(), "camera");
        assertSame(shown, shadowOf(camera).getPreviewDisplay());
        assertEquals("90", camera.getParameters().get("rotation"));
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void photoHintIsReadAtAboutTheScreensSize() throws Exception {
        File photos = new File(Environment.getExternalStorageDirectory(), "saharkhiz/photos");
        photos.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(photos, "7.jpg"))) {
            // A 960x1440 JPEG stored as photo id 7, the name the challenge intent gives below.
            Bitmap.createBitmap(960, 1440, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Mode 1 is the challenge path: the screen loads the stored photo as its hint.
        CameraActivity challenge = start(CameraActivity.class, IntentFactory.createBasicIntent(app, CameraActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 1)
                .putExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_PHOTO_ID", 7));
        idle();
        Bitmap hint = ((BitmapDrawable) challenge.sourcePhotoFrameImgVw.getDrawable()).getBitmap();
        assertEquals("320x480", hint.getWidth() + "x" + hint.getHeight()); // a third: the screen is 320x470
    }

    @Test
    public void photoPassesOnTheStoredPictureOnly() {
        // the method screen's "new photo" (mode 0) saves the shot and returns its id
        CameraActivity register = register();
        // The id comes from the registration result, and a file of that name must exist in the
        // photos folder.
        int photoId = shadowOf(register).getResultIntent().getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "saharkhiz/photos/" + photoId + ".jpg").exists());

        CameraActivity challenge = start(CameraActivity.class, IntentFactory.createBasicIntent(app, CameraActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.Camera.CAMERA_MODE", 1)
                .putExtra("com.mzitech.android.saharkhiz.Camera.EXTRA_PHOTO_ID", photoId)
                .putExtra("com.mzitech.android.saharkhiz.Camera.ALARM_ID", 10));
        // The bound alarm sound is playing when the challenge opens; the mute button stops it.
        assertTrue(playing());
        challenge.findViewById(R.id.camera_challenge_mute_btn).performClick();
        assertFalse(playing());
        // the shot and the stored photo go to the compare step the shutter runs (accuracy: normal);
        // not through onPictureTaken: legacy Robolectric bitmaps come out blank from a Matrix rotation
        new PhotoCompareTask(challenge, challenge.shutterButton, picture(90, 120), picture(180, 60)).execute("");
        idle();
        assertFalse(challenge.isFinishing());
        assertEquals(app.getString(R.string.capture_failed_warning), ShadowToast.getTextOfLatestToast());
        // Black regions 90 and 110 wide differ only in a 20x120 strip; computeDifference runs the
        // compare synchronously, so averageDifference can be checked right away.
        PhotoCompareTask nearlySame = new PhotoCompareTask(challenge, challenge.shutterButton, picture(90, 120), picture(110, 120));
        nearlySame.computeDifference();
        assertTrue(nearlySame.averageDifference + "", nearlySame.averageDifference >= 12 && nearlySame.averageDifference < 24); // normal passes it, very hard does not
        // Identical pictures pass, and the screen finishes with RESULT_OK.
        new PhotoCompareTask(challenge, challenge.shutterButton, picture(90, 120), picture(90, 120)).execute("");
        idle();
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
    }

    @Test
    public void shakeNeedsTheAlarmsNumberOfShakes() {
        Sensor accelerometer = sensor(Sensor.TYPE_ACCELEROMETER);
        ActivityController<ShakeChallengeActivity> screen = Robolectric.buildActivity(ShakeChallengeActivity.class, IntentFactory
                .createBasicIntent(app, ShakeChallengeActivity.class).putExtra("com.mzitech.android.saharkhiz.shake.EXTRA_SHAKE_NUMBER", 5)).setup();
        ShakeChallengeActivity challenge = screen.get();
        long t = 0;
        // Each shake is four samples 100 ms apart with 15 on the x axis, then a 1 s gap; the
        // screen must still be open before each group and finished after the fifth, matching the
        // shake-number extra of 5.
        for (int shake = 1; shake <= 5; shake++) {
            assertFalse(challenge.isFinishing());
            for (int sample = 0; sample < 4; sample++, t += 100_000_000L) send(accelerometer, t, 15f, 0f, 0f);
            t += 1_000_000_000L;
        }
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
        // Tearing the screen down must unregister its listener, so none remain.
        screen.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty()); // the accelerometer is let go
    }

    @Test
    public void lightPassesAboveTheAlarmsLuxAndMuteCountsDownAMinute() {
        Sensor light = sensor(Sensor.TYPE_LIGHT);
        AlarmPlayer.muteSecondsLeft = 0; // as in a fresh process
        LightChallengeActivity challenge = start(LightChallengeActivity.class, IntentFactory.createBasicIntent(app, LightChallengeActivity.class)
                .putExtra("com.mzitech.android.saharkhiz.light.EXTRA_LIGHT_SENSITIVITY", 200));
        challenge.findViewById(R.id.light_challenge_mute_ic).performClick();
        // Runs the timer work posted in the first 60 ms after mute, so the timer text and the
        // stopped sound can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("۶۰", ((TextView) challenge.findViewById(R.id.light_challenge_mute_timer_tv)).getText().toString());
        assertFalse(playing());
        // A reading of 150 is below 200 and leaves the screen open; 250 is above it and finishes
        // the screen.
        send(light, 0, 150f);
        assertFalse(challenge.isFinishing());
        send(light, 1, 250f);
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
    }

    private Result scan(String text) throws Exception {
        // Encodes the text as a 200x200 QR matrix.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] pixels = new int[200 * 200];
        // Pixel i lies at column i % 200 and row i / 200, so i = 201 is (1, 1); set modules become
        // opaque black, the rest opaque white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = code.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE));
    }

    @Test
    public void barcodePassesOnTheRegisteredCodeOnly() throws Exception {
        // the editor registers a code (type 1), the ringing screen asks for it (type 2)
        BarcodeActivity register = start(BarcodeActivity.class, new Intent(app, BarcodeActivity.class)
                .putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_REQUEST_TYPE", 1));
        // In registration mode the screen returns the scanned text as its barcode string, which
        // the challenge intent then carries.
        register.handleResult(scan("kitchen-door"));
        String code = shadowOf(register).getResultIntent().getStringExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING");

        AlarmPlayer.muteSecondsLeft = 0; // as in a fresh process
        ActivityController<BarcodeActivity> screen = Robolectric.buildActivity(BarcodeActivity.class, new Intent(app, BarcodeActivity.class)
                .putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_STRING", code)
                .putExtra("com.caltevo.alarm.saharkhiz.EXTRA_BARCODE_REQUEST_TYPE", 2)).setup();
        BarcodeActivity challenge = screen.get();
        challenge.findViewById(R.id.barcode_challenge_mute_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        assertEquals("۶۰", ((TextView) challenge.findViewById(R.id.barcode_challenge_mute_timer_tv)).getText().toString());
        assertFalse(playing());
        // A different code leaves the screen open; only the registered one finishes it.
        challenge.handleResult(scan("bathroom-mirror"));
        assertFalse(challenge.isFinishing());
        challenge.handleResult(scan("kitchen-door"));
        assertTrue(challenge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(challenge).getResultCode());
        screen.pause(); // finishing: a passed challenge leaves the sound muted
        assertFalse(playing());
    }
}
