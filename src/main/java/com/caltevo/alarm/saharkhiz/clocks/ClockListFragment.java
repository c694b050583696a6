/*
 * Shows the stored clocks in a RecyclerView, one row per Clock, and lets the user switch clocks on
 * or off, open them or add new ones. Each onResume calls refreshList, which reads every clock from
 * ClockDao into the shared alarms field and installs a fresh AlarmAdapter. Each ClockHolder draws
 * its row from that field and sends switch changes through an AlarmSaveTask, which schedules or
 * cancels the alarm, saves the clock off the main thread and rebinds the row. Tapping a row or the
 * add button opens AlarmSettingActivity, and onActivityResult applies the returned id to the
 * AlarmScheduler. Adding a second clock needs PremiumManager.isPremium.
 */
package com.caltevo.alarm.saharkhiz.clocks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.AlarmScheduler;
import com.caltevo.alarm.saharkhiz.DigitConverter;
import com.caltevo.alarm.saharkhiz.MainActivity;
import com.caltevo.alarm.saharkhiz.PremiumManager;
import com.caltevo.alarm.saharkhiz.R;
import com.caltevo.alarm.saharkhiz.alarm_object.AlarmSettingActivity;

import java.util.List;

public class ClockListFragment extends Fragment {
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Shared by the adapter, every holder and AlarmSaveTask. loadAlarms and
     * AlarmSaveTask.onPostExecute replace it with a fresh DAO read rather than editing it in
     * place.
     */
    public List<Clock> alarms;
    AlarmScheduler scheduler;
    /**
     * Layout position of the last tapped row, written by ClockHolder.onClick.
     */
    int clickedPosition;
    AlarmAdapter adapter;
    /**
     * These three colors are resolved once in onCreateView. setActiveColors reads them, so they
     * must be set before the first row binds.
     */
    int lightGrayColor;
    int strongGrayColor;
    int blueColor;
    /**
     * Filled by ButterKnife.bind in onCreateView. Both the scroll listener and the add handler use
     * it.
     */
    @BindView(R.id.clock_list_fab) FloatingActionButton addFAB;
    /**
     * Set in onCreate from getActivity(). onActivityResult sets it again if it is still null.
     */
    MainActivity mainActivity;

    /**
     * Built on mainActivity, so onCreate must already have run. The positive button starts the
     * purchase flow and the negative one shows the full-version screen, and both pass this
     * fragment to PremiumManager.
     */
    private void showPremiumDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
        alertDialogBuilder.setMessage(mainActivity.getString(R.string.premium_only_add_clock_message));
        alertDialogBuilder.setPositiveButton(
                mainActivity.getString(R.string.buy_the_app),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        PremiumManager.getInstance(getActivity()).launchPurchase(ClockListFragment.this);
                    }
                });
        alertDialogBuilder.setNegativeButton(
                mainActivity.getString(R.string.full_version_advantages),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PremiumManager.getInstance(getActivity()).showFullVersionAdvantages(ClockListFragment.this);
                    }
                }
        );
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    String formatTime(Clock clock) {
        // The hour is left unpadded and the minute padded to two digits, so 7:05 becomes "7 : 05".
        // bindAlarm then runs the text through DigitConverter.convert.
        return clock.hour + " : " + String.format("%02d", clock.minute);
    }

    /**
     * Replaces the list, the adapter and the scroll listener. The AlarmAdapter constructor also
     * assigns alarms, so every row lookup reads this same list.
     */
    void loadAlarms() {
        alarms = ClockDao.getInstance(mainActivity).getAllClocks();
        adapter = new AlarmAdapter(alarms);
        recyclerView.setAdapter(adapter);

        // Cleared first because loadAlarms runs on every resume. Without this, each resume would
        // add one more listener to the same RecyclerView.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down, or up while the button is showing, hides the button. A dy of 0
                // leaves it as it is.
                if (dy > 0) {
                    addFAB.hide();
                } else if (dy < 0 && addFAB.isShown()) {
                    addFAB.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button returns only once scrolling has fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addFAB.show();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    void setMethodIcon(ImageView imageView, int method) {
        // Method codes 1 to 4 each pick an icon. Any other code hides the view with INVISIBLE,
        // which keeps its space so neighbouring views do not shift.
        if (method == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_method_photo);
        } else if (method == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_method_light);
        } else if (method == 2) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_method_shake);
        } else if (method == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_method_barcode);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    String formatDays(Clock clock) {
        // Indices 1 to 7 are read, with 7 as Saturday and 1 to 6 as Sunday to Friday. So
        // repeatDays needs at least eight entries, and index 0 is never read.
        int[] days = clock.repeatDays;
        String shortDayLabel = "";
        String longDayLabel = "";
        int count = 0;

        // Each of these five patterns fixes all seven entries, so at most one can match. A match
        // returns a single resource string and skips the day-by-day join.
        if (days[7] == 1 && days[1] == 1 && days[2] == 1 && days[3] == 1 && days[4] == 1 && days[5] == 1 && days[6] == 1) {
            longDayLabel = getString(R.string.days_every_day);
        } else if (days[7] == 1 && days[1] == 0 && days[2] == 1 && days[3] == 0 && days[4] == 1 && days[5] == 0 && days[6] == 0) {
            longDayLabel = getString(R.string.days_even);
        } else if (days[7] == 0 && days[1] == 1 && days[2] == 0 && days[3] == 1 && days[4] == 0 && days[5] == 1 && days[6] == 0) {
            longDayLabel = getString(R.string.days_odd);
        } else if (days[7] == 1 && days[1] == 1 && days[2] == 1 && days[3] == 1 && days[4] == 1 && days[5] == 1 && days[6] == 0) {
            longDayLabel = getString(R.string.days_sat_to_thu);
        } else if (days[7] == 1 && days[1] == 1 && days[2] == 1 && days[3] == 1 && days[4] == 1 && days[5] == 0 && days[6] == 0) {
            longDayLabel = getString(R.string.days_sat_to_wed);
        } else {
            // Visit the days starting from Saturday (7), then 1 through 6
            int c = 7;
            // Each pass appends at most one day to both labels. When count shows a day is already
            // present, the long separator goes into the long label and the short separator into
            // the short one first.
            do {
                if (c == 7 && days[c] == 1) {
                    shortDayLabel += getString(R.string.clock_setting_saturday);
                    longDayLabel += getString(R.string.days_saturdays);
                    count++;
                }
                if (c == 1 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_sundays);
                    shortDayLabel += getString(R.string.clock_setting_sunday);
                    count++;
                }
                if (c == 2 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_mondays);
                    shortDayLabel += getString(R.string.clock_setting_monday);
                    count++;
                }
                if (c == 3 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_tuesdays);
                    shortDayLabel += getString(R.string.clock_setting_tuesday);
                    count++;
                }
                if (c == 4 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_wednesdays);
                    shortDayLabel += getString(R.string.clock_setting_wednesday);
                    count++;
                }
                if (c == 5 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_thursdays);
                    shortDayLabel += getString(R.string.clock_setting_thursday);
                    count++;
                }
                if (c == 6 && days[c] == 1) {
                    if (count > 0) {
                        longDayLabel += " و ";
                        shortDayLabel += "، ";
                    }
                    longDayLabel += getString(R.string.days_fridays);
                    shortDayLabel += getString(R.string.clock_setting_friday);
                    count++;
                }
                // Turns 7 into 1 and then counts up, and the loop stops on reaching 7 again. So
                // each day is visited exactly once, in the order 7, 1, 2, 3, 4, 5, 6.
                c = (c % 7) + 1;
            } while (c != 7);
            // Three or more days switch to the shorter names. Saturday, Sunday and Monday (7, 1,
            // 2) return the short label, while Saturday and Sunday alone return the long one. With
            // no day set, both labels stay empty and "" is returned.
            if (count >= 3) {
                longDayLabel = shortDayLabel;
            }
        }
        return longDayLabel;
    }

    /**
     * One row of the list. Its views are bound by ButterKnife in the constructor, and the whole
     * row is its own click listener.
     */
    class ClockHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.clock_holder_time_tv) TextView timeTextView;
        @BindView(R.id.clock_holder_days_tv) TextView daysTextView;
        @BindView(R.id.clock_holder_title_tv) TextView titleTextView;
        @BindView(R.id.clock_holder_method_icon) AppCompatImageView methodIconImgVw;
        @BindView(R.id.clock_holder_switchCompat) SwitchCompat turnOnCheckBox;
        @BindView(R.id.clock_holder_switchCompat_frame) View turnOnCheckBoxFrame;
        @BindView(R.id.clock_holder_loud_alert_icon) AppCompatImageView loudAlertIconImgVw;
        @BindView(R.id.clock_holder_item_root) ConstraintLayout mConstraintLayout;

        public ClockHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(this);
        }

        void bindAlarm(Clock alarm) {
            // Removed before setChecked so that restoring a recycled row's state does not fire the
            // listener left from the clock it showed before and start a save.
            turnOnCheckBox.setOnCheckedChangeListener(null);
            if(alarm.isEnabled()) {
                setActiveColors(true);
            }
            else {
                setActiveColors(false);
            }
            turnOnCheckBox.setChecked(alarm.isEnabled());

            turnOnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Looks the clock up by the holder's current adapter position in the shared
                    // list, not by the bound parameter. This way the toggle acts on whichever
                    // clock the row shows now.
                    Clock alarm = ClockListFragment.this.alarms.get(getAdapterPosition());
                    if (isChecked) {
                        // Both branches set the in-memory flag and update colors at once. They
                        // then start a save task whose constructor schedules or cancels the alarm
                        // before the save runs.
                        alarm.enabled = 1;
                        setActiveColors(true);
                        new AlarmSaveTask(alarm, ClockHolder.this.getAdapterPosition()).execute();
                    }
                    else {
                        alarm.enabled = 0;
                        setActiveColors(false);
                        new AlarmSaveTask(alarm, ClockHolder.this.getAdapterPosition()).execute();
                    }
                }
            });

            // Tapping the frame around the switch flips it. That goes through the checked listener
            // above, so it also saves.
            turnOnCheckBoxFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(turnOnCheckBox.isChecked()) {
                        turnOnCheckBox.setChecked(false);
                    }
                    else {
                        turnOnCheckBox.setChecked(true);
                    }
                }
            });

            String timeText = formatTime(alarm);
            String dayText = formatDays(alarm);
            timeTextView.setText(DigitConverter.convert(timeText));
            daysTextView.setText(dayText);
            titleTextView.setText(alarm.name);

            // An empty day text, from a clock with no repeat days, removes the days row from the
            // layout.
            setDaysHidden(dayText.equals(""));
            // A loudAlert of 0 centres the method icon and hides the loud-alert icon. Any other
            // value shows that icon.
            setMethodIconAligned(alarm.loudAlert == 0);
            setMethodIcon(methodIconImgVw, alarm.method);
        }

        /**
         *
         * @param hidden If true, the days text view is hidden and the time text view is attached to the bottom of the item
         */
        void setDaysHidden(boolean hidden) {
            // Copies the row's current constraints, edits them and applies them back. Changes made
            // by earlier binds of this recycled row carry over unless changed here.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mConstraintLayout);
            if (hidden) {
                constraintSet.setVisibility(R.id.clock_holder_days_tv, ConstraintSet.GONE);
                // With the days text gone, the time text is pinned to the bottom of the row with
                // an 8-unit margin. The other branch clears that pin.
                constraintSet.connect(R.id.clock_holder_time_tv, ConstraintSet.BOTTOM, R.id.clock_holder_item_root, ConstraintSet.BOTTOM, 8);
            }
            else {
                constraintSet.clear(R.id.clock_holder_time_tv, ConstraintSet.BOTTOM);
                constraintSet.setVisibility(R.id.clock_holder_days_tv, ConstraintSet.VISIBLE);
            }
            constraintSet.applyTo(mConstraintLayout);
        }

        /**
         *
         * @param aligned If true, loud alert icon won't be visible and method icon will be attached to the top and bottom of the item
         */
        void setMethodIconAligned(boolean aligned) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(mConstraintLayout);
            if (aligned) {
                // Connecting both top and bottom to the root centres the icon vertically.
                // Otherwise only the bottom connection is cleared, and the top is left as it was.
                constraintSet.connect(R.id.clock_holder_method_icon, ConstraintSet.BOTTOM, R.id.clock_holder_item_root, ConstraintSet.BOTTOM, 8);
                constraintSet.connect(R.id.clock_holder_method_icon, ConstraintSet.TOP, R.id.clock_holder_item_root, ConstraintSet.TOP, 8);
            }
            else {
                constraintSet.clear(R.id.clock_holder_method_icon, ConstraintSet.BOTTOM);
            }
            constraintSet.applyTo(mConstraintLayout);
            if (aligned) {
                // INVISIBLE keeps the loud-alert icon's space in the layout.
                loudAlertIconImgVw.setVisibility(View.INVISIBLE);
            } else {
                loudAlertIconImgVw.setVisibility(View.VISIBLE);
            }
        }

        void setActiveColors(boolean active) {
            // Inactive rows are all light gray. Active rows use blue for the time and icons, and
            // strong gray for the days and title.
            if(!active) {
                timeTextView.setTextColor(lightGrayColor);
                daysTextView.setTextColor(lightGrayColor);
                titleTextView.setTextColor(lightGrayColor);
                methodIconImgVw.setColorFilter(ContextCompat.getColor(mainActivity, R.color.grayLight));
                loudAlertIconImgVw.setColorFilter(ContextCompat.getColor(mainActivity, R.color.grayLight));
            }
            else {
                timeTextView.setTextColor(blueColor);
                daysTextView.setTextColor(strongGrayColor);
                titleTextView.setTextColor(strongGrayColor);
                methodIconImgVw.setColorFilter(ContextCompat.getColor(mainActivity, R.color.blue_vivid));
                loudAlertIconImgVw.setColorFilter(ContextCompat.getColor(mainActivity, R.color.blue_vivid));
            }
        }

        @Override
        public void onClick(View view) {
            // The tapped view's layout position picks the clock and is stored in clickedPosition.
            // Only the clock's id is sent, under the same extra key onActivityResult reads back.
            clickedPosition = recyclerView.getChildLayoutPosition(view);
            Clock clock = alarms.get(clickedPosition);
            Intent myIntent = new Intent(mainActivity, AlarmSettingActivity.class);
            myIntent.putExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", clock.clockId);
            // Request code 1 is used here and 0 by the add button. onActivityResult handles both
            // the same way.
            startActivityForResult(myIntent, 1);
        }
    }

    /**
     * Holds no list of its own. The count and each bind read the fragment's alarms field, so
     * replacing that field changes what the adapter shows.
     */
    class AlarmAdapter extends RecyclerView.Adapter {
        public AlarmAdapter(List<Clock> alarms) {
            ClockListFragment.this.alarms = alarms;
        }

        public ClockHolder createHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mainActivity);
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = layoutInflater.inflate(R.layout.item_clock_holder, parent, false);
            ClockHolder clockHolder = new ClockHolder(view);
            return clockHolder;
        }

        public void bindHolder(ClockHolder alarmHolder, int position) {
            Clock alarm = ClockListFragment.this.alarms.get(position);
            alarmHolder.bindAlarm(alarm);
        }

        @Override
        public int getItemCount() {
            return ClockListFragment.this.alarms.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The cast always holds because onCreateViewHolder creates only ClockHolder instances.
            ClockHolder clockHolder = (ClockHolder) viewHolder;
            bindHolder(clockHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder viewHolder = createHolder(viewGroup, viewType);
            return viewHolder;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            // Every request code except 999 is treated as a settings result. The clock is reloaded
            // by id, its old alarm cancelled and a new one set, then the next-alarm notification
            // is updated. The id falls back to 1000 when the extra is absent.
            if (requestCode != 999) {
                int alarmId = intent.getIntExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", 1000);
                Clock clock = ClockDao.getInstance(mainActivity).getClockById(alarmId);
                scheduler.disableAlarm(clock.clockId);
                scheduler.setClockAlarm(clock, true);
                scheduler.updateNextAlarmNotification();
            } else {
                // Request 999 hides the toolbar unlock icon. mainActivity is reassigned first in
                // case the field is still null.
                PremiumManager.showActivatedDialog(getActivity(), intent);
                if (mainActivity == null) mainActivity = (MainActivity) getActivity();
                mainActivity.toolbarUnlockIcon.setVisibility(View.GONE);
            }
        }
        else if(resultCode == Activity.RESULT_FIRST_USER) {
            // RESULT_FIRST_USER only cancels the alarm for the returned id and refreshes the
            // notification. No clock is reloaded here.
            int id = intent.getIntExtra("saharkhiz.AlarmSettingActivity.EXTRA_ALARM_ID", 1000);
            scheduler.disableAlarm(id);
            scheduler.updateNextAlarmNotification();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets mainActivity and scheduler, which most methods rely on. The host must be a
        // MainActivity or these casts throw.
        mainActivity = (MainActivity)getActivity();
        scheduler = ((MainActivity)getActivity()).getHelper();
        scheduler.rescheduleNextClockAlarm();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clock_list_fragment, container, false);
        // Binds addFAB. The colors below are resolved here so they exist before any row calls
        // setActiveColors.
        ButterKnife.bind(this, view);
        lightGrayColor = ContextCompat.getColor(mainActivity, R.color.grayLight);
        strongGrayColor = ContextCompat.getColor(mainActivity, R.color.grayStrong);
        blueColor = ContextCompat.getColor(mainActivity, R.color.blue_vivid);

        recyclerView = view.findViewById(R.id.clock_list_recyclerview);
        layoutManager = new LinearLayoutManager(mainActivity);
        recyclerView.setLayoutManager(layoutManager);

        addFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-premium user may add a clock only while the list is empty. alarms is
                // filled by refreshList in onResume.
                if (alarms.size() > 0 && !PremiumManager.isPremium(mainActivity)) {
                    showPremiumDialog();
                } else {
                    Intent myIntent = new Intent(mainActivity, AlarmSettingActivity.class);
                    // Opens the settings screen with no id extra and request code 0.
                    ClockListFragment.this.startActivityForResult(myIntent, 0);
                }
            }
        });

        setupUnlockIcon();
        PremiumManager.getInstance(mainActivity).showCommentReminder(mainActivity);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the database each time the fragment resumes, so the list matches what is
        // stored.
        refreshList();
        if (PremiumManager.isPremium(getActivity())) {
            ((MainActivity) getActivity()).toolbarUnlockIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Matches the call in onCreate, so the fragment re-arms the next clock every time it
        // leaves the foreground.
        scheduler.rescheduleNextClockAlarm();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    void refreshList() {
        loadAlarms();
        // loadAlarms has already installed a new adapter, so this notify goes to that fresh
        // adapter.
        adapter.notifyDataSetChanged();
    }

    void setupUnlockIcon() {
        // This local shadows the field and is read from getActivity() on each call.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toolbarUnlockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PremiumManager.getInstance(getActivity()).showFullVersionAdvantages(ClockListFragment.this);
            }
        });
    }

    /**
     * Splits one toggle across threads. The constructor schedules or cancels on the caller's
     * thread, and doInBackground saves the clock and updates the notification off the main thread.
     * onPostExecute then reloads the list and rebinds one row.
     */
    private class AlarmSaveTask extends AsyncTask<Void, Void, Void> {
        Clock alarm;
        int position;

        public AlarmSaveTask(Clock alarm, int position) {
            this.alarm = alarm;
            // Captured when the task is made. It is the row index that onPostExecute rebinds.
            this.position = position;
            // Creates a scheduler if none has been set yet.
            if(scheduler==null) scheduler = new AlarmScheduler(getActivity());
            if(alarm.enabled == 1) {
                scheduler.setClockAlarm(alarm, true);
            }
            else {
                scheduler.disableAlarm(alarm.clockId);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            ClockDao.getInstance(mainActivity).updateClock(alarm);
            scheduler.updateNextAlarmNotification();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replaces alarms with a fresh read so the list matches what was just saved. The
            // adapter reads this field, so notifyItemChanged is enough to redraw the row.
            alarms = ClockDao.getInstance(mainActivity).getAllClocks();
            adapter.notifyItemChanged(position);
        }
    }
}
