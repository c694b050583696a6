package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The store's billing service as the app sees it, answering unpaid: no purchases, and a buy request
 * is not granted (RESPONSE_CODE 1, no BUY_INTENT). Only a test's own call to answerPaid(true) makes
 * getBuyIntent hand out a buy intent; even then it lists no purchases.
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    private static boolean paid;
    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context;
    }

    /** For tests only. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Returns 0 whatever version, package or type is asked, where the store's service answers
        // an unsupported request with an error code.
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", paid ? 0 : 1);
        if (paid)
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                    new Intent("BillingStandIn.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return 0;
    }
}
