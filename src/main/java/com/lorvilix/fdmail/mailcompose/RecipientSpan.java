/*
 * Image span that stands for one recipient in the editor text and keeps the recipient's name and
 * trimmed address. RecipientTextWatcher looks these spans up to decide what a deletion removes.
 */
package com.lorvilix.fdmail.mailcompose;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

public class RecipientSpan extends ImageSpan {

    public RecipientSpan(Drawable d, Recipient data) {
        super(d, 0);
        name = data.getName();
        address = data.getAddress().trim();
        // Both ids are fixed at -1 and final.
        tokenId = -1L;
        rowId = -1L;
        recipient = data;
    }

    public final CharSequence getName() {
        return name;
    }

    public final void setLabel(String label) {
        CharSequence charsequence = label;
        // A null or empty label is stored as given, and any other label is trimmed first.
        if (!TextUtils.isEmpty(label))
            charsequence = label.trim();
        this.label = charsequence;
    }

    private Recipient recipient;
    private boolean selected = false;
    private final long tokenId;
    private final long rowId;
    private final CharSequence address;
    private final CharSequence name;
    private CharSequence label;
}
