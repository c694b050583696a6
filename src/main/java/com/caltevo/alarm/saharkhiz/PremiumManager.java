/*
 * Handles buying the premium feature, donations and a rate-the-app reminder through one shared
 * instance. The constructor builds a StoreHelper and a BillingClient using the public key saved in
 * the "keys" preferences. It runs setup and then two chained inventory queries, whose last
 * listener marks premium when an "Activate" purchase exists, and binds the remote billing service,
 * keeping its binder in a static field. Purchases and donations ask that binder for a buy intent,
 * and consumption runs on a background thread. Premium status lives in a static flag and as a long
 * in the "premium" preferences, checked by isPremium.
 */
package com.caltevo.alarm.saharkhiz;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.caltevo.alarm.saharkhiz.store.BillingClient;
import com.caltevo.alarm.saharkhiz.store.BillingResult;
import com.caltevo.alarm.saharkhiz.store.Inventory;
import com.caltevo.alarm.saharkhiz.store.StoreHelper;

public class PremiumManager {

    private final String logTag;
    /**
     * Static so the static consumePurchase can reach it. It is set when the bound service connects
     * and cleared on disconnect, so it is null until the connection completes.
     */
    private static IInAppBillingService billingService;
    public BillingClient billingClient;
    public StoreHelper iabHelper;
    /**
     * A stored "premium" value equal to premiumToken (-1) means premium. A missing key reads as
     * defaultPremiumToken (0), so a fresh install never matches.
     */
    public static long premiumToken = -1, defaultPremiumToken = 0;
    /**
     * Process-wide cache; once true, isPremium skips the preferences read, and nothing here sets
     * it back to false.
     */
    public static boolean premiumActive = false;
    private ServiceConnection serviceConnection;
    private BillingClient.QueryListener inventoryListener, purchaseListener;
    /**
     * release() clears this, so the next getInstance builds a new manager for the Activity it is
     * given.
     */
    private static PremiumManager instance = null;

    private PremiumManager(final Activity activity) {
        logTag = "InAppPurchase";

        iabHelper = new StoreHelper(activity);

        // getPublicKey returns null unless storePublicKey has already run.
        billingClient = new BillingClient(activity, getPublicKey(activity));

        // Setup runs only when StoreHelper reports its package installed; otherwise no inventory
        // query is made and premium comes only from the saved preference.
        if (iabHelper.isMyPackageInstalled())
            billingClient.startSetup(new BillingClient.SetupListener() {
                public void onSetupFinished(BillingResult result) {
                    if (!result.isSuccess())
                        Log.d(logTag, "Problem setting up In-app Billing: " + result);

                    // Queries inventory even when setup failed. The inventoryListener field is
                    // read when this callback runs, not when the callback object is created.
                    billingClient.queryInventoryAsync(inventoryListener);
                }
            });



        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        inventoryListener = new BillingClient.QueryListener() {
            // A successful first query only chains a second query with purchaseListener; any
            // exception from starting it is printed and dropped.
            public void onQueryFinished(BillingResult result, Inventory inventory) {
                Log.d(logTag, "Query inventory finished.");

                // Is it a failure?
                if (result.isFailure()) {
                    Log.d(logTag, "Failed to query inventory: " + result);
                    return;
                }

                Log.d(logTag, "Query inventory was successful.");

                Log.d(logTag, "Initial inventory query finished; enabling main UI.");


                try {
                    billingClient.queryInventoryAsync(purchaseListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };

        purchaseListener = new BillingClient.QueryListener() {
            public void onQueryFinished(BillingResult result, Inventory inventory) {

                // Is it a failure?
                if (result.isFailure()) {
                    return;
                }

                // Finding an "Activate" purchase sets the static flag and writes premiumToken
                // under "premium", so later isPremium calls succeed from preferences alone.
                if (inventory.hasPurchase("Activate")) {
                    try {
                        premiumActive = true;
                        SharedPreferences premiumTokenPref = activity.getSharedPreferences("premium", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = premiumTokenPref.edit();
                        editor.putLong("premium", premiumToken);
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

        };

        // Binding comes after serviceConnection is assigned, because bindService needs that
        // object.
        bindBillingService(activity);

        // The update dialog is bound only when the market string resource equals "bazaar".
        if (activity.getString(R.string.market).equals("bazaar"))
            iabHelper.bindUpdateDialog();
    }

    /**
     * The Activity from the first call is captured by the instance's helpers and listeners; later
     * calls ignore their argument until release().
     */
    public static PremiumManager getInstance(Activity activity)
    {
        if(instance == null)
            instance =  new PremiumManager(activity);
        return instance;
    }

    /**
     * Disposes the billing client and drops the instance; after this, getInstance constructs and
     * sets up a new one.
     */
    public static void release()
    {
        if(instance != null) {
            if (instance.billingClient != null)
                instance.billingClient.dispose();
            instance.billingClient = null;
        }
        instance = null;
    }

    /**
     * Picks the key string by market and saves it in the "keys" preferences, where getPublicKey
     * reads it when the instance is built.
     */
    public static void storePublicKey(Context context) {
        String key = null;
        if (context.getString(R.string.market).equals("bazaar"))
            key = "YOUR_BAZAAR_PUBLIC_KEY";
        else
            key = "YOUR_MARKET_PUBLIC_KEY";

        SharedPreferences premiumTokenPref = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = premiumTokenPref.edit();
        editor.putString("base64EncodedPublicKey", key);
        editor.apply();
    }

    /**
     * Persists premiumToken under "premium", so isPremium returns true from then on, then shows a
     * confirmation dialog and sets the static flag.
     */
    public static void showActivatedDialog(Context context, Intent intent) {

        SharedPreferences premiumTokenPref = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = premiumTokenPref.edit();
        editor.putLong("premium", premiumToken);
        editor.apply();

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.activatedBuilderMessage);
        builder.setPositiveButton(R.string.ok_button,null);
        builder.create();
        builder.show();

        premiumActive = true;
    }

    /**
     * Thanks the user, then consumes the donation purchase so the same item can be bought again.
     */
    public static void showDonateThanks(Context context, String token){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.donateDoneMessage);
        builder.setPositiveButton(R.string.ok_button,null);
        builder.create();
        builder.show();
        consumePurchase(context, token);
    }

    public static String getPublicKey(Context context){
        SharedPreferences premiumTokenPref = context.getSharedPreferences("keys", Context.MODE_PRIVATE);
        return premiumTokenPref.getString("base64EncodedPublicKey", null);
    }

    public static void consumePurchase(final Context context, final String token) {

        // The remote call runs on AsyncTask's shared executor, off the main thread; only
        // RemoteException is caught.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    IInAppBillingService service = billingService;
                    service.consumePurchase(3,context.getPackageName(),token);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For example, a fresh install reads the default 0, which differs from -1, so this returns
     * false. Once a purchase writes -1 it returns true and caches that in premiumActive.
     */
    public static Boolean isPremium(Context context){
        if (premiumActive)
            return true;
        SharedPreferences premiumTokenPref = context.getSharedPreferences("premium", Context.MODE_PRIVATE);
        long savedToken = premiumTokenPref.getLong("premium",defaultPremiumToken);
        if(savedToken == premiumToken) {
            premiumActive = true;
            return true;
        }
        else {
            return false;
        }
    }

    public static void showFirstInstallToast(Context context)
    {
        if (context.getString(R.string.market).equals("bazaar"))
            Toast.makeText(context, R.string.firstInstallBazaarToast, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, R.string.firstInstallMyketToast, Toast.LENGTH_LONG).show();
    }

    /**
     * Without the store package installed, only a toast is shown. With it, a missing service
     * connection shows a dialog that offers to open the app page, and the buy request is then
     * tried inside a try block that prints any exception.
     */
    public void launchPurchase(final Fragment fragment) {

        if (iabHelper.isMyPackageInstalled()) {

            if (billingService == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.inatallFromBazaarTitle));
                if (fragment.getString(R.string.market).equals("bazaar"))
                    builder.setMessage(R.string.inatallFromBazaarMessage);
                else
                    builder.setMessage(R.string.inatallFromMyketMessage);
                builder .setPositiveButton(R.string.inatallFromBazaarBuuton,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iabHelper.openAppPage();
                    }
                });
                builder.create();
                builder.show();
            }
            try {
                IInAppBillingService service = billingService;
                // Requests the item named by iabHelper.activateLabel as an "inapp" product.
                Bundle buyIntent2 = service.getBuyIntent(3, fragment.getActivity().getPackageName(), iabHelper.activateLabel, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                PendingIntent pendingIntent2 = buyIntent2.getParcelable("BUY_INTENT");
                if (pendingIntent2.getIntentSender() != null) {
                    // Request code 999 lets the fragment's result callback tell a premium purchase
                    // from a donation, which uses 998.
                    fragment.startIntentSenderForResult(pendingIntent2.getIntentSender(), 999, new Intent(), 0, 0, 0, new Bundle());
                }
            }
            catch (Exception e){
                e.printStackTrace();;
            }
        } else {

                if (fragment.getString(R.string.market).equals("bazaar"))
                    Toast.makeText(fragment.getActivity(), R.string.firstInstallBazaarToast, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(fragment.getActivity(), R.string.firstInstallMyketToast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Binds only when the package manager resolves at least one service for the intent; otherwise
     * billingService stays null.
     */
    public void bindBillingService(Activity activity) {

        Intent billingServiceIntent = new Intent(activity.getString(R.string.myIntent));
        billingServiceIntent.setPackage(activity.getString(R.string.myPackage));
        try {
            if (activity.getPackageManager().queryIntentServices(billingServiceIntent, 0) != null) {
                if (!activity.getPackageManager().queryIntentServices(billingServiceIntent, 0).isEmpty()) {
                    activity.bindService(billingServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same flow as launchPurchase, for the item named by donateLabel and with request
     * code 998.
     */
    public void launchDonate(final Fragment fragment) {

        if (iabHelper.isMyPackageInstalled()) {

            if (billingService == null)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getString(R.string.inatallFromBazaarTitle));
                if (fragment.getString(R.string.market).equals("bazaar"))
                    builder.setMessage(R.string.inatallFromBazaarMessage);
                else
                    builder.setMessage(R.string.inatallFromMyketMessage);
                builder .setPositiveButton(R.string.inatallFromBazaarBuuton,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        iabHelper.openAppPage();
                    }
                });
                builder.create();
                builder.show();
            }
            try {
                IInAppBillingService service = billingService;
                Bundle buyIntent2 = service.getBuyIntent(3, fragment.getActivity().getPackageName(), iabHelper.donateLabel, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
                PendingIntent pendingIntent2 = buyIntent2.getParcelable("BUY_INTENT");
                if (pendingIntent2.getIntentSender() != null) {
                    fragment.startIntentSenderForResult(pendingIntent2.getIntentSender(), 998, new Intent(), 0, 0, 0, new Bundle());
                }
            }
            catch (Exception e){
                e.printStackTrace();;
            }
        } else {

            if (fragment.getString(R.string.market).equals("bazaar"))
                Toast.makeText(fragment.getActivity(), R.string.firstInstallBazaarToast, Toast.LENGTH_LONG).show();
            else
                Toast.makeText(fragment.getActivity(), R.string.firstInstallMyketToast, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The "comment" preference holds the time after which to remind: 0 means not yet scheduled and
     * Long.MAX_VALUE means never again. A first call at time T stores T + 259200000, and the
     * dialog appears only on a later call after that moment.
     */
    public void showCommentReminder(final Activity activity) {
        final SharedPreferences commentPref = activity.getSharedPreferences("comment", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = commentPref.edit();
        long comment = commentPref.getLong("comment", 0);
        final long time = System.currentTimeMillis();
        if (comment == 0) {
            // first reminder three days from now (259200000 ms)
            comment = time + 259200000L;
            editor.putLong("comment", comment);
            editor.apply();
        }

        // Postponing, cancelling, or tapping the comment button without the store package all
        // reschedule three days after the time captured on entry. Rating or refusing stores
        // Long.MAX_VALUE, so this check never passes again.
        if (comment < time) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.remindToCommentDialogText);
            builder.setPositiveButton(R.string.commentDialogButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (iabHelper.isMyPackageInstalled()) {
                        iabHelper.rateApp();
                        editor.putLong("comment", Long.MAX_VALUE);
                        editor.apply();
                    } else {
                        if (activity.getString(R.string.market).equals("bazaar"))
                            Toast.makeText(activity, R.string.firstInstallBazaarToast, Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(activity, R.string.firstInstallMyketToast, Toast.LENGTH_LONG).show();

                        editor.putLong("comment", time + 259200000L);
                        editor.apply();
                    }
                }
            });
            builder.setNegativeButton(R.string.dontBotherMeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putLong("comment", Long.MAX_VALUE);
                    editor.apply();
                }
            });
            builder.setNeutralButton(R.string.commentPostponeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    editor.putLong("comment", (time + 259200000L));
                    editor.apply();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    editor.putLong("comment", (time + 259200000L));
                    editor.apply();
                }
            });
            builder.create();
            builder.show();
        }
    }

    public void showFullVersionAdvantages(final Fragment fragment) {
        String[] advantages = fragment.getResources().getStringArray(R.array.full_version_features);
        // Prefixes each item with its 1-based position passed through DigitConverter.convert, so
        // the first item starts with the converted "1" and ". ".
        for (int i = 0; i < advantages.length; i++)
            advantages[i] = DigitConverter.convert(String.valueOf(i + 1)) + ". " + advantages[i];
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.full_version_advantages));
        builder.setItems(advantages, null);
        builder.setPositiveButton(fragment.getString(R.string.buy_the_app), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Buying from this list goes through launchPurchase, so the same install and
                // connection checks apply.
                launchPurchase(fragment);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void showDonateDialog(final Fragment fragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(fragment.getString(R.string.donate_button));
        builder.setMessage(R.string.donate_message);
        builder.setPositiveButton(fragment.getString(R.string.pay), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                launchDonate(fragment);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
