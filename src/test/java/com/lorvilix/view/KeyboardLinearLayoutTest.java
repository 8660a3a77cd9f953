/*
 * Two checks of KeyboardLinearLayout's size watching. A bare layout must report a state code on
 * each change of height. On the login screen, the link below the form must be GONE while the
 * bottom of the window is taken, and visible again once it is freed.
 */
package com.lorvilix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardLinearLayoutTest {

	@Test
	public void shrinkingLayoutMeansKeyboardShownAndGrowingBackHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		KeyboardLinearLayout layout = new KeyboardLinearLayout(activity);
		final List<Integer> states = new ArrayList<Integer>();
		layout.setKeyboardListener(new KeyboardListener() {
			public void onKeyboardStateChanged(int state) {
				states.add(state);
			}
		});
		// The heights go 800, then 500, then back to 800; the listener must receive -1, -3 and -2
		// in exactly that order, one code per layout.
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		assertEquals(java.util.Arrays.asList(-1, -3, -2), states);
	}

	@Test
	@Config(application = lorvilix.usion.app.UsionApplication.class)
	public void theLoginScreenHidesItsLinksWhileTheKeyboardIsUp() {
		Activity login = Robolectric.buildActivity(lorvilix.usion.activity.LoginActivity.class).setup().get();
		View forgot = login.findViewById(lorvilix.usion.R.id.retrieveip);
		View window = login.findViewById(android.R.id.content);
		window.setPadding(0, 0, 0, 200); // the keyboard takes the bottom of the window
		// Idling lets the layout pass run, so the layout sees the smaller height and its listener
		// hides the link before the assertion.
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, forgot.getVisibility());
		window.setPadding(0, 0, 0, 0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, forgot.getVisibility());
	}
}
