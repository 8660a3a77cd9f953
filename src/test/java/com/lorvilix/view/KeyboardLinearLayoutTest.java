package com.lorvilix.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		layout.layout(0, 0, 480, 800);
		assertEquals(java.util.Arrays.asList(-1, -3, -2), states);
	}
}
