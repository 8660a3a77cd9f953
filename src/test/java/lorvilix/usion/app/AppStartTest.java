/*
 * Starts the real application from the manifest, then builds the launcher activity from the
 * package's launch intent and checks it stays open.
 */
package lorvilix.usion.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import lorvilix.usion.activity.FlashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationFromTheManifestThenTheLauncherComesUp() {
		Application app = RuntimeEnvironment.getApplication();
		// With no application set in the config, Robolectric builds the manifest's class, and
		// getInstance must return that same object.
		assertSame(app, UsionApplication.getInstance());
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(FlashActivity.class.getName(), launch.getComponent().getClassName());
		FlashActivity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
		assertFalse(flash.isFinishing());
	}
}
