package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorvilix.usion.R;

/** Job 5: a page's HTML source is shown as text, not rendered, and cancel closes the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlCodeShowActivityTest {

	@Test
	public void showsTheSourceAsTextAndCancelCloses() {
		String html = "<html><body><b>flow</b></body></html>";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlCodeShowActivity.class)
				.putExtra("html", html);
		HtmlCodeShowActivity activity = Robolectric.buildActivity(HtmlCodeShowActivity.class, intent).setup().get();
		assertEquals(html, ((TextView) activity.findViewById(R.id.tv_html_code)).getText().toString());
		activity.onClickCancel(null);
		assertTrue(activity.isFinishing());
	}
}
