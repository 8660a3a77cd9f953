package lorvilix.usion.app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsionApplicationTest {
	@Test
	public void startLoadsTheFaceMapInFileOrder() {
		UsionApplication app = UsionApplication.getInstance();
		assertEquals(8, app.getFaceMap().size());
		assertEquals(":0)", app.getFaceMap().keySet().iterator().next());
	}
}
