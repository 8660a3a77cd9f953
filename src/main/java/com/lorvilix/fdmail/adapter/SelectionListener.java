/*
 * Callbacks the mail list adapter fires when the selection changes or more is tapped.
 */
package com.lorvilix.fdmail.adapter;

import com.lorvilix.fdmail.entity.MailEntity;

import java.util.List;

public interface SelectionListener {
	void onSelectionChanged(List<MailEntity> items);
	void onClickMore();
}
