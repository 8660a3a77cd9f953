/*
 * Checks that a time-tick broadcast starts XmppService while UsionApplication.serviceEnabled is
 * set, and that a connectivity broadcast with no active network clears that flag so the next tick
 * starts nothing. The steps share the application object and the static flag, so their order
 * matters: the second tick proves something only after the network receiver has run.
 */
package lorvilix.usion.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import lorvilix.usion.app.UsionApplication;
import lorvilix.usion.util.ChatUtils;
import lorvilix.usion.xmppmanager.XmppService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The time-tick receiver restarts the service; losing the network stops it doing so. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRestartReceiversTest {

	@Test
	public void timeTickRestartsTheServiceUntilTheNetworkGoes() {
		Application app = RuntimeEnvironment.getApplication();
		// The flag is static and can outlive earlier tests, so it is set here rather than assumed.
		UsionApplication.serviceEnabled = true;
		new TimeTickBroadcastReceiver().onReceive(app, new Intent("usion.intent.action.TIME_TICK"));
		assertEquals(XmppService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// The user is marked logged in before the network is dropped, the state in which the
		// network receiver is expected to clear the flag.
		ChatUtils.setLoggedIn(app, true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		new NetworkBroadcast().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(UsionApplication.serviceEnabled);
		new TimeTickBroadcastReceiver().onReceive(app, new Intent("usion.intent.action.TIME_TICK"));
		// getNextStartedService pops the queue, and the first start was already taken by the
		// earlier assertion, so null means the second tick started nothing.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
