/*
 * Chooses once in onCreate between set mode and unlock mode, each with its own layout. Both feed
 * LockPatternView results into onPatternDetected, which routes them by the setting flag. A pattern
 * is stored only as the SHA-1 hex digest of its cell digits, under "gesture" with "unlock" set
 * true, and unlocking compares digests. In set mode, firstPattern holds the first drawing and
 * confirmedPattern is set only when a second drawing matches it.
 */
package com.lorvilix.lockscreenmobilephone;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.security.MessageDigest;
import java.util.List;

import lorvilix.usion.R;

/**
 * The gesture lock. With no gesture saved yet (prefs "unlock" false) or with extra "change", it
 * asks for a new pattern twice and saves it; otherwise it asks for the saved pattern and returns
 * RESULT_OK when it matches. "Forgot" or too many wrong patterns return -2, on which the caller
 * asks for the login password. Settings live in the prefs file named by extra "sp_name".
 */
public class GestureActivity extends Activity implements LockPatternView.OnPatternListener {

	/** Result for "verify with the password instead". */
	public static final int RESULT_FORGOT = -2;
	static final int MIN_CELLS = 4;
	static final int MAX_ATTEMPTS = 5;

	SharedPreferences prefs;
	LockPatternView patternView;
	TextView headerText;
	TextView footerText;
	Button leftButton;
	Button rightButton;
	boolean setting;
	String firstPattern;
	String confirmedPattern;
	int failedAttempts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(getIntent().getStringExtra("sp_name"), Context.MODE_APPEND);
		// Set mode also applies when "unlock" is true but no "gesture" is saved, so unlock mode
		// never starts without a digest to compare against.
		setting = getIntent().getBooleanExtra("change", false) || !prefs.getBoolean("unlock", false)
				|| prefs.getString("gesture", null) == null;
		if (setting) {
			setContentView(R.layout.activity_gesture);
			headerText = (TextView) findViewById(R.id.header_text);
			patternView = (LockPatternView) findViewById(R.id.myLockPtternView);
			leftButton = (Button) findViewById(R.id.left_btn);
			rightButton = (Button) findViewById(R.id.right_btn);
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Before a first pattern exists, the left button cancels the screen; after
					// that, the same button starts the setting over.
					if (firstPattern == null) {
						setResult(RESULT_CANCELED);
						finish();
					} else {
						resetSetting();
					}
				}
			});
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// confirmedPattern is non-null here because the button is enabled only after a
					// matching second drawing, and resetSetting disables it again.
					prefs.edit().putString("gesture", confirmedPattern).putBoolean("unlock", true).commit();
					setResult(RESULT_OK);
					finish();
				}
			});
			resetSetting();
		} else {
			setContentView(R.layout.activity_unlock);
			headerText = (TextView) findViewById(R.id.unlock_header_text);
			((TextView) findViewById(R.id.unlock_summary_text)).setText(getIntent().getStringExtra("sp_name"));
			patternView = (LockPatternView) findViewById(R.id.myview2);
			patternView.setPathVisible(prefs.getBoolean("pattern", true));
			footerText = (TextView) findViewById(R.id.unlock_footer_text);
			findViewById(R.id.unlock_forget_text).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_FORGOT);
					finish();
				}
			});
			headerText.setText(R.string.gesture_unlock_draw);
		}
		patternView.setOnPatternListener(this);
	}

	void resetSetting() {
		firstPattern = null;
		confirmedPattern = null;
		patternView.clearPattern();
		headerText.setText(R.string.gesture_set_draw);
		leftButton.setText(R.string.gesture_cancel);
		rightButton.setEnabled(false);
	}

	@Override
	public void onPatternDetected(List<Integer> pattern) {
		if (setting) {
			onPatternSet(pattern);
		} else {
			onPatternUnlock(pattern);
		}
	}

	private void onPatternSet(List<Integer> pattern) {
		// A short pattern leaves firstPattern as it was; with MIN_CELLS at 4, three dots are
		// refused.
		if (pattern.size() < MIN_CELLS) {
			headerText.setText(getString(R.string.gesture_too_short, MIN_CELLS));
			patternView.setDisplayError(true);
			return;
		}
		String digest = digest(pattern);
		if (firstPattern == null) {
			firstPattern = digest;
			patternView.clearPattern();
			headerText.setText(R.string.gesture_set_again);
			leftButton.setText(R.string.gesture_retry);
		} else if (firstPattern.equals(digest)) {
			confirmedPattern = digest;
			headerText.setText(R.string.gesture_set_done);
			rightButton.setEnabled(true);
		} else {
			// A mismatch keeps firstPattern, so the user can try the second drawing again; the
			// retry button clears both patterns.
			headerText.setText(R.string.gesture_set_mismatch);
			patternView.setDisplayError(true);
		}
	}

	private void onPatternUnlock(List<Integer> pattern) {
		// A missing saved gesture cannot match, because digest never returns null.
		if (digest(pattern).equals(prefs.getString("gesture", null))) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		failedAttempts++;
		patternView.setDisplayError(true);
		// With MAX_ATTEMPTS at 5, the first four misses show 4, 3, 2 and 1 tries left, and the
		// fifth returns RESULT_FORGOT.
		if (failedAttempts >= MAX_ATTEMPTS) {
			setResult(RESULT_FORGOT);
			finish();
			return;
		}
		footerText.setText(getString(R.string.gesture_wrong, MAX_ATTEMPTS - failedAttempts));
	}

	@Override
	public void onBackPressed() {
		if (setting) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			// The locked app stays locked: back leaves it in the background.
			moveTaskToBack(true);
		}
	}

	/**
	 * Joins the cell numbers with no separator, so [0,4,8,5] becomes "0485", then hashes its UTF-8
	 * bytes with SHA-1 into 40 lowercase hex digits. Cells are single digits from 0 to 8, so each
	 * joined string comes from exactly one sequence.
	 */
	static String digest(List<Integer> pattern) {
		StringBuilder cells = new StringBuilder();
		for (Integer cell : pattern) {
			cells.append(cell);
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(cells.toString().getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Java requires every platform to provide SHA-1 and UTF-8, so this path is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}
}
