/*
 * Shows the stored receive-file count from the user's own preferences file and opens an edit
 * dialog when its row is tapped.
 */
package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;
import lorvilix.usion.util.ChatUtils;

public class TrafficControlActivity extends UsionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_control);
		TextView count = (TextView) findViewById(R.id.tv_size);
		SharedPreferences preference = getSharedPreferences(
				ChatUtils.getUserJid(context), Context.MODE_APPEND);
		// The preferences file is named after the user's JID; 5 is shown when SETRECEIVEFILE was
		// never saved.
		int i = preference.getInt("SETRECEIVEFILE", 5);
		count.setText(String.valueOf(i));
		View limit = findViewById(R.id.ll_set_receive_file);
		// The listener is given the count view as well as the activity.
		limit.setOnClickListener(new ReceiveFileCountDialogListener(this, count));
	}
}
