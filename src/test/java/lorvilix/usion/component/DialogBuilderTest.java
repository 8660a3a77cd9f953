/*
 * Checks the dialogs built by DialogBuilder, and LoadingDialog. One StringBuilder records which
 * callbacks run. It shows that the negative button only closes the dialog, and that a dialog with
 * only a positive button hides the negative one. A loading dialog shows its message text.
 */
package lorvilix.usion.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import lorvilix.usion.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogBuilderTest {

	@Test
	public void confirmRunsOnlyItsOwnCallbackAndLoadingShowsItsMessage() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Each callback appends its own word, so the final text shows which callbacks ran and in
		// what order.
		final StringBuilder calls = new StringBuilder();
		// The no-argument setNegativeButton gets no callback, so pressing it can only close the
		// dialog.
		ConfirmDialog confirm = new DialogBuilder(activity).setTitle("删除").setMessage("确定删除?")
				.setPositiveButton("好", new DialogCallback() {
					public void onAction() { calls.append("yes"); }
				}).setNegativeButton().show();
		assertEquals("确定删除?", ((TextView) confirm.findViewById(R.id.message_text)).getText().toString());
		assertEquals(View.VISIBLE, confirm.findViewById(R.id.negativeButton).getVisibility());
		confirm.findViewById(R.id.negativeButton).performClick();
		assertFalse(confirm.isShowing());
		// The positive callback must not have run when the negative button closed the dialog.
		assertEquals("", calls.toString());

		ConfirmDialog notice = new DialogBuilder(activity).setMessage("完成")
				.setPositiveButton(new DialogCallback() {
					public void onAction() { calls.append("ok"); }
				}).show();
		// Without setNegativeButton, the negative button is hidden.
		assertEquals(View.GONE, notice.findViewById(R.id.negativeButton).getVisibility());
		notice.findViewById(R.id.positiveButton).performClick();
		// The builder was empty after the first dialog, so the text is exactly this dialog's word.
		assertEquals("ok", calls.toString());

		LoadingDialog loading = new LoadingDialog(activity, "加载中");
		loading.show();
		assertTrue(loading.isShowing());
		assertEquals("加载中", ((TextView) loading.findViewById(R.id.message_text)).getText().toString());
	}
}
