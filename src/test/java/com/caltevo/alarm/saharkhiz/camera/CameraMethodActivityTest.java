/*
 * Tests CameraMethodActivity, the screen that lists the photos in the "saharkhiz/photos" folder of
 * external storage, lets the user pick or delete one and set a compare accuracy, and returns the
 * picked photo's id. newClock creates empty files before building the activity, because the
 * gallery is filled from the folder during setup. grid measures and lays out the RecyclerView by
 * hand; without a pass it has no child views, and getChildAt(0) returns null. A file's name
 * without ".jpg" is the id the screen returns.
 */
package com.caltevo.alarm.saharkhiz.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltevo.alarm.saharkhiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The photo method screen as the alarm editor opens it for a new clock: delete a photo, pick one, set the accuracy, save. */
@RunWith(RobolectricTestRunner.class)
public class CameraMethodActivityTest {
    private final File photos = new File(Environment.getExternalStorageDirectory(), "saharkhiz/photos");

    private ActivityController<CameraMethodActivity> newClock(String... files) throws Exception {
        // The folder must exist before createNewFile, which throws IOException if the parent is
        // missing.
        photos.mkdirs();
        for (String file : files) new File(photos, file).createNewFile();
        // Alarm id 10 and the new-clock flag are the extras the alarm editor sends.
        return Robolectric.buildActivity(CameraMethodActivity.class, new Intent()
                .putExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_ALARM_ID", 10)
                .putExtra("com.mzitech.android.saharkhiz.clocks.AlarmSettingFragment.EXTRA_IS_NEW_CLOCK", true))
                .setup();
    }

    private RecyclerView grid(CameraMethodActivity screen) {
        RecyclerView gallery = screen.findViewById(R.id.fragment_photo_gallery_recycler_view);
        // measure(0, 0) is an unspecified measure; the fixed 1000x1000 layout gives the list room
        // to attach its item views.
        gallery.measure(0, 0);
        gallery.layout(0, 0, 1000, 1000);
        return gallery;
    }

    @Test
    public void aFileThatIsNoPhotoIsLeftOut() throws Exception {
        // Two files but one item: only the .jpg file enters the gallery.
        assertEquals(1, grid(newClock("1700000000.jpg", "notes.txt").get()).getAdapter().getItemCount());
    }

    @Test
    public void aPhotoPickedAfterARotationIsSaved() throws Exception {
        // recreate() destroys and rebuilds the activity as a rotation would, so the pick and save
        // run on the new instance.
        CameraMethodActivity screen = newClock("1700000000.jpg").recreate().get();
        grid(screen).getChildAt(0).findViewById(R.id.fragment_photo_gallery_image_view).performClick();
        screen.findViewById(R.id.save_settings_camera_method).performClick();
        // The returned id is the picked file's name without its extension.
        assertEquals(1700000000, shadowOf(screen).getResultIntent().getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0));
    }

    @Test
    public void aRecycledItemShowsTheCheckOfItsOwnPhotoOnly() throws Exception {
        RecyclerView gallery = grid(newClock("1700000000.jpg", "1700000100.jpg").get());
        // The first item's holder is kept so it can be bound to another position, as when the list
        // scrolls.
        RecyclerView.ViewHolder first = gallery.getChildViewHolder(gallery.getChildAt(0));
        first.itemView.findViewById(R.id.fragment_photo_gallery_image_view).performClick();
        View check = first.itemView.findViewById(R.id.fragment_photo_gallery_image_check);
        gallery.getAdapter().bindViewHolder(first, 1); // scrolled: the holder now shows the other photo
        // The click on photo 0 turned its check on; rebound to position 1, the same holder must
        // hide it, and rebound to 0 it must show it again.
        assertEquals(View.INVISIBLE, check.getVisibility());
        gallery.getAdapter().bindViewHolder(first, 0);
        assertEquals(View.VISIBLE, check.getVisibility());
    }

    @Test
    public void savesThePickedPhotoAndTheAccuracy() throws Exception {
        CameraMethodActivity screen = newClock("1700000000.jpg", "1700000100.jpg").get();
        shadowOf(Looper.getMainLooper()).idle();

        screen.findViewById(R.id.save_settings_camera_method).performClick(); // nothing picked yet
        // Save with no photo picked leaves the screen open.
        assertFalse(screen.isFinishing());

        screen.compareAccuracyItem.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 in the accuracy list stores 18 under GS_ITEM_PHOTO_COMPARE_ACCURACY and shows
        // R.string.hard as the value.
        dialog.getListView().performItemClick(null, 2, 2);
        assertEquals(18, screen.getSharedPreferences("general_settings", Context.MODE_PRIVATE).getInt("GS_ITEM_PHOTO_COMPARE_ACCURACY", 0));
        assertEquals(screen.getString(R.string.hard), screen.compareAccuracyValueTxVw.getText().toString());

        RecyclerView gallery = screen.findViewById(R.id.fragment_photo_gallery_recycler_view);
        gallery.measure(0, 0);
        gallery.layout(0, 0, 1000, 1000);
        // A long click opens the photo's menu, and item 0 deletes it.
        gallery.getChildAt(0).findViewById(R.id.fragment_photo_gallery_image_view).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // delete
        // The file is gone from disk and the adapter has shrunk to match.
        assertEquals(1, photos.list().length);
        assertEquals(1, gallery.getAdapter().getItemCount());
        // Laid out again, so the remaining photo's view is attached as child 0.
        gallery.measure(0, 0);
        gallery.layout(0, 0, 1000, 1000);
        gallery.getChildAt(0).findViewById(R.id.fragment_photo_gallery_image_view).performClick();
        screen.findViewById(R.id.save_settings_camera_method).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned id plus ".jpg" must equal the only file left, so the result names the
        // surviving photo, not the deleted one.
        assertEquals(photos.list()[0], shadowOf(screen).getResultIntent().getIntExtra("com.mzitech.android.saharkhiz.CameraMethodActivity_PHOTO_ID", 0) + ".jpg");
    }
}
