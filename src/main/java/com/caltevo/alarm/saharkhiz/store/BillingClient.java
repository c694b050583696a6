/*
 * Works in three steps: startSetup binds the service and reports whether version 3 in-app billing
 * is supported, queryInventoryAsync pages through owned items on a worker thread, and dispose
 * unbinds. Every result reaches its listener on the main thread through one Handler. The binder
 * callbacks and the worker thread share the service field.
 */
package com.caltevo.alarm.saharkhiz.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.caltevo.alarm.saharkhiz.R;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Binds the store's billing service (R.string.myIntent in R.string.myPackage) and reads the owned
 * "inapp" items into an Inventory. A purchase counts only if its signature verifies with the
 * store's public key; without a key nothing counts.
 */
public class BillingClient {
	public interface SetupListener {
		void onSetupFinished(BillingResult result);
	}

	public interface QueryListener {
		void onQueryFinished(BillingResult result, Inventory inventory);
	}

	Context context;
	String publicKey;
	IInAppBillingService service;
	ServiceConnection connection;
	/**
	 * Bound to the main looper, so posts from the worker thread or from a failed setup run
	 * listeners on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public BillingClient(Context context, String base64Key) {
		this.context = context;
		this.publicKey = base64Key;
	}

	public void startSetup(final SetupListener listener) {
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// Starts at 3, the billing-unavailable code, so a null binder or an exception
				// reports failure instead of success.
				int response = 3;
				try {
					if (service != null)
						response = service.isBillingSupported(3, context.getPackageName(), "inapp");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on the main thread, where ServiceConnection callbacks arrive.
				listener.onSetupFinished(new BillingResult(response, "Billing setup"));
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				service = null;
			}
		};
		Intent intent = new Intent(context.getString(R.string.myIntent));
		intent.setPackage(context.getString(R.string.myPackage));
		// Checking queryIntentServices first skips binding when no installed package serves the
		// intent. Either failure clears connection, so dispose will not try to unbind.
		if (context.getPackageManager().queryIntentServices(intent, 0).isEmpty()
				|| !context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			// like a connection, the answer comes later on the main thread
			handler.post(new Runnable() {
				public void run() {
					listener.onSetupFinished(new BillingResult(3, "Billing service unavailable"));
				}
			});
		}
	}

	/** The store is asked on a worker thread; the listener is called on the main thread. */
	public void queryInventoryAsync(final QueryListener listener) {
		new Thread(new Runnable() {
			public void run() {
				final Inventory inventory = new Inventory();
				final BillingResult result = queryPurchases(inventory);
				handler.post(new Runnable() {
					public void run() {
						listener.onQueryFinished(result, inventory);
					}
				});
			}
		}).start();
	}

	BillingResult queryPurchases(Inventory inventory) {
		// Read once into a local, so a disconnect during the query cannot turn the reference null
		// between the check and its use.
		IInAppBillingService s = service;
		if (s == null)
			return new BillingResult(6, "Billing service not connected");
		String token = null;
		try {
			// The first page is requested with a null token and each later page with the previous
			// page's continuation token. The loop ends when a page returns a null or empty token.
			do {
				Bundle owned = s.getPurchases(3, context.getPackageName(), "inapp", token);
				int response = owned.getInt("RESPONSE_CODE");
				// A non-zero response stops the query, but items added from earlier pages stay in
				// the inventory.
				if (response != 0)
					return new BillingResult(response, "Query purchases failed");
				ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
				ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
				// The two lists are parallel, so signature i signs data entry i; entries that fail
				// verification are skipped without an error.
				for (int i = 0; i < data.size(); i++) {
					if (verify(data.get(i), signatures.get(i)))
						inventory.addPurchase(new Purchase("inapp", data.get(i)));
				}
				token = owned.getString("INAPP_CONTINUATION_TOKEN");
			} while (!TextUtils.isEmpty(token));
		} catch (Exception e) {
			return new BillingResult(6, "Query purchases failed: " + e);
		}
		return new BillingResult(0, "Inventory refreshed");
	}

	boolean verify(String data, String signature) {
		// An empty key or signature makes every purchase fail verification.
		if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(signature))
			return false;
		try {
			// The key is base64 X.509 and the signature is base64 SHA1withRSA over the raw
			// purchase JSON bytes. Any parse or crypto exception returns false instead of
			// propagating.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			sig.update(data.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	public void dispose() {
		// Unbinds only when startSetup actually bound; a second call does nothing, since
		// connection is already null.
		if (connection != null)
			context.unbindService(connection);
		connection = null;
		service = null;
	}
}
