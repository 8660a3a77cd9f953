package com.lorvilix.fdmail.receiver;

/** What a receiver runs once its event has happened. */
public interface ActionCallback {
	void onComplete();
}
