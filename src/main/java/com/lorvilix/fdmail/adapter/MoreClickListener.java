/*
 * Forwards a tap on a row's more button to the adapter's SelectionListener, without saying which
 * row.
 */
package com.lorvilix.fdmail.adapter;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
	final MailListAdapter adapter;
	
	MoreClickListener(MailListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
        adapter.callback.onClickMore();
    }
}
