/*
 * Launches the main activity with one Google account on the device and checks through ServicesBase
 * that creating it prepares a games client and a plus client but no app state client, that start
 * signs in and that stop signs out.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.garbevel.GarbevelMainActivity;
import com.garbevel.gps.ServicesBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GarbevelMainActivityTest {
	@Test
	public void launchRunsPlayServicesHandlerThroughLifecycle() {
		// Without a Google account, connecting fails and start would not sign in.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		ActivityController<GarbevelMainActivity> controller = Robolectric.buildActivity(GarbevelMainActivity.class).create();
		assertNotNull(ServicesBase.getGamesClient());
		assertNotNull(ServicesBase.getPlusClient());
		assertNull(ServicesBase.getAppStateClient());
		// Creation alone connects nothing; connecting begins on start.
		assertFalse(ServicesBase.isSignedIn());

		controller.start();
		assertTrue(ServicesBase.isSignedIn());

		controller.stop();
		assertFalse(ServicesBase.isSignedIn());
	}
}
