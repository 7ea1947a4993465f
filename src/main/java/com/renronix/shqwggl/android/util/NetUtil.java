/*
 * Network helpers. checkNet reports whether an active network exists and is available. warnWin
 * uses that result to show or hide a caller's warning view, and makes a tap on the view open the
 * system settings through openSetting. broadcastReceiverRegister subscribes a given receiver to
 * connectivity-change broadcasts.
 */
package com.renronix.shqwggl.android.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

public class NetUtil {
	public static void openSetting(Context pContext) {
		
		Intent intent;   
		
		// Build.VERSION.SDK is the API level as a string and is parsed before comparing. Level 11
		// and above opens the general settings screen; level 10 and below targets the wireless
		// settings activity directly.
		String sdkVersion = Build.VERSION.SDK;   
		
		if(Integer.valueOf(sdkVersion) > Build.VERSION_CODES.GINGERBREAD_MR1) {
			
			intent = new Intent(Settings.ACTION_SETTINGS);   
			
		} else {   
			
			intent = new Intent();   
			
			ComponentName comp = new ComponentName("com.android.settings","com.android.settings.WirelessSettings");
			intent.setComponent(comp);   
			
			intent.setAction(Intent.ACTION_VIEW);   
		}   
		pContext.startActivity(intent);   
	}
	public static void broadcastReceiverRegister(Context mContext, BroadcastReceiver connectionReceiver) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mContext.registerReceiver(connectionReceiver, intentFilter);
	}
	public static boolean checkNet(Context pContext)   {
		
		ConnectivityManager conMan = (ConnectivityManager)pContext.getSystemService (Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo netInfo =conMan.getActiveNetworkInfo();
		
		// With no active network, for example in airplane mode, getActiveNetworkInfo returns null,
		// which counts as offline.
		if (netInfo == null) {
			
			return false;
		} else {
		
			return netInfo.isAvailable();
		}
		
	}
	public static void warnWin(View view,final Context pContext)   {
		// Connectivity is checked once, when the method is called, so the view stays as it is
		// until warnWin runs again. When online the view is set to GONE, so it takes up no layout
		// space.
		if (!checkNet(pContext))
		{
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openSetting(pContext);
				}
			});
		}else
		{
			view.setVisibility(View.GONE);
		}
	}
}
