/*
 * Shows a list of ringtone titles for one type code and lets the user preview and choose one. The
 * type and preview volume travel in the fragment arguments. The adapter fills its list from
 * RingtoneHelper, and each row tap plays the resolved sound through an AlarmPlayer that exists
 * only between onResume and onPause. The last tapped title and that row's highlight and icon views
 * are kept on the dialog so the next tap can undo them. OK resolves the title and delivers it to
 * the target fragment's onActivityResult with RESULT_OK; discarding, or OK without a selection,
 * sends nothing.
 */
package com.caltevo.alarm.saharkhiz.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.R;

import java.util.ArrayList;
import java.util.List;

public class RingtoneListFragmentDialog extends DialogFragment {

    View contentView;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    RingtoneAdapter adapter;
    int ringtoneType;
    public List<String> ringtoneNames;
    /**
     * Created in onResume and stopped in onPause, so row taps rely on the dialog being resumed.
     */
    AlarmPlayer player;
    int desiredVolume;
    RingtoneHelper ringtoneHelper;

    /**
     * Shared by all rows. Holds the title last tapped, as displayed rather than resolved.
     */
    String selectedRingtone = null;

    /**
     * The row views last marked as selected, which the next tap turns off.
     */
    View selectedHighlight = null;
    AppCompatImageView selectedPlayIcon = null;

    /**
     * Type codes follow RingtoneHelper.getTitlesForType, plus 103 for system alarm tones.
     * desiredVolume goes to the preview player.
     */
    public static RingtoneListFragmentDialog newInstance(int ringtoneType, int desiredVolume) {
        RingtoneListFragmentDialog dialog = new RingtoneListFragmentDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_TYPE", ringtoneType);
        bundle.putInt("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_DESIRED_VOLUME", desiredVolume);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ringtoneHelper = new RingtoneHelper(getActivity());
        ringtoneType = getArguments().getInt("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_TYPE");
        desiredVolume = getArguments().getInt("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_DESIRED_VOLUME");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        contentView = getActivity().getLayoutInflater().inflate(R.layout.fragment_ringtone_list, null);

        recyclerView = contentView.findViewById(R.id.ringtone_list_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);


        // Reusing an existing adapter keeps the list and the selection when the dialog is rebuilt.
        if (adapter == null) {
            adapter = new RingtoneAdapter();
            recyclerView.setAdapter(adapter);
        }
        recyclerView.setAdapter(adapter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Only type 100 gets the azan-specific title.
        if (ringtoneType == 100) builder.setTitle(R.string.moazen_selection);
        else {
            builder.setTitle(R.string.ringtone_selection);
        }
        builder.setView(contentView);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Sends the resolved name, either a system title or a bundled file name, under the
                // result key. Nothing goes back when no row was tapped.
                if (selectedRingtone != null) {
                    Intent intent = new Intent();
                    intent.putExtra("com.mzitech.android.saharkhiz.media.RingtoneList.EXTRA_RINGTONE_String",ringtoneHelper.resolveRingtoneName(selectedRingtone));

                    // Calls the target fragment directly, with the request code set by
                    // setTargetFragment in RingtoneHelper.showRingtoneDialog.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                }
            }
        });
        builder.setNegativeButton(R.string.discard_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the preview so sound does not continue once the dialog leaves the foreground.
        player.stopAlarm();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds a fresh player on each resume, passing no alarm object.
        player = new AlarmPlayer(getActivity(), desiredVolume, null);
    }

    private class RingtoneAdapter extends RecyclerView.Adapter {

        /**
         * Type 103 lists the system alarm titles. A code outside 100 to 103 leaves the list empty.
         */
        public RingtoneAdapter() {
            ringtoneNames = new ArrayList<>();
            if (ringtoneType == 100) {
                String[] azanList = ringtoneHelper.getTitlesForType(100);
                for (int i = 0; i < azanList.length; i++) {
                    ringtoneNames.add(azanList[i]);
                }
            } else if (ringtoneType == 101) {
                String[] ringList = ringtoneHelper.getTitlesForType(101);
                for (int i = 0; i < ringList.length; i++) {
                    ringtoneNames.add(ringList[i]);
                }
            } else if (ringtoneType == 102) {
                String[] tavashihList = ringtoneHelper.getTitlesForType(102);
                for (int i = 0; i < tavashihList.length; i++) {
                    ringtoneNames.add(tavashihList[i]);
                }
            } else if (ringtoneType == 103) {
                ringtoneNames.addAll(ringtoneHelper.loadSystemRingtoneTitles());

            }
        }

        public RingtoneViewHolder createRingtoneViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ringtone_holder, parent, false);

            return new RingtoneViewHolder(view);
        }

        public void bindRingtoneViewHolder(RingtoneViewHolder holder, int position) {
            holder.bindRingtone(ringtoneNames.get(position));
        }

        @Override
        public int getItemCount() {
            return ringtoneNames.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRingtoneViewHolder((RingtoneViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRingtoneViewHolder(parent, viewType);
        }
    }

    /**
     * A row holds a highlight strip, the title and a play/pause icon, bound by ButterKnife through
     * the generated view binder.
     */
    class RingtoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int clickedPosition;

        @BindView(R.id.ringtone_item_selected_color)
        View selectedRingtoneHighlight;
        @BindView(R.id.ringtone_item_text_view)
        TextView ringtoneTxVw;
        @BindView(R.id.ringtone_item_play_image)
        AppCompatImageView playingIcon;

        private RingtoneViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            v.setOnClickListener(this);
        }

        /**
         * Rows are recycled, so once a selection exists each bind resets the highlight and icon to
         * match it. Until the first tap, rows keep the layout's defaults.
         */
        private void bindRingtone(String ringtone) {
            ringtoneTxVw.setText(ringtone);

            if (selectedRingtone != null) {
                // Compares with the title at the holder's current adapter position.
                if (selectedRingtone.equals(ringtoneNames.get(getAdapterPosition()))) {
                    selectedRingtoneHighlight.setVisibility(View.VISIBLE);
                    playingIcon.setImageResource(R.drawable.ic_pause_blue_24dp);
                } else {
                    selectedRingtoneHighlight.setVisibility(View.GONE);
                    playingIcon.setImageResource(R.drawable.ic_play_black_24dp);
                }
            }
        }

        @Override
        public void onClick(View v) {

            // The position comes from the tapped view's place in the RecyclerView.
            clickedPosition = recyclerView.getChildAdapterPosition(v);
            selectedRingtone = ringtoneNames.get(clickedPosition);
            if (selectedRingtone != null) {
                // Plays the same resolved name that the OK button would return.
                player.playRing(ringtoneHelper.resolveRingtoneName(selectedRingtone));
            }
            // Turns off the previously selected row before marking this one, so only one row shows
            // the pause icon.
            if (selectedHighlight != null)
                selectedHighlight.setVisibility(View.GONE);
            if (selectedPlayIcon != null)
                selectedPlayIcon.setImageResource(R.drawable.ic_play_black_24dp);

            selectedRingtoneHighlight.setVisibility(View.VISIBLE);
            playingIcon.setImageResource(R.drawable.ic_pause_blue_24dp);
            // Remembered so the next tap can clear them. If this row is later rebound to another
            // title, bindRingtone corrects its look.
            selectedHighlight = selectedRingtoneHighlight;
            selectedPlayIcon = playingIcon;
        }
    }


}
