/*
 * Runs after a touch ends: it makes the activity's suggestion popup non-focusable again and
 * applies the change with update().
 */
package com.lorvilix.fdmail.mailcompose;

final class DelayedFocusReset implements Runnable {
	
	final ComposeTouchListener touchListener;
	DelayedFocusReset(ComposeTouchListener pTouchListener){
		this.touchListener = pTouchListener;
	}

	@Override
	public final void run() {
		touchListener.activity.suggestionPopup.setFocusable(false);
		touchListener.activity.suggestionPopup.update();
		
	}

}
