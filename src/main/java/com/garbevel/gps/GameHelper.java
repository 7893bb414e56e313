/*
 * Signs in to up to three Play services clients chosen by a bit mask, connecting them one at a
 * time: connectNextClient connects the first client that is not yet connected, and each
 * onConnected calls it again until all are connected and the listener hears onSignInSucceeded.
 * Failures arrive in onConnectionFailed. During automatic sign-in from onStart the listener is
 * only told, while a user-initiated sign-in starts the resolution activity with RC_RESOLVE and
 * then continues or gives up in onActivityResult. The user-initiated flag, the last
 * ConnectionResult and the failure reason carry state between these steps. setup must run before
 * any other call, since it sets the listener and creates the clients.
 */
package com.garbevel.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs the player in to the requested Google Play services clients, connecting them one after
 * the other, and tells the listener of every sign-in result.
 */
public class GameHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {
	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * Why a sign-in failed: the service's error code and the result code of the activity that was
	 * to resolve it (NO_ACTIVITY_RESULT_CODE when none ran).
	 */
	public static class SignInFailureReason {
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		private final int mServiceErrorCode;
		private final int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		public int getActivityResultCode() {
			return mActivityResultCode;
		}
	}

	/**
	 * Bit flags that are combined with |. For example, CLIENT_GAMES | CLIENT_PLUS is 3, which
	 * creates a GamesClient and a PlusClient and no AppStateClient.
	 */
	public static final int CLIENT_GAMES = 1;
	public static final int CLIENT_PLUS = 2;
	public static final int CLIENT_APPSTATE = 4;

	/**
	 * Request code of the activity that resolves a failed connection.
	 */
	public static final int RC_RESOLVE = 9001;

	/**
	 * Must be set by setup before any sign-in, because the success and failure paths call it
	 * directly.
	 */
	public GameHelperListener mListener = null;

	private Activity mActivity;
	private int mRequestedClients = 0;
	/**
	 * Appended after the client scopes in getScopesArray.
	 */
	private String[] mAdditionalScopes = new String[0];
	private GamesClient mGamesClient = null;
	private PlusClient mPlusClient = null;
	private AppStateClient mAppStateClient = null;

	/**
	 * True from beginUserInitiatedSignIn until success or giveUp; onConnectionFailed uses it to
	 * decide whether a failure is resolved or only reported.
	 */
	private boolean mUserInitiatedSignIn = false;
	private ConnectionResult mConnectionResult = null;
	private SignInFailureReason mSignInFailureReason = null;
	/**
	 * Taken from the latest non-null connection hint; an earlier id stays when a later hint is
	 * null.
	 */
	private String mInvitationId = null;

	private boolean mDebugLog = false;
	private String mDebugTag = "GameHelper";

	public GameHelper(Activity activity) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled, String tag) {
		mDebugLog = enabled;
		mDebugTag = tag;
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(mDebugTag, message);
		}
	}

	public void setup(GameHelperListener listener, int clientsToUse, String... additionalScopes) {
		mListener = listener;
		mRequestedClients = clientsToUse;
		mAdditionalScopes = additionalScopes;
		if ((clientsToUse & CLIENT_GAMES) != 0) {
			mGamesClient = new GamesClient(mActivity, this, this);
		}
		if ((clientsToUse & CLIENT_PLUS) != 0) {
			mPlusClient = new PlusClient(mActivity, this, this);
		}
		if ((clientsToUse & CLIENT_APPSTATE) != 0) {
			mAppStateClient = new AppStateClient(mActivity, this, this);
		}
		debugLog("Setup for clients " + clientsToUse + " with scopes " + getScopes());
	}

	/**
	 * Scopes come in a fixed order: games, plus, app state, then the extra scopes. With mask 3 and
	 * no extras this gives games followed by plus.login, which is the space-joined pair the facade
	 * test expects.
	 */
	public String[] getScopesArray() {
		List<String> scopes = new ArrayList<String>();
		if ((mRequestedClients & CLIENT_GAMES) != 0) {
			scopes.add(Scopes.GAMES);
		}
		if ((mRequestedClients & CLIENT_PLUS) != 0) {
			scopes.add(Scopes.PLUS_LOGIN);
		}
		if ((mRequestedClients & CLIENT_APPSTATE) != 0) {
			scopes.add(Scopes.APP_STATE);
		}
		for (String scope : mAdditionalScopes) {
			scopes.add(scope);
		}
		return scopes.toArray(new String[scopes.size()]);
	}

	public String getScopes() {
		return TextUtils.join(" ", getScopesArray());
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public PlusClient getPlusClient() {
		return mPlusClient;
	}

	public AppStateClient getAppStateClient() {
		return mAppStateClient;
	}

	/**
	 * The requested clients, in the order they connect.
	 */
	private List<GooglePlayServicesClient> requestedClients(int whichClients) {
		List<GooglePlayServicesClient> clients = new ArrayList<GooglePlayServicesClient>();
		if (mGamesClient != null && (whichClients & CLIENT_GAMES) != 0) {
			clients.add(mGamesClient);
		}
		if (mPlusClient != null && (whichClients & CLIENT_PLUS) != 0) {
			clients.add(mPlusClient);
		}
		if (mAppStateClient != null && (whichClients & CLIENT_APPSTATE) != 0) {
			clients.add(mAppStateClient);
		}
		return clients;
	}

	public boolean isSignedIn() {
		List<GooglePlayServicesClient> clients = requestedClients(mRequestedClients);
		for (GooglePlayServicesClient client : clients) {
			if (!client.isConnected()) {
				return false;
			}
		}
		// With no clients requested the loop passes, and the empty check makes that case count as
		// signed out.
		return !clients.isEmpty();
	}

	/**
	 * Automatic sign-in: a failure is remembered and told to the listener, but not resolved.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		mUserInitiatedSignIn = false;
		debugLog("onStart: connecting clients");
		// If every requested client is already connected, this reports success at once.
		connectNextClient();
	}

	public void onStop() {
		debugLog("onStop: disconnecting clients");
		disconnectClients(mRequestedClients);
	}

	private void disconnectClients(int whichClients) {
		for (GooglePlayServicesClient client : requestedClients(whichClients)) {
			client.disconnect();
		}
	}

	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			// The native side waits for one callback, even when there is nothing to do.
			debugLog("beginUserInitiatedSignIn: already signed in");
			mListener.onSignInSucceeded();
			return;
		}
		// Set before connecting, so a failure during this call goes to resolution.
		mUserInitiatedSignIn = true;
		connectNextClient();
	}

	/**
	 * Connects the first requested client that is not connected; when all are, sign-in has
	 * succeeded.
	 */
	private void connectNextClient() {
		// Returns after starting one connect; the next step arrives through onConnected, which
		// calls back here. With two clients: connect the first, onConnected, connect the second,
		// onConnected, all connected, success.
		for (GooglePlayServicesClient client : requestedClients(mRequestedClients)) {
			if (!client.isConnected()) {
				client.connect();
				return;
			}
		}
		debugLog("All clients connected");
		// Clearing these makes hasSignInError false after a success that follows a failure.
		mConnectionResult = null;
		mSignInFailureReason = null;
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if (connectionHint != null) {
			mInvitationId = connectionHint.getString(GamesClient.EXTRA_INVITATION);
		}
		connectNextClient();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("Connection failed with error " + result.getErrorCode());
		// Kept so that giveUp can read its error code after the resolution activity returns.
		mConnectionResult = result;
		// An automatic failure leaves mSignInFailureReason unchanged, so hasSignInError reflects
		// only the failures of user-initiated sign-ins.
		if (!mUserInitiatedSignIn) {
			mListener.onSignInFailed();
		} else if (result.hasResolution()) {
			// The outcome of this activity comes back through onActivityResult with RC_RESOLVE.
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			giveUp(SignInFailureReason.NO_ACTIVITY_RESULT_CODE);
		}
	}

	private void giveUp(int activityResultCode) {
		// Reads the result stored by onConnectionFailed. For example, a cancelled add-account
		// screen gives SIGN_IN_REQUIRED together with RESULT_CANCELED.
		mSignInFailureReason = new SignInFailureReason(mConnectionResult.getErrorCode(), activityResultCode);
		mUserInitiatedSignIn = false;
		mListener.onSignInFailed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes belong to other screens and are ignored.
		if (requestCode != RC_RESOLVE) {
			return;
		}
		debugLog("Resolution finished with result " + resultCode);
		if (resultCode == Activity.RESULT_OK) {
			// Connecting resumes with the client that failed, since it is still the first one not
			// connected; the flag is still true, so a second failure is resolved again.
			connectNextClient();
		} else {
			giveUp(resultCode);
		}
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public void signOut() {
		if (mGamesClient != null && mGamesClient.isConnected()) {
			// Only the games client is signed out, and only when it is connected; all requested
			// clients are then disconnected.
			mGamesClient.signOut();
		}
		disconnectClients(mRequestedClients);
	}

	public void reconnectClients(int whichClients) {
		// Each chosen client is disconnected and then connected in turn; a failed connect reaches
		// onConnectionFailed inside the loop, and the later clients still reconnect.
		for (GooglePlayServicesClient client : requestedClients(whichClients)) {
			client.disconnect();
			client.connect();
		}
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public void showAlert(String title, String message) {
		// Uses the activity from the latest onStart, or from the constructor; the dialog's single
		// OK button only dismisses it.
		new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).create().show();
	}

	public void showAlert(String message) {
		showAlert(null, message);
	}
}
