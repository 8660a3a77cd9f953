package com.lorvilix.view;

/**
 * Run by {@link ClearableEditText} after its clear button has emptied the text.
 */
public abstract class ClearCallback {

	public abstract void execute();
}
