package com.lorvilix.view;

/**
 * The scroll listener slot of {@link MyWebView}.
 */
public interface ScrollListener {
}
