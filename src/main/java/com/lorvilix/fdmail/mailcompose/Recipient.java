/*
 * Immutable name and address pair for one mail recipient, which RecipientSpan wraps to show it as
 * an image in the editor.
 */
package com.lorvilix.fdmail.mailcompose;

public final class Recipient {

    public Recipient(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public final String getName() {
        return name;
    }

    public final String getAddress() {
        return address;
    }

    private String address;
    private String name;
}
