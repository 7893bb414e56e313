/*
 * Wraps the static ServicesBase helper for a caller that also supplies the native sign-in
 * callback: sign-in, sign-out, achievements and the +1 button. Sign-in replaces the helper's
 * listener with mUserSignListener before starting, so the outcome reaches the native callback as
 * true or false. Achievement calls do nothing while signed out. All of these need
 * ServicesBase.mHelper, which GPServicesActivityHandler.onCreate creates.
 */
import android.app.Activity;
import android.util.Log;

import com.google.android.gms.games.GamesClient;
import com.ideaworks3d.marmalade.LoaderAPI;
import com.garbevel.gps.GameHelper;
import com.garbevel.gps.ServicesBase;

class GooglePlayServices {
	final int RC_UNUSED = 5001;
    
	/**
	 * Implemented in native code via JNI and called only from mUserSignListener.
	 */
	public native void GoodlePlayServicesSign_Callback(boolean flag);
	
	GooglePlayServices(){
	}
	
	public GameHelper.GameHelperListener mUserSignListener = new GameHelper.GameHelperListener(){
		@Override
		public void onSignInFailed() {
			Log.i("GooglePlayServices", "User SignIn is Failed");
			GoodlePlayServicesSign_Callback(false);
		}

		@Override
		public void onSignInSucceeded() {
			Log.i("GooglePlayServices", "User SignIn is Succeeded");
			GoodlePlayServicesSign_Callback(true);
		}    	
    };
    
    public void GoodlePlayServicesSignIn() {
    	// The listener must be installed before sign-in begins, or the result would go to the
    	// logging-only default listener instead.
    	ServicesBase.setupSignListener(mUserSignListener);
    	ServicesBase.beginUserInitiatedSignIn();
    }

    public void GoodlePlayServicesSignOut() {
    	ServicesBase.signOut();
    }

    public boolean isSignedIn() {
    	return ServicesBase.isSignedIn();
    }

    public void unlockAchievement(String idAchievement) {
    	if (isSignedIn()) {
    		GamesClient client = ServicesBase.getGamesClient();
    		client.unlockAchievement(idAchievement);
    	}
    }

    public void showAchievements() {
    	Activity mainActivity = LoaderAPI.getActivity();
		if (mainActivity != null) {
			
	    	if (isSignedIn()) {
	    		// The result for this request code comes back through the activity handler, which
	    		// passes every result to the helper.
	    		mainActivity.startActivityForResult(ServicesBase.getGamesClient().getAchievementsIntent(), RC_UNUSED);
	    	}
		}
    }

    public void showPlusOneButton(boolean visible, int x, int y, String plusOneButtonURL) {
    	Log.i("GooglePlayServices", "ShowPlusOneButton called");
    	// The URL is stored first because InitPlusOneButton, reached through ShowPlusOneButton,
    	// reads it when initializing the button.
    	ServicesBase.mPlusOneButtonURL = plusOneButtonURL;
    	ServicesBase.ShowPlusOneButton(visible, x, y);
    }
}
