package com.caltevo.alarm.saharkhiz.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

/**
 * Decodes a saved photo in the background and shows it in the given view on the UI thread.
 */
public class PhotoDecodeTask extends AsyncTask<String, Integer, String>{
    Bitmap decodedBitmap;
    int scaleFactor = 1;
    ImageView imageView;
    Activity activity;
    int photoId;

    //constructor
    public PhotoDecodeTask(Activity activity, ImageView imageView, int scaleFactor, int photoId) {
        this.activity = activity;
        this.imageView = imageView;
        this.scaleFactor = scaleFactor;
        this.photoId = photoId;

    }


    @Override
    protected String doInBackground(String ... uris) {

        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/saharkhiz/photos/" + photoId + ".jpg";
        // The photo is sampled down to about the display size divided by scaleFactor, which must
        // be non-zero. For example, 1080x1920 with a factor of 2 gives 540x960, so a 2160x3840
        // photo is read at every fourth pixel, as 540x960.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bitmapOptions);
        bitmapOptions.inSampleSize = Math.max(1, Math.min(bitmapOptions.outWidth / (size.x / scaleFactor),
                bitmapOptions.outHeight / (size.y / scaleFactor)));
        bitmapOptions.inJustDecodeBounds = false;

        // decodeFile returns null when the file is missing or unreadable, so the view is then
        // given a null bitmap.
        decodedBitmap = BitmapFactory.decodeFile(path, bitmapOptions);


        return null;
    }


    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);


        imageView.setImageBitmap(decodedBitmap);


    }


}
