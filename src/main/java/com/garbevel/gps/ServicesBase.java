/*
 * Holds one process-wide GameHelper and exposes static pass-throughs to it, along with a +1 button
 * drawn over the loader's frame layout. Most methods dereference mHelper directly; only
 * enableDebugLog checks it for null. The +1 visibility, position and URL live in static fields:
 * ShowPlusOneButton stores them and calls InitPlusOneButton, which replaces any existing button
 * view and reapplies that state. Once a nonzero +1 result is saved in the "PlayServicesPrefs"
 * preferences, InitPlusOneButton keeps the button hidden. A +1 activity result arrives through
 * PlusOneButtonCallback, which saves the code and rebuilds the button.
 */
package com.garbevel.gps;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.ideaworks3d.marmalade.LoaderActivity;

public class ServicesBase {
	public static GameHelper mHelper;
    /**
     * Used both to launch the +1 intent and, in the activity handler, to recognise its result.
     */
    public static final int PLUS_ONE_REQUEST_CODE = 49670;
    /**
     * The default listener handed to GameHelper.setup; it only logs, and setupSignListener
     * replaces it.
     */
    public static GameHelper.GameHelperListener mSignListener = new GameHelper.GameHelperListener() {
		@Override
		public void onSignInFailed() {
			Log.i("GooglePlayServices", "SignIn is Failed");
		}

		@Override
		public void onSignInSucceeded() {
			Log.i("GooglePlayServices", "SignIn is Succeeded");
		}    	
    };	
    
    /**
     * Empty until the +1 button is shown with a URL; InitPlusOneButton passes it to initialize.
     */
    public static String mPlusOneButtonURL = "";
    
    public static GamesClient getGamesClient() {
    	return mHelper.getGamesClient();
    }
    
    public static AppStateClient getAppStateClient() {
    	return mHelper.getAppStateClient();
    }
    
    public static PlusClient getPlusClient() {
    	return mHelper.getPlusClient();
    }
    
    public static boolean isSignedIn() {
    	return mHelper.isSignedIn();
    }

    public static void beginUserInitiatedSignIn() {
    	mHelper.beginUserInitiatedSignIn();
    }
    
    public static void signOut() {
    	mHelper.signOut();
    }

    public static void setupSignListener(GameHelper.GameHelperListener listener) {
    	// Assigns the helper's field directly, so the new listener replaces the current one rather
    	// than joining it.
    	mHelper.mListener = listener;
    }
    
    public static void showAlert(String title, String message) {
    	mHelper.showAlert(title, message);
    }
    
    public static void showAlert(String message) {
    	mHelper.showAlert(message);    	
    }	

    /**
     * Enables debug logging
     */
    public static void enableDebugLog(boolean enabled, String tag) {
        if (mHelper != null) {
        	mHelper.enableDebugLog(enabled, tag);
        }        
    }

    public static String getInvitationId() {
        return mHelper.getInvitationId();
    }
    
    public static void reconnectClients(int whichClients) {
    	mHelper.reconnectClients(whichClients);
    }
    
    public static String getScopes() {
    	return mHelper.getScopes();
    }
    
    public static String[] getScopesArray() {
    	return mHelper.getScopesArray();
    }
    
    public static boolean hasSignInError() {
    	return mHelper.hasSignInError();
    }
    
    public static GameHelper.SignInFailureReason getSignInError() {
    	return mHelper.getSignInError();
    }
    
    public static void PlusOneButtonCallback(int result) {
    	Log.i("GooglePlayServices", "PlusOneButtonCallback + " + result);
    	// commit writes synchronously, so the saved code persists and InitPlusOneButton can read
    	// it back later, even after a restart.
    	SharedPreferences prefs = LoaderAPI.getActivity().getSharedPreferences("PlayServicesPrefs", android.content.Context.MODE_PRIVATE);
    	SharedPreferences.Editor ed = prefs.edit();
    	ed.putInt("PlusOneResult", result);  	
    	ed.commit();
    	
    	// With Android's result codes, a cancelled +1 (0) leaves visibility as it was, while
    	// RESULT_OK (-1) hides the button.
    	if (result != 0) {
    		mPlusOneButtonVisible = false;
    		Log.i("GooglePlayServices", "PlusOneButton is turn off.");
    	}
    	
    	InitPlusOneButton();
    }
    
    //Specify whether the Plus one button is visible and its position on screen
    private static boolean mPlusOneButtonVisible = false;
    private static int mPlusOneButtonX = 0;
    private static int mPlusOneButtonY = 0;
    protected static PlusOneButton mPlusOneButton = null;
    protected static void AddPlusOneButton(final PlusClient plusClient) {
    	Log.i("GooglePlayServices", "AddPlusOneButton {");
		FrameLayout.LayoutParams params;			
		LoaderActivity mainActivity = LoaderAPI.getActivity();
		FrameLayout mainlayout = LoaderAPI.getFrameLayout();
		// The old view is removed first so repeated calls do not stack buttons in the layout.
		if (mPlusOneButton != null) {
			mainlayout.removeView(mPlusOneButton);
		}

		// Without a plus client, the old view is still removed but no new one is created.
		if (plusClient != null) {			
			mPlusOneButton = new PlusOneButton(mainActivity);
			mPlusOneButton.setOnPlusOneClickListener(new PlusOneButton.OnPlusOneClickListener() {
				@Override
				public void onPlusOneClick(Intent intent) {
					Log.w("GooglePlayServices", "Plus one clicked");
					// A click made while disconnected only starts connecting; the +1 intent is
					// launched only on a click made while connected.
					if(!plusClient.isConnected()){
						plusClient.connect();
					} else {
						Activity mainActivity = LoaderAPI.getActivity();
						mainActivity.startActivityForResult(intent, PLUS_ONE_REQUEST_CODE);
					}
				}
			});
			// Full width and wrapped height; the on-screen position comes later from setX and setY
			// in InitPlusOneButton.
			params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			mainlayout.addView(mPlusOneButton, params);
			mainlayout.invalidate();
		}
		Log.i("GooglePlayServices", "} AddPlusOneButton");    	
    }
    
    protected static void InitPlusOneButton() {
    	SharedPreferences prefs = LoaderAPI.getActivity().getSharedPreferences("PlayServicesPrefs", android.content.Context.MODE_PRIVATE);
    	int res = prefs.getInt("PlusOneResult", 0);
    	// A saved nonzero result overrides the requested visibility, so ShowPlusOneButton(true, x,
    	// y) still yields a hidden button once a +1 has been recorded.
    	if (res != 0) {
    		mPlusOneButtonVisible = false;
    		Log.i("GooglePlayServices", "PlusOneButton already used.");
    	}
    	
    	PlusClient plusClient = mHelper.getPlusClient();    	
    	AddPlusOneButton(plusClient);
    	if (mPlusOneButton != null)
    	{
        	// Initialization happens after the view is added and uses the same request code the
        	// handler checks for.
        	mPlusOneButton.initialize(plusClient, mPlusOneButtonURL, PLUS_ONE_REQUEST_CODE);
        	mPlusOneButton.setVisibility(mPlusOneButtonVisible ? View.VISIBLE : View.INVISIBLE);
        	mPlusOneButton.setX(mPlusOneButtonX);
        	mPlusOneButton.setY(mPlusOneButtonY);    		
    	}
    	
    }
    
    public static void ShowPlusOneButton(boolean visible, int x, int y) {
    	// All three are stored before InitPlusOneButton, which reads them to place and show the
    	// button.
    	mPlusOneButtonVisible = visible;
    	mPlusOneButtonX = x;
    	mPlusOneButtonY = y;
    	
    	InitPlusOneButton();
    }
}
