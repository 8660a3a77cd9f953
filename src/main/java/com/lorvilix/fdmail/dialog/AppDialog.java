/*
 * A Dialog in the MailDialog style whose title, message, custom view, button texts and listeners
 * are plain fields. AlertDialogBuilder or the setters here fill them, and onCreate reads them once
 * to set up the dialog layout. Both buttons share one click handler, which picks the positive or
 * negative listener by which button was hit.
 */
package com.lorvilix.fdmail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvilix.fdmail.R;

/**
 * The mail module's alert: a title, a message or a custom view, and up to two buttons. Each
 * button runs its listener (if any) and closes the dialog.
 */
public class AppDialog extends Dialog implements View.OnClickListener {
	CharSequence title;
	CharSequence message;
	View contentView;
	CharSequence positiveText;
	CharSequence negativeText;
	boolean showNegative;
	DialogClickListener positiveListener;
	DialogClickListener negativeListener;
	Button positiveButton;
	Button negativeButton;

	public AppDialog(Context context) {
		super(context, R.style.MailDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		TextView titleView = (TextView) findViewById(R.id.global_dialog_title);
		TextView messageView = (TextView) findViewById(R.id.tv_message);
		if (title != null) {
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		// A content view that still has a parent, such as one added to an earlier dialog, is
		// detached first, because addView throws when the child already has a parent.
		if (contentView != null) {
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			((FrameLayout) findViewById(R.id.dialog_view)).addView(contentView);
		}
		positiveButton = (Button) findViewById(R.id.btn_ok);
		negativeButton = (Button) findViewById(R.id.btn_cancel);
		// Without a given text, each button keeps the text from the layout.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
		}
		if (negativeText != null) {
			negativeButton.setText(negativeText);
		}
		// The negative button is hidden unless showNegative was set; the positive button always
		// stays visible.
		negativeButton.setVisibility(showNegative ? View.VISIBLE : View.GONE);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the positive button maps to the negative listener.
		DialogClickListener listener = v == positiveButton ? positiveListener : negativeListener;
		// Dismissing before the listener runs means the dialog closes even if the listener throws.
		dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}

	/**
	 * Replaces only the positive listener; the three methods below forward here.
	 */
	public AppDialog setListener(DialogClickListener listener) {
		positiveListener = listener;
		return this;
	}

	public AppDialog setConfirmListener(DialogClickListener listener) {
		return setListener(listener);
	}

	public AppDialog setPositiveListener(DialogClickListener listener) {
		return setListener(listener);
	}

	public AppDialog setOnClickListener(DialogClickListener listener) {
		return setListener(listener);
	}

	/**
	 * Works like show, but returns the dialog for chaining.
	 */
	public AppDialog display() {
		show();
		return this;
	}
}
