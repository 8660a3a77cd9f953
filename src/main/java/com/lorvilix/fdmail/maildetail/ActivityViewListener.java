/*
 * Ties a ScrollListener to the mail detail activity; it keeps only that reference and overrides no
 * method.
 */
package com.lorvilix.fdmail.maildetail;

import com.lorvilix.view.ScrollListener;

final class ActivityViewListener implements ScrollListener {

	final MailDetailActivity activity;

	ActivityViewListener(MailDetailActivity activity) {
		this.activity = activity;
	}

}
