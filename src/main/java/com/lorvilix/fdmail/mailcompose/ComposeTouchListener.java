package com.lorvilix.fdmail.mailcompose;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the suggestion popup take focus while a touch is in progress.
 */
final class ComposeTouchListener implements View.OnTouchListener {
	
	final MailComposeActivity activity;
	
	ComposeTouchListener(MailComposeActivity pActivity) {
		this.activity = pActivity;
	}

	
    /**
     * Always returns false so the touched view still handles the event itself. The popup stays
     * focusable from ACTION_DOWN until 300 ms after ACTION_UP.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
    	v.performClick();
    	
    	if (event.getAction() == MotionEvent.ACTION_DOWN) {
    		/* The popup becomes focusable on ACTION_DOWN and is reset after ACTION_UP */
			activity.suggestionPopup.setFocusable(true);
			activity.suggestionPopup.update();
    	}
    	
    	else if (event.getAction() == MotionEvent.ACTION_UP) {
    		/* The focus is reset after a delay of 300 milliseconds */    		
    		v.postDelayed(new DelayedFocusReset(this), 300);
    	}
        return false;
    }
    
}
