/*
 * Writes the values picked in the date-time picker back as text into the input field that opened
 * it, in the same layout that onClickDate parses again.
 */
package com.lorvilix.fdmail.mailsearch;

import android.view.View;
import android.widget.EditText;

import com.lorvilix.datetime.OnDateTimeSetListener;

import java.text.DecimalFormat;

final class DateTimeSetListener extends OnDateTimeSetListener {

	final MailAdvancedSearchActivity activity;
	final View targetView;

	DateTimeSetListener(MailAdvancedSearchActivity mailAdvancedSearchActivity, View view) {
		activity = mailAdvancedSearchActivity;
		targetView = view;
	}

	@Override
	public final void onDateTimeSet(int year, int month, int day, int hour, int minute, int second) {

	    // Every field except the year is padded to two digits, so 5 becomes "05" and 12 stays
	    // "12"; the month is written exactly as received.
	    DecimalFormat format = new DecimalFormat("00");
	    StringBuffer buffer = new StringBuffer();
	    buffer.append(year).append("-").append(format.format(month)).append("-")
	    	.append(format.format(day)).append(" ").append(format.format(hour)).append(":")
	    	.append(format.format(minute)).append(":").append(format.format(second));
	
	    String time = buffer.toString();
	    // The cast holds because onClickDate passes the tapped view, which it already treats as an
	    // EditText.
	    EditText editText = (EditText) targetView;
	    editText.setText(time);
	}
}
