/*
 * Shows a fixed info screen whose title and text switch to the task description when the "type"
 * extra matches MSG_TYPE[8].
 */
package lorvilix.usion.activity;

import lorvilix.usion.R;
import android.os.Bundle;
import android.widget.TextView;

import lorvilix.usion.entity.Msg;

/**
 * 信封说明，任务说明
 */
public class MailTaskInfoActivity extends UsionActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_task_info);
		String type = getIntent().getStringExtra("type");
		TextView titleTextView = (TextView) findViewById(R.id.tv_title);
		TextView textView = (TextView) findViewById(R.id.tv_content);

		// The task texts are used only when the type is not "personalMail" and equals MSG_TYPE[8],
		// ignoring case. Otherwise the layout's own texts remain.
		if (!"personalMail".equalsIgnoreCase(type) && Msg.MSG_TYPE[8].equalsIgnoreCase(type)) {
			titleTextView.setText(R.string.info_task_title);
			textView.setText(R.string.info_task_content);
		}
	}
}
