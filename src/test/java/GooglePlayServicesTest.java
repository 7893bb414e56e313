/*
 * Exercises the Play services facade under Robolectric, recording each sign-in callback flag in
 * order. Sign-in with no Google account starts the add-account screen. Cancelling it reports false
 * and records SIGN_IN_REQUIRED with RESULT_CANCELED. A retry after adding an account, with
 * RESULT_OK as the result, reports true. Further tests check that achievements unlocked while
 * signed out are dropped, and that the +1 button connects on its first click, launches on its
 * second and stays hidden after a result. A last test checks that scopes and alerts pass through
 * ServicesBase.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.garbevel.GarbevelMainActivity;
import com.garbevel.gps.GameHelper;
import com.garbevel.gps.ServicesBase;
import com.google.android.gms.common.ConnectionResult;
import com.ideaworks3d.marmalade.LoaderAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayServicesTest {
	/**
	 * Filled by the overridden callback: true for success and false for failure, in the order of
	 * the calls.
	 */
	private final List<Boolean> mSignCallbacks = new ArrayList<Boolean>();
	private GarbevelMainActivity mActivity;
	private ShadowActivity mShadow;
	private GooglePlayServices mServices;

	@Before
	public void launch() {
		mActivity = Robolectric.buildActivity(GarbevelMainActivity.class).setup().get();
		mShadow = shadowOf(mActivity);
		mServices = new GooglePlayServices() {
			@Override
			public void GoodlePlayServicesSign_Callback(boolean flag) {
				mSignCallbacks.add(flag);
			}
		};
	}

	private void addGoogleAccount() {
		shadowOf(AccountManager.get(mActivity)).addAccount(new Account("player@example.com", "com.google"));
	}

	@Test
	public void signInResolvesFailureThenSucceedsAndSignsOut() {
		mServices.GoodlePlayServicesSignIn();
		// There is no account yet, so the connection fails and the resolution intent is the
		// add-account screen.
		ShadowActivity.IntentForResult resolution = mShadow.getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, resolution.intent.getAction());
		mShadow.receiveResult(resolution.intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(false), mSignCallbacks);
		GameHelper.SignInFailureReason reason = ServicesBase.getSignInError();
		assertEquals(ConnectionResult.SIGN_IN_REQUIRED, reason.getServiceErrorCode());
		assertEquals(Activity.RESULT_CANCELED, reason.getActivityResultCode());

		mServices.GoodlePlayServicesSignIn();
		resolution = mShadow.getNextStartedActivityForResult();
		// The account is added before the result arrives, so the reconnect after RESULT_OK
		// succeeds.
		addGoogleAccount();
		mShadow.receiveResult(resolution.intent, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(false, true), mSignCallbacks);
		assertTrue(mServices.isSignedIn());
		// The success path clears the failure reason left by the cancelled first attempt.
		assertFalse(ServicesBase.hasSignInError());

		// Already signed in: the callback comes at once, with nothing started.
		mServices.GoodlePlayServicesSignIn();
		assertEquals(Arrays.asList(false, true, true), mSignCallbacks);
		assertNull(mShadow.getNextStartedActivityForResult());

		mServices.GoodlePlayServicesSignOut();
		assertFalse(mServices.isSignedIn());
	}

	@Test
	public void achievementsUnlockOnlyWhileSignedIn() {
		// Sent before sign-in, so the achievements intent later lists only first_win.
		mServices.unlockAchievement("dropped_while_signed_out");
		addGoogleAccount();
		// With the account present, sign-in completes without a resolution, and showAchievements
		// then starts the achievements screen.
		mServices.GoodlePlayServicesSignIn();
		mServices.unlockAchievement("first_win");
		mServices.showAchievements();
		ShadowActivity.IntentForResult started = mShadow.getNextStartedActivityForResult();
		assertEquals(mServices.RC_UNUSED, started.requestCode);
		assertEquals(Arrays.asList("first_win"), started.intent.getStringArrayListExtra("unlocked"));
	}

	@Test
	public void plusOneButtonConnectsLaunchesAndStaysHiddenAfterResult() {
		addGoogleAccount();
		String url = "https://example.com/game";
		mServices.showPlusOneButton(true, 40, 60, url);
		FrameLayout layout = LoaderAPI.getFrameLayout();
		assertEquals(1, layout.getChildCount());
		View button = layout.getChildAt(0);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals(40f, button.getX(), 0f);
		assertEquals(60f, button.getY(), 0f);

		// The plus client is not connected yet, so this first click only connects it and starts
		// nothing.
		button.performClick();
		assertTrue(ServicesBase.getPlusClient().isConnected());
		assertNull(mShadow.getNextStartedActivityForResult());

		// Now that the client is connected, the click starts the +1 intent with the URL as its
		// data.
		button.performClick();
		ShadowActivity.IntentForResult plusOne = mShadow.getNextStartedActivityForResult();
		assertEquals(ServicesBase.PLUS_ONE_REQUEST_CODE, plusOne.requestCode);
		assertEquals(url, plusOne.intent.getDataString());

		mShadow.receiveResult(plusOne.intent, Activity.RESULT_OK, null);
		// The button is hidden once the +1 result arrives.
		assertEquals(View.INVISIBLE, layout.getChildAt(0).getVisibility());
		// Showing the button again reuses the single existing button and keeps it invisible.
		mServices.showPlusOneButton(true, 40, 60, url);
		assertEquals(1, layout.getChildCount());
		assertEquals(View.INVISIBLE, layout.getChildAt(0).getVisibility());
	}

	@Test
	public void facadeGivesScopesAndShowsAlert() {
		// The games and plus.login scopes, in that order, for the requested games and plus clients
		// with no extra scopes.
		assertEquals("https://www.googleapis.com/auth/games https://www.googleapis.com/auth/plus.login", ServicesBase.getScopes());
		ServicesBase.showAlert("Sign-in failed");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Sign-in failed", shadowOf(dialog).getMessage());
	}
}
