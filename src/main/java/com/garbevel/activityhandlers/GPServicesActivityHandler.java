/*
 * Forwards main-activity lifecycle events to the shared GameHelper in ServicesBase. onCreate
 * builds the helper for the activity, requests the games and plus clients, and attaches the
 * logging-only default sign listener; start and stop are passed on to the helper. Every activity
 * result goes to the helper, and results carrying the +1 request code also go to
 * PlusOneButtonCallback. onCreate has to run first, since the other handlers dereference
 * ServicesBase.mHelper; pause, resume and destroy do nothing.
 */
package com.garbevel.activityhandlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbevel.GarbevelMainActivity;
import com.garbevel.gps.GameHelper;
import com.garbevel.gps.ServicesBase;

public class GPServicesActivityHandler implements GarbevelMainActivity.ActivityListener {
	
	/**
	 * Client mask passed to GameHelper.setup. It is overwritten with games and plus in onCreate.
	 */
	private int mRequestedClients = GameHelper.CLIENT_GAMES;
	private String mDebugTag = "GooglePlayServices";	
	private boolean mDebugLog = false;
	/**
	 * Passed to setup as extra scopes; onCreate's call without scopes sets it to an empty array
	 * through varargs.
	 */
	private String[] mAdditionalScopes;
	
	protected void setRequestedClients(int requestedClients, String... additionalScopes) {
		mRequestedClients = requestedClients;
		mAdditionalScopes = additionalScopes;
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		ServicesBase.mHelper.onActivityResult(requestCode, resultCode, data);	
		if (requestCode == ServicesBase.PLUS_ONE_REQUEST_CODE) {
			ServicesBase.PlusOneButtonCallback(resultCode);
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
    			
		// Sets the mask to games plus the plus client, replacing the field's initial games-only
		// value.
		setRequestedClients(GameHelper.CLIENT_GAMES | GameHelper.CLIENT_PLUS);
		
		ServicesBase.mHelper = new GameHelper(activity);		
		// mDebugLog is false and nothing here changes it, so this branch does not run as written.
		if (mDebugLog) {
			ServicesBase.mHelper.enableDebugLog(mDebugLog, mDebugTag);
		}
		ServicesBase.mHelper.setup(ServicesBase.mSignListener, mRequestedClients, mAdditionalScopes);
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		ServicesBase.mHelper.onStart(activity);		
	}

	@Override
	public void onStop(Activity activity) {
		ServicesBase.mHelper.onStop();		
	}

	@Override
	public void onPause(Activity activity) {		
	}

	@Override
	public void onResume(Activity activity) {		
	}

}
