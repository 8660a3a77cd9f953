/*
 * Fills the fields of a single AppDialog that is created in the constructor, then hands it back
 * from create, build or show. Every setter writes straight into that dialog, and AppDialog reads
 * those fields in onCreate, so they take effect when the dialog is first shown. The many listener
 * setters all funnel into setPositiveButton. The cancel-related setters all funnel into
 * addCancelButton, which only turns on showNegative.
 */
package com.lorvilix.fdmail.dialog;

import android.content.Context;
import android.view.View;

/**
 * Builds an AppDialog. The positive button always shows; the cancel button only when asked for.
 */
public class AlertDialogBuilder {
	final Context context;
	/**
	 * Each builder owns exactly one dialog, so create, build and show return the same instance
	 * however often they are called.
	 */
	final AppDialog dialog;

	public AlertDialogBuilder(Context context) {
		this.context = context;
		this.dialog = new AppDialog(context);
	}

	public AlertDialogBuilder setTitle(int resId) {
		// getText keeps any styling in the resource string, unlike getString.
		return setTitle(context.getText(resId));
	}

	public AlertDialogBuilder setTitle(CharSequence title) {
		dialog.title = title;
		return this;
	}

	public AlertDialogBuilder setMessage(int resId) {
		return setMessage(context.getText(resId));
	}

	public AlertDialogBuilder setMessage(CharSequence message) {
		dialog.message = message;
		return this;
	}

	public AlertDialogBuilder setView(View view) {
		dialog.contentView = view;
		return this;
	}

	public AlertDialogBuilder setPositiveText(int resId) {
		dialog.positiveText = context.getText(resId);
		return this;
	}

	public AlertDialogBuilder setPositiveButton(DialogClickListener listener) {
		dialog.positiveListener = listener;
		return this;
	}

	/**
	 * Sets the text first, then stores the listener through the shared setter.
	 */
	public AlertDialogBuilder setPositiveButton(int resId, DialogClickListener listener) {
		setPositiveText(resId);
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setPositiveButton(CharSequence text, DialogClickListener listener) {
		dialog.positiveText = text;
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setPositiveListener(DialogClickListener listener) {
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setClickListener(DialogClickListener listener) {
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setListener(DialogClickListener listener) {
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setOnClickListener(DialogClickListener listener) {
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder setOnConfirmListener(DialogClickListener listener) {
		return setPositiveButton(listener);
	}

	/**
	 * DialogButtonListener extends DialogClickListener, so this does the same as
	 * setPositiveButton.
	 */
	public AlertDialogBuilder setButtonListener(DialogButtonListener listener) {
		return setPositiveButton(listener);
	}

	public AlertDialogBuilder addCancelButton() {
		dialog.showNegative = true;
		return this;
	}

	public AlertDialogBuilder showCancelButton() {
		return addCancelButton();
	}

	public AlertDialogBuilder withCancelButton() {
		return addCancelButton();
	}

	public AlertDialogBuilder setNegativeButton() {
		return addCancelButton();
	}

	/**
	 * Storing a negative listener also makes the cancel button visible; a hidden button could
	 * never call it.
	 */
	public AlertDialogBuilder setNegativeListener(DialogClickListener listener) {
		dialog.negativeListener = listener;
		return addCancelButton();
	}

	public AppDialog create() {
		return dialog;
	}

	public AppDialog build() {
		return dialog;
	}

	/**
	 * Shows the dialog at once; AppDialog.onCreate then reads whatever fields were set before this
	 * call.
	 */
	public AppDialog show() {
		dialog.show();
		return dialog;
	}
}
