/*
 * Main screen: a two-page pager with an Owghat list and a clock list, under a toolbar whose title
 * button and unlock icon change with the selected tab and the premium state. onCreate runs a fixed
 * sequence: it inflates and binds the views, checks for patchers, sets up premium and crash
 * reporting, resets all alarms and builds the pager. It then selects the tab stored in
 * general_settings, attaches listeners, refreshes the widget, registers the idle receiver and
 * applies any version upgrade. onDestroy undoes the receiver registration and releases
 * PremiumManager.
 */
package com.caltevo.alarm.saharkhiz;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.caltevo.alarm.saharkhiz.clocks.ClockListFragment;
import com.caltevo.alarm.saharkhiz.owghat.OwghatListFragment;
import com.caltevo.alarm.saharkhiz.prefs.GeneralSettingsActivity;
import com.caltevo.alarm.saharkhiz.widget.OwghatVerticalWidget;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    /**
     * Created in onCreate; getHelper creates it on demand if it is still null.
     */
    private AlarmScheduler helper;
    private SharedPreferences prefs;
    /**
     * Registered in registerIdleReceiver during onCreate and unregistered in onDestroy; both steps
     * must stay paired.
     */
    private IdleCheckerReceiver idleReceiver;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabs)
    public FontTabLayout tabLayout;
    @BindView(R.id.toolbar_title_button)
    public TextView toolbarCityTitleButton;
    @BindView(R.id.toolbar_unlock_imageview)
    public AppCompatImageView toolbarUnlockIcon;
    @BindView(R.id.toolbar_settings_imageview)
    public AppCompatImageView toolbarSettingsIcon;

    /**
     * Serves exactly two pages, position 0 and position 1, and builds a new fragment each time the
     * pager asks for one.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null, but getCount keeps the pager from ever
            // asking for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new OwghatListFragment();
                    break;

                case 1:
                    fragment = new ClockListFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = getString(R.string.owghat_name);
                    break;
                case 1:
                    title = getString(R.string.alarm_clocks_word);
                    break;

            }
            return title;
        }
    }

    /**
     * Reports the package as installed unless the lookup throws or returns null. Any exception,
     * such as NameNotFoundException, counts as not installed.
     */
    private boolean isPackageInstalled(String packagename) {

        boolean found = true;

        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(packagename, 0);

            if (info == null) {

                found = false;

            }

        } catch (Exception e) {

            found = false;

        }

        return found;
    }

    /**
     * Broadcasts an update to every placed instance of OwghatVerticalWidget so they redraw. When
     * no widget is placed, the ids array is empty.
     */
    private void sendWidgetUpdate() {
        Intent intent = new Intent(this, OwghatVerticalWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), OwghatVerticalWidget.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,ids);
        sendBroadcast(intent);
    }

    // Closes the app when a patcher is installed and the full version is not unlocked
    private void checkLuckyPatcher() {
        // The app first looks up its own package name; if that package is not found, the activity
        // simply finishes.
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("com.caltevo.alarm.saharkhiz", PackageManager.GET_ACTIVITIES);

            // The activity closes only when a patcher is present and premium is not active;
            // premium users are never blocked.
            if (hasPatcherInstalled() && !PremiumManager.isPremium(MainActivity.this)) {
                Toast.makeText(MainActivity.this, R.string.remove_lucky_patcher_first, Toast.LENGTH_LONG).show();
                finish();

            }
        } catch (PackageManager.NameNotFoundException e) {
            finish();

        }

    }

    private boolean hasPatcherInstalled() {
        // Returns true as soon as any one of the four package names resolves, checking them in
        // order.
        return isPackageInstalled("com.dimonvideo.luckypatcher") ||
                isPackageInstalled("com.chelpus.lackypatch") ||
                isPackageInstalled("com.android.vending.billing.InAppBillingService.LACK") ||
                isPackageInstalled("com.android.vending.billing.InAppBillingService.LOCK");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Binding has to come after setContentView so that the bound views exist.
        ButterKnife.bind(this);
        // finish() does not return from onCreate, so the rest of the setup still runs before the
        // activity closes.
        checkLuckyPatcher();

        PremiumManager.getInstance(this);
        Fabric.with(MainActivity.this, new Crashlytics());
        setSupportActionBar(toolbar);
        helper = new AlarmScheduler(this);
        helper.resetAll();

        FragmentManager fragmentManager = getSupportFragmentManager();
        ViewPager viewPager = findViewById(R.id.view_pager_container);
        viewPager.setAdapter(new MainPagerAdapter(fragmentManager));

        prefs = getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        // The stored default tab falls back to 0, the Owghat page, when nothing is saved.
        int defaultTab = prefs.getInt("default_tab", 0);

        tabLayout.setupWithViewPager(viewPager);
        // getTabAt returns null for an index outside 0 to 1, and then no tab is selected here.
        TabLayout.Tab tab = tabLayout.getTabAt(defaultTab);

        // The toolbar is set by hand because tab.select() below runs before the selection listener
        // is added, so the listener never sees this first selection.
        updateToolbar(defaultTab);
        if (tab != null) {
            View customView = tab.getCustomView();
            if (customView != null) {
                customView.setSelected(true);
            }

            tab.select();
        }
        // Premium users never see the unlock icon; updateToolbar only ever shows it for
        // non-premium users.
        if(PremiumManager.isPremium(MainActivity.this))
        {
            toolbarUnlockIcon.setVisibility(View.GONE);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateToolbar(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        toolbarSettingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, GeneralSettingsActivity.class);
                startActivity(intent);

            }
        });
        sendWidgetUpdate();
        registerIdleReceiver();
        checkVersionUpgrade();
    }



    /**
     * Returns the scheduler built in onCreate, creating one first if the field is still null.
     */
    public AlarmScheduler getHelper() {
        if (helper == null) {
            helper = new AlarmScheduler(this);
        }
        return helper;
    }

    /**
     * Position 0 shows the city title and hides the unlock icon. Position 1 hides the title and
     * shows the unlock icon only without premium. Any other position leaves both unchanged.
     */
    void updateToolbar(int position) {
        switch (position) {
            case 0:
                toolbarCityTitleButton.setVisibility(View.VISIBLE);
                toolbarUnlockIcon.setVisibility(View.GONE);
                break;
            case 1:
                toolbarCityTitleButton.setVisibility(View.GONE);
                if (!PremiumManager.isPremium(MainActivity.this)) {
                    toolbarUnlockIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver registered in onCreate prevents it from leaking past the
        // activity.
        unregisterReceiver(idleReceiver);
        PremiumManager.release();
    }

    void registerIdleReceiver() {

        IntentFilter intentFilter = new IntentFilter();
        // This is the platform action broadcast when the device enters or leaves idle (doze) mode.
        intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        idleReceiver = new IdleCheckerReceiver();
        registerReceiver(idleReceiver,intentFilter);
    }

    /**
     * Runs the upgrade step once for each rise in version code. For example, with a stored 0 and a
     * current 12, the upgrade runs and 12 is saved, and the next launch compares 12 with 12 and
     * skips it. A lower current code changes nothing.
     */
    void checkVersionUpgrade()
    {
        // prefs is null only if this is called before onCreate has assigned it.
        if (prefs == null)
        {
            prefs = getSharedPreferences("general_settings", Context.MODE_PRIVATE);
        }

        int oldVersionCode = prefs.getInt("version_code", 0);
        int newVersionCode = GeneralSettingsActivity.getVersionCode();

        if (newVersionCode > oldVersionCode)
        {
            GeneralSettingsActivity.applyVersionUpgrade(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version_code",newVersionCode);
            // apply writes the preference asynchronously, but later reads in this process already
            // see the new value.
            editor.apply();
        }
    }
}
