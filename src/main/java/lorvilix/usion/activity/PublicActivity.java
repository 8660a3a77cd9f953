/*
 * Shows the activity_change_password layout and passes clicks on its action text to a
 * ChatStartClickListener bound to this activity.
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.os.Bundle;
import android.widget.TextView;

public class PublicActivity extends UsionActivity {
	
	TextView actionView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		actionView = (TextView)findViewById(R.id.action_text);
		actionView.setOnClickListener(new ChatStartClickListener(this));
	}	
	
}
