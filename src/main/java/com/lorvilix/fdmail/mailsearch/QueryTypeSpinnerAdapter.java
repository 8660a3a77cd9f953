/*
 * Supplies the query range spinner in the same way as the mail type adapter. Drop-down rows are
 * inflated anew, titled from the activity's queryTypeNames and given a check icon on the currently
 * selected position.
 */
package com.lorvilix.fdmail.mailsearch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

final class QueryTypeSpinnerAdapter extends ArrayAdapter<String> {

	final MailAdvancedSearchActivity activity;

	QueryTypeSpinnerAdapter(MailAdvancedSearchActivity mailAdvancedSearchActivity, Context context,
							String[] queryTypeNames) {
		super(context, R.layout.fdmail_dropdown_list_item, queryTypeNames);
		activity = mailAdvancedSearchActivity;
	}

	@Override
	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The passed convertView is replaced rather than reused, so every drop-down row is a new
		// view.
		convertView = activity.getLayoutInflater().inflate(R.layout.fdmail_spinner_dropdown_item, parent, false);
	    TextView textView = (TextView) convertView
	    		.findViewById(R.id.spinnerDropDownTitle);
	    // The activity's array is the one given to the constructor in onCreate, so positions line
	    // up with the adapter's items.
	    textView.setText(activity.queryTypeNames[position]);
	
	    // The selection is read from the live spinner, so the mark shows the choice made before
	    // the list opened.
	    if (activity.queryTypeSpinner.getSelectedItemPosition() == position) {
	    	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fdmail_ic_select, 0);
	    } else {
	    	textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	    }
	
	    return convertView;
	}
}
