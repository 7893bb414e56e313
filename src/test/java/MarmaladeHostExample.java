import com.garbevel.GarbevelMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the Marmalade host's part and no more. It launches GarbevelMainActivity, creates
 * the two extension objects as the engine's native side does, calls a few of their methods and
 * prints what comes back. Not part of the test run; start it with
 * mvn -q test -Dtest=MarmaladeHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class MarmaladeHostExample {
	@Test
	public void run() {
		// Launches the activity first, as the host does, before any extension object is created.
		Robolectric.buildActivity(GarbevelMainActivity.class).setup();

		ExpansionFiles expansionFiles = new ExpansionFiles();
		// Registers main file version 1 at 1024 bytes. It counts as delivered only if a file of
		// exactly that size is already saved.
		expansionFiles.ExpansionFilesAddFile(true, 1, 1024);
		System.out.println("Expansion main path: " + expansionFiles.ExpansionFilesMainPath());
		System.out.println("Expansion files delivered: " + expansionFiles.ExpansionFilesDelivered());

		GooglePlayServices services = new GooglePlayServices() {
			@Override
			public void GoodlePlayServicesSign_Callback(boolean flag) {
				System.out.println("Sign-in callback: " + flag);
			}
		};
		System.out.println("Signed in: " + services.isSignedIn());
		// No Google account is added here, so this sign-in cannot connect.
		services.GoodlePlayServicesSignIn();
		System.out.println("Signed in after the sign-in request: " + services.isSignedIn());
	}
}
