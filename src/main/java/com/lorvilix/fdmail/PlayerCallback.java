/*
 * Speaker and release hooks that the online player dialog's listeners call.
 */
package com.lorvilix.fdmail;

public interface PlayerCallback {
  public abstract void setSpeakerOn(boolean isOnline);

  public abstract void release();
}
