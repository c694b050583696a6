/*
 * Shows the photos stored in the app's photos folder as a three-column grid of thumbnails. The
 * instance is retained, so the list built once in onCreate survives activity recreation. Each bind
 * reads the host CameraMethodActivity's photoId to decide which thumbnail shows the check mark. A
 * tap writes the tapped photo's id back to the activity. A long press offers deletion, which
 * removes the file, drops the item from the shared list and refreshes the grid and the empty-state
 * text.
 */
package com.caltevo.alarm.saharkhiz.camera;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.caltevo.alarm.saharkhiz.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryFragment extends Fragment {

    static {
        // Enables AppCompat vector drawables from resources for the whole process once this class
        // is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private TextView noPhotoTextView;

    Context context;
    CameraMethodActivity methodActivity;

    /**
     * Only one check mark is visible at a time. Every holder shares this reference so that a tap
     * can hide the previous check.
     */
    private AppCompatImageView selectedCheckView = null;

    private RecyclerView recyclerView;
    PhotoGalleryAdapter galleryAdapter;

    /**
     * The adapter receives this same list object, so removing an item here is what the adapter
     * sees after notifyDataSetChanged.
     */
    private List<PhotoItem> photoItems;

    /**
     * Builds one item per file in the photos folder. A name that is not an integer after removing
     * ".jpg" is no saved photo and is left out.
     */
    void loadPhotoItems() {
        // For example, "12.jpg" becomes item 12 and "notes.txt" is skipped. The order follows
        // File.list, which guarantees no particular order.
        List<PhotoItem> items = new ArrayList<>();
        String[] fileNames;
        File photosDirectory = null;
        try {
            photosDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/saharkhiz/photos/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (photosDirectory != null && photosDirectory.exists()) {
            //Photos are saved as photoId[.jpg]
            //So, we must remove .jpg to convert photo name to id again
            fileNames = photosDirectory.list();
            for (int i = 0; i < fileNames.length; i++) {
                fileNames[i] = fileNames[i].replace(".jpg", "");
                try {
                    int photoId = Integer.parseInt(fileNames[i]);
                    items.add(new PhotoItem(photoId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }
        photoItems = items;

    }

    /**
     * Only the file is removed, and the boolean returned by delete is ignored. Callers update
     * photoItems themselves.
     */
    void deletePhoto(int photoId) {
        String filePath;
        try {
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/saharkhiz/photos/" + photoId + ".jpg";
            File photoFile = new File(filePath);
            //delete photo file
            photoFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picasso loads the file off the main thread and fits it into 500x500 with a centre crop. It
     * uses context, which is set in onCreateView, so this must run after that.
     */
    void loadThumbnail(int photoId, ImageView imageView) {
        String filePath;
        filePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/saharkhiz/photos/" + photoId + ".jpg";
        File imgFile = new File(filePath);
        Picasso.with(context).load(imgFile).resize(500, 500).centerCrop().into(imageView);
    }

    void updateEmptyView() {
        if (photoItems.isEmpty() && noPhotoTextView != null) {
            noPhotoTextView.setVisibility(View.VISIBLE);
        } else {
            noPhotoTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The retained instance keeps photoItems across configuration changes, and onCreate is not
        // called again; onCreateView, which runs for each new activity, takes the activity.
        setRetainInstance(true);

        loadPhotoItems();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_gallery, container, false);

        // This cast requires the host activity to be a CameraMethodActivity. Any other host throws
        // a ClassCastException.
        context = getActivity();
        methodActivity = (CameraMethodActivity) getActivity();

        noPhotoTextView = view.findViewById(R.id.gallery_no_photo_text_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.fragment_photo_gallery_recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A new adapter wraps the retained photoItems on every view creation, so the grid shows
        // items loaded before a rotation.
        galleryAdapter = new PhotoGalleryAdapter(photoItems);
        recyclerView.setAdapter(galleryAdapter);

        updateEmptyView();

    }




    private class PhotoViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView, checkView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            //set imageviews
            imageView = itemView.findViewById(R.id.fragment_photo_gallery_image_view);
            checkView = itemView.findViewById(R.id.fragment_photo_gallery_image_check);
        }

        /**
         * Called for every bind, including a recycled holder. The thumbnail and the check state
         * are therefore both reset from the item and photoId each time.
         */
        public void bind(final PhotoItem item) {
            loadThumbnail(item.getId(), imageView);

            //check the selected photo only: a recycled holder may show another one's check
            if (methodActivity.photoId == item.getId()) {
                checkView.setVisibility(View.VISIBLE);
                selectedCheckView = checkView;
            } else {
                checkView.setVisibility(View.INVISIBLE);
            }

            // A tap only changes the activity's in-memory photoId. The choice is returned to the
            // caller only when the activity's save button succeeds.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedCheckView != null) {
                        selectedCheckView.setVisibility(View.INVISIBLE);
                    }
                    checkView.setVisibility(View.VISIBLE);
                    selectedCheckView = checkView;

                    methodActivity.setPhotoId(item.getId());
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String items[] = {getString(R.string.gallery_item_delete_photo)};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (i) {
                                case 0:
                                    deletePhoto(item.getId());
                                    // The position is read when the dialog item is chosen.
                                    // notifyDataSetChanged then rebinds every holder, so the check
                                    // marks are recomputed from photoId. If the deleted photo was
                                    // the selected one, photoId still holds its id and the
                                    // activity's file check rejects saving.
                                    photoItems.remove(getAdapterPosition());
                                    galleryAdapter.notifyDataSetChanged();
                                    updateEmptyView();
                                    Log.i("PhotoGalleryFragment", "onClick: ");
                                    break;
                            }
                        }
                    }).create();
                    builder.show();
                    return true;
                }
            });
        }
    }


    /**
     * A plain adapter over the shared PhotoItem list. The two framework callbacks delegate to the
     * typed helpers below.
     */
    private class PhotoGalleryAdapter extends RecyclerView.Adapter {
        private List<PhotoItem> items;

        public PhotoGalleryAdapter(List<PhotoItem> photoItems) {
            items = photoItems;
        }

        public PhotoViewHolder inflateHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.gallery_item, parent, false);
            return new PhotoViewHolder(view);
        }

        public void bindHolder(PhotoViewHolder holder, int pos) {
            PhotoItem item = items.get(pos);


            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((PhotoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }
    }
}
