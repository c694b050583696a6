/*
 * Opens this app's pages in a store app and asks the store's update-check service whether a newer
 * version exists. The market string resource chooses which store's URIs each intent carries. Both
 * bind methods bind the same service with a fresh connection object. When it connects, that object
 * asks for this package's version code, shows a toast or dialog depending on whether the code is
 * -1, and then unbinds itself. The market-service connection keeps marketService set only while it
 * is connected.
 */
package com.caltevo.alarm.saharkhiz.store;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.market.service.api.MarketService;
import com.update.check.UpdateCheckService;
import com.caltevo.alarm.saharkhiz.R;

import java.util.ArrayList;
import java.util.List;

public class StoreHelper{
	private static final String TAG = "ContentValues";
	public String activateLabel = "Activate";
	public String donateLabel = "Donate";
	UpdateCheckService updateCheckService;
	MarketService marketService;
	Context context;
	
	public StoreHelper(Context context){
		this.context = context;
		List<String> additionalSkuList = new ArrayList<String>();
		additionalSkuList.add(activateLabel);
	}
	
	public void rateApp(){
		Intent mIntent ;
		// Any market value other than the one checked here falls to the else branch, which sends
		// an implicit view intent with no package set.
		if(context.getString(R.string.market).equals("bazaar")) {
			mIntent = new Intent(Intent.ACTION_EDIT);
			mIntent.setData(Uri.parse("bazaar://details?id=com.caltevo.alarm.saharkhiz"));
			mIntent.setPackage("com.farsitel.bazaar");
		} else {
			mIntent = new Intent();
			mIntent.setAction(Intent.ACTION_VIEW);
			mIntent.setData(Uri.parse("myket://comment?id=com.caltevo.alarm.saharkhiz"));
		}
		context.startActivity(mIntent);
	}
	public void openDeveloperPage(){
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		if(context.getString(R.string.market).equals("bazaar")) {
			mIntent.setData(Uri.parse("bazaar://collection?slug=by_author&aid=DEVELOPER_ID"));
		} else {
			mIntent.setData(Uri.parse("http://myket.ir/DeveloperApps.aspx?Packagename=com.caltevo.alarm.saharkhiz"));
		}
		// Limits the intent to the package named by the myPackage resource. startActivity throws
		// ActivityNotFoundException if no such package can handle it, and isMyPackageInstalled
		// tests for that package.
		mIntent.setPackage(context.getString(R.string.myPackage));
		context.startActivity(mIntent);
	}
	public void openAppPage(){
		
		Intent mIntent = new Intent(Intent.ACTION_VIEW);
		if(context.getString(R.string.market).equals("bazaar")) {
			mIntent.setData(Uri.parse("bazaar://details?id=com.caltevo.alarm.saharkhiz"));
		} else {
			mIntent.setData(Uri.parse("myket://details?id=com.caltevo.alarm.saharkhiz"));
		}
		mIntent.setPackage(context.getString(R.string.myPackage));
		context.startActivity(mIntent);
	}
	
	/**
	 * User-requested check: the outcome is always reported by a toast. When bindService returns
	 * false, the service was not found and no callback will come.
	 */
	public void bindVersionCheck() {
		Log.i(TAG, "initService()");
		ServiceConnection mServiceConn = new VersionCheckConnection();
		Intent serviceIntent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
		serviceIntent.setPackage("com.farsitel.bazaar");
		boolean bind_result = context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		Log.e(TAG, "initService() bound value: " + bind_result);
	    }
	
	/**
	 * Silent check: a dialog appears only when a newer version is reported, and nothing is shown
	 * when the app is up to date or the call fails.
	 */
	public void bindUpdateDialog() {
		Log.i(TAG, "initService()");
		ServiceConnection mServiceConn = new UpdateCheckConnection();
		Intent serviceIntent = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
		serviceIntent.setPackage("com.farsitel.bazaar");
		boolean bind_result = context.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		Log.e(TAG, "initService() bound value: " + bind_result);
	    }
	
	/**
	 * Connection used by bindUpdateDialog; the positive button sends the user to the app page
	 * through openAppPage.
	 */
	public class UpdateCheckConnection implements ServiceConnection {
		@Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
			// updateCheckService is shared with VersionCheckConnection, so whichever connects last
			// owns the field.
			updateCheckService = UpdateCheckService.Stub.asInterface(service);
			try {
				long versionCode = updateCheckService.getVersionCode("com.caltevo.alarm.saharkhiz");
				// -1 means the store reports no newer version
				if (versionCode != -1) {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
			        builder.setTitle(R.string.new_version_arrived_title);
			        builder.setMessage(R.string.new_version_arrived_message);
			        builder.setPositiveButton(R.string.update_to_latest_version,
			    			new DialogInterface.OnClickListener() {
			    				@Override
			    				public void onClick(DialogInterface dialog, int which) {
			    					// go to this application page in store
			    					openAppPage();
			    				}
			    			});
			        AlertDialog dialog = builder.create();
			        dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// One query per binding: unbinding here releases the service and the context.
			context.unbindService(this);
			Log.e(TAG, "onServiceConnected(): Connected");
	    }
	    
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	    	// Called only if the service process dies while still bound; an explicit unbindService
	    	// does not trigger it.
	    	updateCheckService = null;
			Log.e(TAG, "onServiceDisconnected(): Disconnected");
	    }
	}
	
	
	/**
	 * Connection used by bindVersionCheck. Unlike UpdateCheckConnection, it opens the app page
	 * without asking and shows a toast on failure.
	 */
	public class VersionCheckConnection implements ServiceConnection {
		@Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
			updateCheckService = UpdateCheckService.Stub.asInterface(service);
			try {
				long versionCode = updateCheckService.getVersionCode("com.caltevo.alarm.saharkhiz");
				// A value of -1 means no newer version. Any other value shows the not-up-to-date
				// toast and opens the app page.
				if (versionCode == -1) {
					Toast.makeText(context, R.string.youAreUpToDate, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, R.string.youAreNOTUpToDate, Toast.LENGTH_LONG).show();
					// go to this application page in store
					openAppPage();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.check_update_failed, Toast.LENGTH_LONG).show();
			}
			// Unbinds after the single query, whether it succeeded or threw.
			context.unbindService(this);
			Log.e(TAG, "onServiceConnected(): Connected");
	    }
	    
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
	    	updateCheckService = null;
			Log.e(TAG, "onServiceDisconnected(): Disconnected");
	    }
	}
	
	/**
	 * marketService is non-null only while this connection is up, and is reset on disconnect.
	 */
	ServiceConnection connection = new ServiceConnection() {
	    @Override
	    public void onServiceConnected(ComponentName name, IBinder service) {
	    	marketService = MarketService.Stub.asInterface(service);
	    }
	    
	    @Override
	    public void onServiceDisconnected(ComponentName name) {
		marketService = null;
	    }
	};
	
	/**
	 * Compares the package name of each installed application with the myPackage resource and
	 * stops at the first match; returns false if none matches.
	 */
	public boolean isMyPackageInstalled() {
	    PackageManager pm = context.getPackageManager();
	    List<ApplicationInfo> packages = pm.getInstalledApplications(0);
	    for(ApplicationInfo packageInfo : packages) {
	    	if(packageInfo.packageName.equals(context.getString(R.string.myPackage))) return true;
	    }
	    return false;
	}
}
