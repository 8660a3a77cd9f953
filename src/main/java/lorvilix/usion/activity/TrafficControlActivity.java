package lorvilix.usion.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.util.ChatUtils;

public class TrafficControlActivity extends UsionActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903144);
		TextView count = (TextView) findViewById(2131493391);
		SharedPreferences preference = getSharedPreferences(
				ChatUtils.getUserJid(context), Context.MODE_APPEND);
		int i = preference.getInt("SETRECEIVEFILE", 5);
		count.setText(String.valueOf(i));
		View limit = findViewById(2131493388);
		limit.setOnClickListener(new ReceiveFileCountDialogListener(this, count));
	}
}
