/*
 * Holds a reference to a WebViewActivity and has no behaviour of its own.
 */
package com.lorvilix.fdmail;

final class WebViewHolder {
    final WebViewActivity activity;

    WebViewHolder(WebViewActivity activity) {
        this.activity = activity;
    }

}
