package lorvilix.usion;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Host setting (robolectric.properties): Robolectric's TabActivity hands out a TabHost of its own;
 * this one hands out the layout's android:id/tabhost, as the platform does (the tabs stay Robolectric's).
 */
@Implements(TabActivity.class)
public class TabActivityShadow extends ShadowActivityGroup {
	@RealObject TabActivity activity;

	@Implementation
	protected TabHost getTabHost() {
		return (TabHost) activity.findViewById(android.R.id.tabhost);
	}
}
