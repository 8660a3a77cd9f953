/*
 * Shows the text passed in the "result" extra in a single text view; a missing extra leaves the
 * view empty.
 */
package lorvilix.usion.activity;

import android.os.Bundle;
import android.widget.TextView;

import lorvilix.usion.R;

public class ScannerResultActivity extends UsionActivity {
	
	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_result);
		resultText = (TextView) findViewById(R.id.result);
        String result = getIntent().getStringExtra("result");
        resultText.setText(result);
		
		
	}
	
}
