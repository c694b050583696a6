/*
 * Builds the about screen and wires five buttons. After binding the views, it attaches two
 * view-less fragments in a single commitNow. It then takes the StoreHelper once from the
 * PremiumManager singleton for the three store buttons. Rate and other apps first check
 * isMyPackageInstalled and otherwise show PremiumManager's first-install toast, while check update
 * calls bindVersionCheck unconditionally. Buy and donate pass the attached fragments to
 * PremiumManager rather than the activity.
 */
package com.caltevo.alarm.saharkhiz;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltevo.alarm.saharkhiz.store.StoreHelper;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * About screen, started from the settings screen. Rate, check update and other apps go through
 * StoreHelper; buy and donate go through PremiumManager with the headless FullVersionFragment
 * (result 999) and PurchaseResultFragment (result 998).
 */
public class AboutUsActivity extends AppCompatActivity {

    @BindView(R.id.app_icon_large_imageview)
    ImageView appImage;
    @BindView(R.id.rate_and_comment_button)
    Button rateCommentBtn;
    @BindView(R.id.check_update_button)
    Button checkUpdateBtn;
    @BindView(R.id.our_other_apps_button)
    Button ourOtherAppsBtn;
    @BindView(R.id.buy_full_version_button)
    Button buyFullVersionBtn;
    @BindView(R.id.donate_button)
    Button donateBtn;

    /**
     * These are fresh instances on every onCreate and are never given a container. They exist only
     * to be handed to launchPurchase and showDonateDialog.
     */
    FullVersionFragment fullVersionFragment;
    PurchaseResultFragment purchaseResultFragment;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font, set in
        // SaharkhizApplication, to the views inflated here.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // This must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout and the listeners below would otherwise see null buttons.
        ButterKnife.bind(this);
        setTitle(getString(R.string.about_us));

        fullVersionFragment = new FullVersionFragment();
        purchaseResultFragment = new PurchaseResultFragment();
        // commitNow runs the transaction synchronously, so both fragments are attached before any
        // button can be pressed. The tags name them in the fragment manager.
        getSupportFragmentManager().beginTransaction()
                .add(fullVersionFragment, "full_version")
                .add(purchaseResultFragment, "purchase_result")
                .commitNow();

        // Read once and captured by the rate, update and other-apps listeners; it is final so the
        // anonymous classes can use it.
        final StoreHelper storeHelper = PremiumManager.getInstance(this).iabHelper;
        // Premium users never see the buy button, while donate stays visible for everyone.
        if (PremiumManager.isPremium(this))
            buyFullVersionBtn.setVisibility(View.GONE);

        rateCommentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the store-installed package, rating is replaced by PremiumManager's
                // first-install toast; the other-apps button below follows the same rule.
                if (storeHelper.isMyPackageInstalled())
                    storeHelper.rateApp();
                else
                    PremiumManager.showFirstInstallToast(AboutUsActivity.this);
            }
        });
        checkUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeHelper.bindVersionCheck();
            }
        });
        ourOtherAppsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storeHelper.isMyPackageInstalled())
                    storeHelper.openDeveloperPage();
                else
                    PremiumManager.showFirstInstallToast(AboutUsActivity.this);
            }
        });
        buyFullVersionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PremiumManager is fetched again on each click, with the activity as context,
                // rather than captured like storeHelper.
                PremiumManager.getInstance(AboutUsActivity.this).launchPurchase(fullVersionFragment);
            }
        });
        donateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PremiumManager.getInstance(AboutUsActivity.this).showDonateDialog(purchaseResultFragment);
            }
        });
    }
}
