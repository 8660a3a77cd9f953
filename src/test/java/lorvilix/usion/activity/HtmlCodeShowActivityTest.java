/*
 * Opens HtmlCodeShowActivity with a hundred-paragraph "html" extra and checks that the TextView
 * holds the markup unchanged, that its parent scrolls down to the end, and that clicking the first
 * child of the parent's own parent finishes the activity.
 */
package lorvilix.usion.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import lorvilix.usion.R;

/** A page's HTML source is shown as text, not rendered, scrolls to its end, and 关闭 closes the view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HtmlCodeShowActivityTest {

	@Test
	public void showsTheSourceAsTextThatScrollsAndCloseCloses() {
		// A hundred lines make the text taller than the screen, so the view can scroll before the
		// jump and cannot after scrolling by the text's full height.
		StringBuilder html = new StringBuilder("<html><body>\n");
		for (int i = 0; i < 100; i++) {
			html.append("<p><b>flow</b> ").append(i).append("</p>\n");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlCodeShowActivity.class)
				.putExtra("html", html.toString());
		HtmlCodeShowActivity activity = Robolectric.buildActivity(HtmlCodeShowActivity.class, intent).setup().get();
		TextView code = (TextView) activity.findViewById(R.id.tv_html_code);
		assertEquals(html.toString(), code.getText().toString());
		View page = (View) code.getParent();
		assertTrue(page.canScrollVertically(1));
		page.scrollBy(0, code.getHeight());
		assertFalse(page.canScrollVertically(1));
		((ViewGroup) page.getParent()).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}
}
