/*
 * Decides whether two photos match by shrinking both to 90x60 and summing absolute per-channel
 * colour differences on a background thread. The constructor reads the threshold from the
 * "general_settings" preferences and scales the bitmaps on the caller's thread. doInBackground
 * fills averageDifference, and onPostExecute compares it with the threshold on the main thread. On
 * a match it marks the shutter view as checked and calls the activity's finishCapture. Otherwise
 * it shows a warning and restores and re-enables the shutter view.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.widget.Toast;

import com.caltevo.alarm.saharkhiz.R;

public class PhotoCompareTask extends AsyncTask<String, Integer, String> {
    CameraActivity activity;
    AppCompatImageView imageView;

    Bitmap scaledBitmapA, scaledBitmapB;

    /**
     * Every pixel loop depends on this 90x60 size. The shifted loops stay inside it, since x runs
     * 9..80 and y runs 9..50.
     */
    final int width = 90;
    final int height = 60;
    final int xStep = 1;
    final int yStep = 1;
    /**
     * This field accumulates and is never reset. Because an AsyncTask runs at most once, each
     * instance compares exactly one pair.
     */
    int totalDifference = 0;
    int pixelA = 0, pixelB = 0;
    public boolean matched;

    /**
     * A match needs averageDifference below this value, so a smaller number is stricter. The
     * settings screen stores 32, 24, 18 or 12, and 24 is the default.
     */
    int accuracy = 24;
    public int averageDifference = 0;


    SharedPreferences preferences;


    //constructor
    public PhotoCompareTask(CameraActivity cameraActivity, AppCompatImageView shutterButton, Bitmap bitmapA, Bitmap bitmapB) {
        activity = cameraActivity;
        imageView = shutterButton;

        preferences = activity.getSharedPreferences("general_settings", Context.MODE_PRIVATE);

        accuracy = preferences.getInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 24);

        // Filtering is off, so each scaled pixel copies one source pixel. Both images are forced
        // to 90x60 whatever their aspect ratio.
        scaledBitmapA = Bitmap.createScaledBitmap(bitmapA, width, height, false);
        scaledBitmapB = Bitmap.createScaledBitmap(bitmapB, width, height, false);
        }


    @Override
    protected String doInBackground(String... strings) {


        computeDifference();

        return null;
    }



    /**
     * Sums |ΔR|+|ΔG|+|ΔB| over all 5400 pixels. It then adds the same sum for the inner 70x40
     * area, pairing each pixel of A with B's pixel one step right, left, down and up.
     */
    void computeDifference() {
        //for whole image
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixelA = scaledBitmapA.getPixel(x, y);
                pixelB = scaledBitmapB.getPixel(x, y);

                totalDifference += Math.abs(Color.red(pixelA) - Color.red(pixelB));
                totalDifference += Math.abs(Color.green(pixelA) - Color.green(pixelB));
                totalDifference += Math.abs(Color.blue(pixelA) - Color.blue(pixelB));
            }
        }
        //for forward x
        for (int x = 10; x < 80; x++) {
            for (int y = 10; y < 50; y++) {
                pixelA = scaledBitmapA.getPixel(x, y);
                pixelB = scaledBitmapB.getPixel(x+1, y);

                totalDifference += Math.abs(Color.red(pixelA) - Color.red(pixelB));
                totalDifference += Math.abs(Color.green(pixelA) - Color.green(pixelB));
                totalDifference += Math.abs(Color.blue(pixelA) - Color.blue(pixelB));
            }
        }
        //for backward x
        for (int x = 10; x < 80; x++) {
            for (int y = 10; y < 50; y++) {
                pixelA = scaledBitmapA.getPixel(x, y);
                pixelB = scaledBitmapB.getPixel(x-1, y);

                totalDifference += Math.abs(Color.red(pixelA) - Color.red(pixelB));
                totalDifference += Math.abs(Color.green(pixelA) - Color.green(pixelB));
                totalDifference += Math.abs(Color.blue(pixelA) - Color.blue(pixelB));
            }
        }
        //for forward y
        for (int x = 10; x < 80; x++) {
            for (int y = 10; y < 50; y++) {
                pixelA = scaledBitmapA.getPixel(x, y);
                pixelB = scaledBitmapB.getPixel(x, y+1);

                totalDifference += Math.abs(Color.red(pixelA) - Color.red(pixelB));
                totalDifference += Math.abs(Color.green(pixelA) - Color.green(pixelB));
                totalDifference += Math.abs(Color.blue(pixelA) - Color.blue(pixelB));
            }
        }
        //for backward y
        for (int x = 10; x < 80; x++) {
            for (int y = 10; y < 50; y++) {
                pixelA = scaledBitmapA.getPixel(x, y);
                pixelB = scaledBitmapB.getPixel(x, y-1);

                totalDifference += Math.abs(Color.red(pixelA) - Color.red(pixelB));
                totalDifference += Math.abs(Color.green(pixelA) - Color.green(pixelB));
                totalDifference += Math.abs(Color.blue(pixelA) - Color.blue(pixelB));
            }
        }
        // The divisor is 81000, while the sum covers 49800 channel differences. For example, a
        // constant gap of 10 per channel gives 498000, and 498000/81000 = 6 after integer
        // truncation, which matches at every threshold. The largest possible sum, 49800*255, fits
        // in an int.
        averageDifference = totalDifference / (width * height * 15);
    }



    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The comparison is strict. An average of exactly 24 fails at the default threshold.
        if (averageDifference < accuracy) {
            matched = true;
            imageView.setImageResource(R.drawable.shutter_button_checked);
            activity.finishCapture();

        } else {
            Toast.makeText(activity, R.string.capture_failed_warning, Toast.LENGTH_LONG).show();
            // On a mismatch the shutter is enabled again with its normal icon, so the user can
            // take another photo.
            imageView.setEnabled(true);
            imageView.setImageResource(R.drawable.shutter_button);
            matched = false;
        }
    }
}
