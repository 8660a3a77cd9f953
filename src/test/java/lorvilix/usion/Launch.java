package lorvilix.usion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start in Robolectric, its host here: the Application from the manifest, then the
 * launcher activity and the screens it leads to, with the main looper running. Saves a PNG of
 * each screen shown under target/screens. The stand-in servers (stubs/server) start first, on this
 * machine, and the app is pointed at them. Run: mvn -q test-compile exec:exec@start
 */
public class Launch {

	public static void main(String[] args) throws Exception {
		stubserver.StubServer.shared();
		Result result = JUnitCore.runClasses(Host.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Host {

		@Test
		public void run() throws Exception {
			Application app = RuntimeEnvironment.getApplication();
			System.out.println("Application: " + app.getClass().getName());
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			File dir = new File("target/screens");
			dir.mkdirs();
			for (int i = 0; intent != null && i < 6; i++) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, intent).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				File png = new File(dir, i + "-" + type.getSimpleName() + ".png");
				save(activity.getWindow().getDecorView(), png);
				System.out.println("Screen: " + type.getName() + " -> " + png);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
				intent = shadowOf(app).getNextStartedActivity();
			}
		}

		private static void save(View view, File file) throws Exception {
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
					Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
