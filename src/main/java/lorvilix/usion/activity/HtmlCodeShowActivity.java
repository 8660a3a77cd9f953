/*
 * Shows the html string extra in a TextView as plain text, so the raw markup is displayed rather
 * than rendered, and closes when cancel is tapped.
 */
package lorvilix.usion.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import lorvilix.usion.R;

/**
 * HTML源码显示界面
 */
public class HtmlCodeShowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_html_code);
		final String html = getIntent().getStringExtra("html");
		final TextView textViewHtml = (TextView) this
				.findViewById(R.id.tv_html_code);
		textViewHtml.setText(html);
	}

	public void onClickCancel(View v) {
		finish();
	}
}
